/*
 * Displays the user's total and a list of log entries. initData asks MyTimePresenter to fetch
 * them, and the presenter calls findUserIntegralLogListSuccess, which fills the total text and
 * hands the entry list to TimeAdapter. Clicks open either the shop screen or the explanation
 * screen.
 */
package com.zalvania.toutime.business.integral.my_time;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.TimeAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.integral.detail.TimeDetailActivity;
import com.zalvania.toutime.business.integral.shop.IntegralShopActivity;
import com.zalvania.toutime.entity.TimeEntity;

/**
 * 我的小时
 */
public class MyTimeActivity extends BaseActivity<MyTimePresenter> implements MyTimeView {

    private TextView tvTotalTimes;
    private ListView listView;
    private TimeAdapter timeAdapter;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, MyTimeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_time);
        tvTotalTimes = (TextView) findViewById(R.id.tvTotalTimes);
        listView = (ListView) findViewById(R.id.listView);
        // The adapter is attached empty here and filled later through notifyDataSetChanged with
        // the fetched list.
        timeAdapter = new TimeAdapter(this);
        listView.setAdapter(timeAdapter);
        // Registers clicks for these ids; onClick below dispatches on the view id.
        batchSetOnClickListener(new int[]{R.id.btnConfirm, R.id.tvTimes, R.id.btnConfirm});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("我的小时");
    }

    @Override
    protected void initData() {
        getPresenter().findUserIntegralLogList(this);
    }

    @Override
    public void findUserIntegralLogListSuccess(TimeEntity timeEntities) {
        // Concatenating with an empty string turns the total into text for setText.
        tvTotalTimes.setText(timeEntities.total + "");
        timeAdapter.notifyDataSetChanged(timeEntities.integralList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                IntegralShopActivity.startThisActivity(this);
                break;
            case R.id.tvTimes:
                TimeDetailActivity.startThisActivity(this);
                break;
        }
    }
}
