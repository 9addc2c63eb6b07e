/*
 * Shows the user's discount cards in a list, or a "no discount cards" message when none come back.
 * It asks the shared presenter for discount cards and handles the getZhekouCardListSuccess
 * callback.
 */
package com.zalvania.toutime.business.my_card_package;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ZheKouKaAdapter;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.custom.view.MyListView;
import com.zalvania.toutime.entity.IntegralProductListEntity;
import com.zalvania.toutime.entity.YouHuiEntity;

import java.util.List;

/**
 * Description: 打折卡
 */

public class ZheKouKaFragment extends BaseFragment<CardPackagePresenter> implements CardPackageView {
    private MyListView listView;
    private TextView tvNoData;
    private ZheKouKaAdapter zheKouKaAdapter;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container) {
        // Inflates the same layout as the coupon fragment and looks up the same lvCard and
        // tvNoData ids.
        View view = inflater.inflate(R.layout.fragment_card_youhui, null);
        listView = (MyListView) view.findViewById(R.id.lvCard);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        return view;
    }

    @Override
    protected void initData() {
        // The request starts before zheKouKaAdapter is assigned, and the success callback uses it,
        // so the callback must arrive after these lines finish.
        getPresenter().myZhekouCardList(this);
        zheKouKaAdapter = new ZheKouKaAdapter(getContext());
        listView.setAdapter(zheKouKaAdapter);
    }

    @Override
    public void getZhekouCardListSuccess(List<IntegralProductListEntity> zhekouCardList) {
        // Zero cards swaps the list for the message; any other size hides the message and hands
        // the list to the adapter.
        if (zhekouCardList.size() == 0){
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("您还没有打折卡");
            listView.setVisibility(View.GONE);
        }else {
            tvNoData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            zheKouKaAdapter.notifyDataSetChanged(zhekouCardList);
        }
    }

    @Override
    public void getYouHuiQuanListSuccess(List<YouHuiEntity> youhuiquan) {

    }
}
