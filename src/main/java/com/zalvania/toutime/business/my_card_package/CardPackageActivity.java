/*
 * Shows a two-tab "my card package" screen whose pager holds a discount-card list page and a
 * coupon list page. The radio group and the pager keep each other in step: checking a tab button
 * moves the pager, and selecting a page checks the matching button. Both paths show one underline,
 * hide the other and swap the two tab text colours. initData relies on the pager, buttons and
 * underline views that initView looks up.
 */
package com.zalvania.toutime.business.my_card_package;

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

/**
 * Description: 我的卡券包
 */
public class CardPackageActivity extends BaseActivity {

    private View line_left, line_right;
    private RadioGroup radioGroup;
    private RadioButton rbDaZhe, rbYouHui;
    private AdvViewPager mViewPager;
    /**
     * List order fixes the page indices: index 0 is the discount-card page and index 1 the coupon
     * page, and both tab handlers hard-code these numbers.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_card_package);
        mViewPager = (AdvViewPager) findViewById(R.id.view_pager);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rbDaZhe = (RadioButton) findViewById(R.id.rbDaZhe);
        rbYouHui = (RadioButton) findViewById(R.id.rbYouHui);
        line_left = findViewById(R.id.line_left);
        line_right = findViewById(R.id.line_right);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rbDaZhe is treated as the coupon tab and sends the
                // pager to page 1.
                if (checkedId == R.id.rbDaZhe){
                    mViewPager.setCurrentItem(0);
                    line_left.setVisibility(View.VISIBLE);
                    line_right.setVisibility(View.GONE);
                    // The selected tab gets the first_page_text_size colour and the other tab gets
                    // business_color; every branch below keeps this pairing.
                    rbDaZhe.setTextColor(getResources().getColor(R.color.first_page_text_size));
                    rbYouHui.setTextColor(getResources().getColor(R.color.business_color));
                }else {
                    mViewPager.setCurrentItem(1);
                    line_left.setVisibility(View.GONE);
                    line_right.setVisibility(View.VISIBLE);
                    rbDaZhe.setTextColor(getResources().getColor(R.color.business_color));
                    rbYouHui.setTextColor(getResources().getColor(R.color.first_page_text_size));
                }
            }
        });
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("我的卡券包");
    }

    @Override
    protected void initData() {
        //添加Fragment
        YouHuiQuanFragment youHuiQuanFragment = new YouHuiQuanFragment();
        ZheKouKaFragment zheKouKaFragment = new ZheKouKaFragment();
        // Adding the discount-card fragment first puts it at index 0, matching rbDaZhe and
        // line_left; the coupon fragment lands at index 1.
        fragmentList.add(zheKouKaFragment);
        fragmentList.add(youHuiQuanFragment);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mViewPager.setOnPageChangeListener(new FragmentPagerChangedListener());
        // The first-tab look is set directly here, so the screen opens with the left underline
        // showing and the discount tab highlighted without waiting for any listener.
        mViewPager.setCurrentItem(0);
        line_left.setVisibility(View.VISIBLE);
        line_right.setVisibility(View.GONE);
        rbDaZhe.setTextColor(getResources().getColor(R.color.first_page_text_size));
        rbYouHui.setTextColor(getResources().getColor(R.color.business_color));

    }


    /**
     * Carries swipes back to the tabs; only onPageSelected does any work.
     */
    class FragmentPagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            //如果触发了onPageSelected事件，说明页面已经发生了切换，则选中对应的单选按钮
            if (arg0==0){
                // Checking the button also fires the radio group's listener, which sets the same
                // page and repeats the same styling.
                rbDaZhe.setChecked(true);
                line_left.setVisibility(View.VISIBLE);
                line_right.setVisibility(View.GONE);
                rbDaZhe.setTextColor(getResources().getColor(R.color.first_page_text_size));
                rbYouHui.setTextColor(getResources().getColor(R.color.business_color));

            }else {
                rbYouHui.setChecked(true);
                line_left.setVisibility(View.GONE);
                line_right.setVisibility(View.VISIBLE);
                rbDaZhe.setTextColor(getResources().getColor(R.color.business_color));
                rbYouHui.setTextColor(getResources().getColor(R.color.first_page_text_size));
            }

        }
    }



}
