/*
 * Shows the second page of drink choices in the guide pager, with eight choices, and opens the
 * cafe shop screen for the tapped one with its label in the "name" extra. initView reads the view
 * field set in onCreate, so the two must run in that order. Each click builds a fresh intent, and
 * the field only holds the one from the latest tap.
 */
package com.zalvania.toutime.business.product_list;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.business.shop.cafe.CafeShopActivity;

public class MilkCoffeeFragment extends BaseFragment {

    private View view;
    private Intent intent;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the container's layout params are not applied. The root
        // is stored in view so initView can find the eight choices.
        return view = inflater.inflate(R.layout.old_fragment_milk_coffee, null);
    }

    @Override
    protected void initView() {
        // All eight choices share this fragment as their listener, and onClick maps each id to its
        // own label. An id that is registered here but missing from onClick opens nothing.
        view.findViewById(R.id.tv_choose_one).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_two).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_three).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_four).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_five).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_six).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_seven).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_eight).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cleared first so that only the ids listed below reach startActivity. For example, a tap
        // on tv_choose_six sets the sixth label, the null check then passes, and the shop screen
        // opens.
        intent = null;
        switch (v.getId()) {
            case R.id.tv_choose_one:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("name", "澳白");
                break;
            case R.id.tv_choose_two:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("name", "拿铁");
                break;
            case R.id.tv_choose_three:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("name", "卡布奇诺");
                break;
            case R.id.tv_choose_four:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("name", "焦糖玛奇朵");
                break;
            case R.id.tv_choose_five:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("name", "摩卡");
                break;
            case R.id.tv_choose_six:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("name", "风味拿铁");
                break;
            case R.id.tv_choose_seven:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("name", "百丽甜酒拿铁");
                break;
            case R.id.tv_choose_eight:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("name", "玛琪雅朵");
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
