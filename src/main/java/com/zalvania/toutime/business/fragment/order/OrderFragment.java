/*
 * Hosts two child order lists in a pager. A two-button radio group and two underline views act as
 * the pager's tab bar, and a header search box sits above them. initView wires the views and the
 * group listener, and initData builds the pages and styles the first tab. After that, the radio
 * listener and FragmentPagerChangedListener keep tab and page in step, and each restyles both
 * buttons. The header's right icon toggles the search box, and closing it passes the entered text
 * to the first page's search.
 */
package com.zalvania.toutime.business.fragment.order;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.AdvViewPager;
import com.zalvania.toutime.adapter.MyFragmentPagerAdapter;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.view.CleanableEditText;

import java.util.ArrayList;

import old.project.fragment.FragmentReserve;
import old.project.fragment.FragmentShopOrderList;

public class OrderFragment extends BaseFragment<OrderPresenter> implements OrderView {
    private RadioGroup group;
    private RadioButton rb_one, rb_two;
    private AdvViewPager mViewPager;
    private View view_one, view_two;
    private ArrayList<Fragment> fragmentList;
    private CleanableEditText etSearch;
    private FragmentShopOrderList fragmentShopOrderList;
    private FragmentReserve fragmentReserve;
    /**
     * True while the search box is open. The open state is tracked here rather than read from the
     * box's visibility.
     */
    private boolean flag = false;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.old_fragment_order_list, container, false);
    }

    @Override
    protected void initView() {
        etSearch = (CleanableEditText) findViewById(R.id.etTitleSearch);
        mViewPager = (AdvViewPager) findViewById(R.id.view_pager);
        group = (RadioGroup) findViewById(R.id.rg_one);
        rb_one = (RadioButton) findViewById(R.id.rbDaZhe);
        rb_two = (RadioButton) findViewById(R.id.rbYouHui);
        view_one = findViewById(R.id.line_left);
        view_two = findViewById(R.id.line_right);
        batchSetOnClickListener(new int[]{R.id.ivBack, R.id.ivHeadRight});
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than rbDaZhe is treated as the second tab. The selected button gets
                // first_page_text_size colour and the other gets business_color.
                if (checkedId == R.id.rbDaZhe) {     //打折买单
                    mViewPager.setCurrentItem(0);//跳至第一页
                    view_one.setVisibility(View.VISIBLE);
                    view_two.setVisibility(View.GONE);
                    rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
                    rb_two.setTextColor(getResources().getColor(R.color.business_color));
                } else {  //预约买单
                    mViewPager.setCurrentItem(1);//跳至第二页
                    view_one.setVisibility(View.GONE);
                    view_two.setVisibility(View.VISIBLE);
                    rb_one.setTextColor(getResources().getColor(R.color.business_color));
                    rb_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Builds the list and both child fragments only on the first run. If initData runs again,
        // the same instances go to the new adapter.
        if (fragmentShopOrderList == null && fragmentReserve == null) {
            fragmentList = new ArrayList<>();
            fragmentShopOrderList = new FragmentShopOrderList();
            fragmentReserve = new FragmentReserve();
            fragmentList.add(fragmentShopOrderList);
            fragmentList.add(fragmentReserve);
        }
        // Uses the child fragment manager because the pages live inside this fragment. Page 0 is
        // the shop order list and page 1 the reserve fragment, in the order they were added above.
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        mViewPager.setOnPageChangeListener(new FragmentPagerChangedListener());
        // On a new adapter the pager already sits on page 0, so this call raises no
        // onPageSelected. The first tab's underline and colours are therefore set directly below.
        mViewPager.setCurrentItem(0);//跳至第一页
        view_one.setVisibility(View.VISIBLE);
        view_two.setVisibility(View.GONE);
        rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
        rb_two.setTextColor(getResources().getColor(R.color.business_color));
    }

    /**
     * Mirrors swipes onto the tab bar; only onPageSelected does any work.
     */
    class FragmentPagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // setChecked fires the group listener, which calls setCurrentItem with the page
            // already shown. That causes no further page change, so the two listeners do not loop.
            if (arg0 == 0) {
                rb_one.setChecked(true);
                view_one.setVisibility(View.VISIBLE);
                view_two.setVisibility(View.GONE);
                rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
                rb_two.setTextColor(getResources().getColor(R.color.business_color));
            } else {
                rb_two.setChecked(true);
                view_one.setVisibility(View.GONE);
                view_two.setVisibility(View.VISIBLE);
                rb_one.setTextColor(getResources().getColor(R.color.business_color));
                rb_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHeadRight:
                // Whatever this toggle leaves, the branch below sets visibility again from flag,
                // so flag decides the final state.
                etSearch.setVisibility(etSearch.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // The first tap shows the box; the second hides it and checks the text, with a
                // toast when nothing was entered, and hands it to the order list's search (nothing
                // lists all orders again).
                if (!flag) {
                    etSearch.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    etSearch.setVisibility(View.GONE);
                    flag = false;
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                    // The emptiness check above uses the untrimmed text. Input of only spaces
                    // therefore shows no toast and searches for an empty string.
                    fragmentShopOrderList.search(etSearch.getText().toString().trim());
                }

                break;
        }
    }

}
