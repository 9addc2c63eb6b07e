/*
 * Offers eight coffee choices; tapping one opens CafeShopActivity with the drink's name in the
 * name extra. onCreateView inflates the layout and registers this fragment as the click listener
 * on all eight choice views, and onClick maps each view id to its drink name before starting the
 * screen.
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

public class MilkCoffeeFragment extends Fragment implements View.OnClickListener {
    Context mContext;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Kept as a field because onRegisterListener looks up the choice views inside it after
     * inflation.
     */
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied against a
        // container.
        view = inflater.inflate(R.layout.fragment_milk_coffee,null);

        // Must run after view is assigned, because it searches for the choice views inside it.
        onRegisterListener();
        return view;
    }

    private void onRegisterListener() {
        view.findViewById(R.id.tv_choose_one).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_two).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_three).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_four).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_five).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_six).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_seven).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_eight).setOnClickListener(this);
    }
    private Intent intent;
    @Override
    public void onClick(View v) {
        // Reset on each click, so an id outside the switch starts nothing instead of reopening the
        // previous drink.
        intent = null;
        // Every case targets the same screen and differs only in the name extra; for example, the
        // first choice sends 澳白.
        switch (v.getId()){
            case R.id.tv_choose_one:
                //清丽精致
                intent = new Intent(mContext,CafeShopActivity.class);
                intent.putExtra("name","澳白");
                break;
            case R.id.tv_choose_two:
                //爽口清新
                intent = new Intent(mContext,CafeShopActivity.class);
                intent.putExtra("name","拿铁");
                break;
            case R.id.tv_choose_three:
                //奶油厚重
                intent = new Intent(mContext,CafeShopActivity.class);
                intent.putExtra("name","卡布奇诺");
                break;
            case R.id.tv_choose_four:
                //浓郁甜蜜
                intent = new Intent(mContext,CafeShopActivity.class);
                intent.putExtra("name","焦糖玛奇朵");
                break;
            case R.id.tv_choose_five:
                //精致单口
                intent = new Intent(mContext,CafeShopActivity.class);
                intent.putExtra("name","摩卡");
                break;
            case R.id.tv_choose_six:
                //风味清新
                intent = new Intent(mContext,CafeShopActivity.class);
                intent.putExtra("name","风味拿铁");
                break;
            case R.id.tv_choose_seven:
                //百丽甜酒
                intent = new Intent(mContext,CafeShopActivity.class);
                intent.putExtra("name","百丽甜酒拿铁");
                break;
            case R.id.tv_choose_eight:
                //玛琪雅朵
                intent = new Intent(mContext,CafeShopActivity.class);
                intent.putExtra("name","玛琪雅朵");
                break;
        }
        // A screen starts only when one of the eight ids matched.
        if (intent!=null){
            startActivity( intent );
        }
    }
}
