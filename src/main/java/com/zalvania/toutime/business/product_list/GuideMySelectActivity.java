/*
 * Hosts a two-page pager holding the black coffee and milk coffee choice fragments, and keeps a
 * two-button radio group and two underline views in step with it. Tapping a radio button moves the
 * pager, and swiping the pager checks the matching button. Both paths apply the same pattern of
 * underline visibility and text colour. initView must run before initData, because initData uses
 * the views that initView looks up.
 */
package com.zalvania.toutime.business.product_list;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.AdvViewPager;
import com.zalvania.toutime.adapter.MyFragmentPagerAdapter;
import com.zalvania.toutime.base.BaseActivity;

import java.util.ArrayList;

public class GuideMySelectActivity extends BaseActivity {
    private RadioGroup group;
    private RadioButton rb_one;
    private RadioButton rb_two;
    private View view_one;
    private View view_two;
    private AdvViewPager mViewPager;
    /**
     * Filled in initData. Index 0 is the black coffee page and index 1 the milk coffee page,
     * matching the indexes used by the radio and page listeners.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    // 进入当前页面
    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, GuideMySelectActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.old_activity_choose_one_second);
        mViewPager = (AdvViewPager) findViewById(R.id.view_pager);
        group = (RadioGroup) findViewById(R.id.rg_one);
        rb_one = (RadioButton) findViewById(R.id.rbDaZhe);
        rb_two = (RadioButton) findViewById(R.id.rbYouHui);
        view_one = findViewById(R.id.line_left);
        view_two = findViewById(R.id.line_right);
    }

    @Override
    protected void initTitle() {
        useTitleImmersion();
        setTitleLeft(R.drawable.btn_back_white);
        setTitleName("偷时教你选", getResources().getColor(R.color.white));
        setTitleBackground(getResources().getColor(R.color.head_transparent));
    }

    @Override
    protected void initData() {
        BlackCoffeeFragment blackCoffeeFragment = new BlackCoffeeFragment();
        MilkCoffeeFragment milkCoffeeFragment = new MilkCoffeeFragment();
        fragmentList.add(blackCoffeeFragment);
        fragmentList.add(milkCoffeeFragment);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
        mViewPager.setOnPageChangeListener(new FragmentPagerChangedListener());
        // The starting state shows page 0 with the left underline visible and the first button in
        // the highlight colour, the same styling the rbDaZhe branch below applies.
        mViewPager.setCurrentItem(0);
        view_one.setVisibility(View.VISIBLE);
        view_two.setVisibility(View.GONE);
        rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
        rb_two.setTextColor(getResources().getColor(R.color.business_color));
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rbDaZhe selects page 1, so the group's second button
                // maps to the second page by elimination.
                if(checkedId == R.id.rbDaZhe){
                    mViewPager.setCurrentItem(0);
                    view_one.setVisibility(View.VISIBLE);
                    view_two.setVisibility(View.GONE);
                    rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
                    rb_two.setTextColor(getResources().getColor(R.color.business_color));
                }else{
                    mViewPager.setCurrentItem(1);
                    view_one.setVisibility(View.GONE);
                    view_two.setVisibility(View.VISIBLE);
                    rb_one.setTextColor(getResources().getColor(R.color.business_color));
                    rb_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the left title icon is handled, and tapping it closes the screen. Any other id
            // is ignored.
            case R.id.ivTitleLeft:
                finish();
                break;
        }
    }

    //定义ViewPager视图的监听器
    class FragmentPagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Any page other than 0 is styled as page 1, matching the two fragments added in initData.
         */
        @Override
        public void onPageSelected(int arg0) {
            // When the button was not already checked, setChecked also fires the group's listener.
            // That listener calls setCurrentItem for the page already shown and repeats the same
            // styling, so the two paths stay consistent.
            if(arg0 ==0){
                rb_one.setChecked(true);
                view_one.setVisibility(View.VISIBLE);
                view_two.setVisibility(View.GONE);
                rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
                rb_two.setTextColor(getResources().getColor(R.color.business_color));
            }else {
                rb_two.setChecked(true);
                view_one.setVisibility(View.GONE);
                view_two.setVisibility(View.VISIBLE);
                rb_one.setTextColor(getResources().getColor(R.color.business_color));
                rb_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
            }
        }
    }

}
