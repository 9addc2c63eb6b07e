/*
 * Shows the user's exchange records with pull-up paging and two action buttons. initData loads
 * page one through ExchangeRecordPresenter, and a pull from the list end loads the next page. Both
 * paths end in getMyExchangeRecordsSuccess or getMyExchangeRecordsFailure, which stop the refresh
 * indicator. The success handler switches between an empty layout and a filled layout and relabels
 * both buttons; onClick later reads btnExchange's label to decide where to go. The
 * isFromIntegralShop extra keeps the screen from opening a second shop screen when the shop itself
 * launched it.
 */
package com.zalvania.toutime.business.integral.record;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ExchangeRecordAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.integral.shop.IntegralShopActivity;
import com.zalvania.toutime.entity.EventEntity;

import de.greenrobot.event.EventBus;

import java.util.List;

import old.project.entity.ExChangeRecordLsit;

/**
 * 兑换记录
 */
public class ExchangeRecordActivity extends BaseActivity<ExchangeRecordPresenter> implements ExchangeRecordView {

    private Button btnExchange;
    private Button btnRob;
    PullToRefreshListView listView;
    private ExchangeRecordAdapter exchangeRecordAdapter;
    /**
     * True when the caller passed the extra; returning to the shop then needs only finish, not a
     * new shop activity.
     */
    private boolean isFromIntegralShop;

    public static void startThisActivity(Context context, boolean isFromIntegralShop) {
        Intent intent = new Intent(context, ExchangeRecordActivity.class);
        intent.putExtra("isFromIntegralShop", isFromIntegralShop);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exchange_record);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        btnExchange = (Button) findViewById(R.id.btnExchange);
        btnRob = (Button) findViewById(R.id.btnRob);

        exchangeRecordAdapter = new ExchangeRecordAdapter(this);

        // Only pulling up from the list end triggers a refresh, so onPullDownToRefresh stays
        // empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(exchangeRecordAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull asks the presenter for the next page; the presenter keeps the page
                // counter and the accumulated list.
                getPresenter().getMoreMyExchangeRecords(ExchangeRecordActivity.this);
            }
        });

        batchSetOnClickListener(new int[]{R.id.tvGoExchange, R.id.btnRob, R.id.btnExchange});
    }

    @Override
    protected void initTitle() {
        setTitleLeft(R.drawable.btn_back_white);
        setTitleName("兑换记录", getResources().getColor(R.color.white));
        setTitleBackground(getResources().getColor(R.color.themeColor));
    }

    @Override
    protected void initData() {
        getPresenter().getMyExchangeRecords(this);
        // A missing extra reads as false, so a launch without it behaves as if it did not come
        // from the shop.
        isFromIntegralShop = getIntent().getBooleanExtra("isFromIntegralShop", false);
    }

    @Override
    public void getMyExchangeRecordsSuccess(List<ExChangeRecordLsit> exChangeRecordLsits) {
        // On a paged load this is the presenter's accumulated list, so it is empty only when no
        // loaded page returned a record.
        if (exChangeRecordLsits.size() > 0) {
            findViewById(R.id.llNoRecord).setVisibility(View.GONE);
            findViewById(R.id.llHaveRecord).setVisibility(View.VISIBLE);
            btnExchange.setText("再次兑换");
            btnRob.setText("继续去偷");
        } else {
            findViewById(R.id.llNoRecord).setVisibility(View.VISIBLE);
            findViewById(R.id.llHaveRecord).setVisibility(View.GONE);
            btnExchange.setText("自己点一杯");
            btnRob.setText("再去继续偷");
        }
        // Stops the pull-up indicator on every reply, including the first load where no pull was
        // started.
        listView.onRefreshComplete();
        exchangeRecordAdapter.notifyDataSetChanged(exChangeRecordLsits);
    }

    @Override
    public void getMyExchangeRecordsFailure() {
        listView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGoExchange:
                if (!isFromIntegralShop) {
                    IntegralShopActivity.startThisActivity(this);
                }
                finish();
                break;
            case R.id.btnExchange:
                // The label set in getMyExchangeRecordsSuccess serves as the state here: the
                // empty-list label posts a GO_TO_HOME event for other subscribers before closing.
                if (btnExchange.getText().toString().equals("自己点一杯")) {
                    EventBus.getDefault().post(new EventEntity(EventEntity.GO_TO_HOME));
                }
                // With records shown, a new shop screen opens only if this screen was not launched
                // from one; otherwise finish alone returns to it.
                if ((!isFromIntegralShop) && btnExchange.getText().toString().equals("再次兑换")) {
                    IntegralShopActivity.startThisActivity(this);
                }
                finish();
                break;
            case R.id.btnRob:
                EventBus.getDefault().post(new EventEntity(EventEntity.GO_TO_TOU_TIME));
                finish();
                break;
        }
    }
}
