/*
 * Shows the first page of drink choices inside the guide pager and opens the cafe shop screen for
 * the tapped choice, with that choice's label in the "name" extra. initView reads the view field
 * set in onCreate, so the two must run in that order. Each tap builds a fresh intent, and the
 * field only holds the one from the latest tap.
 */
package com.zalvania.toutime.business.product_list;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.business.shop.cafe.CafeShopActivity;

public class BlackCoffeeFragment extends BaseFragment {

    private View view;
    private Intent intent;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the container's layout params are not applied. The root
        // is kept in view so that initView can look up the five choices.
        return view = inflater.inflate(R.layout.old_fragment_black_coffee, null);
    }

    @Override
    protected void initView() {
        // All five choices share this fragment as their listener, so onClick tells them apart by
        // view id.
        view.findViewById(R.id.tv_choose_one).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_two).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_three).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_four).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_five).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cleared first so a click from any id not listed below starts nothing instead of reusing
        // the intent from an earlier tap.
        intent = null;
        switch (v.getId()) {
            case R.id.tv_choose_one:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("name", "单份浓缩");
                break;
            case R.id.tv_choose_two:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("name", "双份浓缩");
                break;
            case R.id.tv_choose_three:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("name", "美式");
                break;
            case R.id.tv_choose_four:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("name", "精品手冲");
                break;
            case R.id.tv_choose_five:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("name", "精品虹吸");
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
