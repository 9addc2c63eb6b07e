/*
 * Shows five coffee choices and opens CafeShopActivity for whichever one is tapped. onCreateView
 * inflates the layout and makes this fragment the click listener of all five views. onClick maps
 * the clicked view's id to a display name and passes it as the "name" extra, building the Intent
 * from the context saved in onAttach.
 */
package com.zalvania.toutime.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.cafe.CafeShopActivity;

/**
 * 黑咖啡二级页面
 *
 */
public class BlackCoffeeFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and used as the Intent source, so a click only works while the fragment is
     * attached.
     */
    Context mContext;

    private View view;
    /**
     * Reset to null at the start of every click, so an Intent left over from an earlier tap is
     * never started again.
     */
    private Intent intent;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent view; the framework attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_black_coffee, null);

        onRegisterListener();

        return view;
    }

    private void onRegisterListener() {

        view.findViewById(R.id.tv_choose_one).setOnClickListener(this);// 单份浓缩
        view.findViewById(R.id.tv_choose_two).setOnClickListener(this);// 双份浓缩
        view.findViewById(R.id.tv_choose_three).setOnClickListener(this);// 美式
        view.findViewById(R.id.tv_choose_four).setOnClickListener(this);// 精品手冲
        view.findViewById(R.id.tv_choose_five).setOnClickListener(this);// 精品虹吸
    }

    @Override
    public void onClick(View v) {

        intent = null;
        switch (v.getId()) {
            case R.id.tv_choose_one:// 单份浓缩
                intent = new Intent(mContext, CafeShopActivity.class);
                intent.putExtra("name", "单份浓缩");
                break;
            case R.id.tv_choose_two:// 双份浓缩
                intent = new Intent(mContext, CafeShopActivity.class);
                intent.putExtra("name", "双份浓缩");
                break;
            case R.id.tv_choose_three:// 美式
                intent = new Intent(mContext, CafeShopActivity.class);
                intent.putExtra("name", "美式");
                break;
            case R.id.tv_choose_four:// 精品手冲
                intent = new Intent(mContext, CafeShopActivity.class);
                intent.putExtra("name", "精品手冲");
                break;
            case R.id.tv_choose_five:// 精品虹吸
                intent = new Intent(mContext, CafeShopActivity.class);
                intent.putExtra("name", "精品虹吸");
                break;
        }
        // An id outside the five cases leaves intent null, and this check then skips
        // startActivity.
        if (intent != null) {
            startActivity(intent);
        }

    }
}
