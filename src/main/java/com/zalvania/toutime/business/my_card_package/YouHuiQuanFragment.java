/*
 * Shows the user's coupons in a list, or a "no coupons" message when the list comes back empty. It
 * asks the shared presenter for coupons, and the presenter calls back getYouHuiQuanListSuccess.
 */
package com.zalvania.toutime.business.my_card_package;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.YouHuiQuanAdapter;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.custom.view.MyListView;
import com.zalvania.toutime.entity.IntegralProductListEntity;
import com.zalvania.toutime.entity.YouHuiEntity;

import java.util.List;

/**
 * Description: 优惠券
 */

public class YouHuiQuanFragment extends BaseFragment<CardPackagePresenter> implements CardPackageView {
    private MyListView listView;
    private TextView tv_nodata;
    private YouHuiQuanAdapter adapter;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container) {
        // Uses the same layout and view ids as the discount-card fragment.
        View view = inflater.inflate(R.layout.fragment_card_youhui, null);
        listView = (MyListView) view.findViewById(R.id.lvCard);
        tv_nodata = (TextView) view.findViewById(R.id.tvNoData);
        return view;
    }

    @Override
    protected void initData() {
        // The adapter is created after the request starts, and the success callback uses it, so
        // the callback must not run before these lines finish.
        getPresenter().myYouHuiQuanList(this);
        adapter = new YouHuiQuanAdapter(getContext());
        listView.setAdapter(adapter);
    }

    @Override
    public void getZhekouCardListSuccess(List<IntegralProductListEntity> zhekouCardList) {

    }

    @Override
    public void getYouHuiQuanListSuccess(List<YouHuiEntity> youhuiquan) {
        // An empty result hides the list and shows the message; otherwise the list is shown and
        // the adapter gets the new data.
        if (youhuiquan.size() == 0){
            tv_nodata.setVisibility(View.VISIBLE);
            tv_nodata.setText("您还没有优惠券");
            listView.setVisibility(View.GONE);
        }else {
            tv_nodata.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged(youhuiquan);
        }
    }
}
