/*
 * Holds the paging state for the exchange record screen: a page counter and the list gathered so
 * far. getMyExchangeRecords resets to page one and replaces the list. getMoreMyExchangeRecords
 * asks for the next page and appends to the list, so the view receives every record loaded so far.
 */
package com.zalvania.toutime.business.integral.record;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.ExChangeRecordLsit;

public class ExchangeRecordPresenter extends BasePresenter<ExchangeRecordModel> {
    /**
     * Number of the last page requested, counting from one.
     */
    private int page = 1;
    private List<ExChangeRecordLsit> exChangeRecordLsits;

    public void getMyExchangeRecords(final ExchangeRecordView exchangeRecordView) {
        // Resetting before the request means a later load-more asks for page two.
        page = 1;
        getModel().getMyExchangeRecords(UserInfoEntity.getUserInfo().userId, page, new HttpCallBack2<ExChangeRecordLsit>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, ExChangeRecordLsit exChangeRecordLsits) {
                ExchangeRecordPresenter.this.exChangeRecordLsits = exChangeRecordLsits.exchangeRecordList;
                exchangeRecordView.getMyExchangeRecordsSuccess(exChangeRecordLsits.exchangeRecordList);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                exchangeRecordView.getMyExchangeRecordsFailure();
            }
        });
    }

    public void getMoreMyExchangeRecords(final ExchangeRecordView exchangeRecordView) {
        // Incremented before the request so that the call fetches the next page; for example,
        // after page 1 this asks for page 2.
        page++;
        getModel().getMyExchangeRecords(UserInfoEntity.getUserInfo().userId, page, new HttpCallBack2<ExChangeRecordLsit>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, ExChangeRecordLsit exChangeRecordLsits) {
                // the first page may not have loaded yet
                if (ExchangeRecordPresenter.this.exChangeRecordLsits == null) {
                    ExchangeRecordPresenter.this.exChangeRecordLsits = new ArrayList<>();
                }
                ExchangeRecordPresenter.this.exChangeRecordLsits.addAll(exChangeRecordLsits.exchangeRecordList);
                exchangeRecordView.getMyExchangeRecordsSuccess(ExchangeRecordPresenter.this.exChangeRecordLsits);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                // Rolling back on failure lets the next pull retry the same page; a failed request
                // for page 3 leaves page at 2, so the next pull asks for 3 again.
                page--;
                exchangeRecordView.getMyExchangeRecordsFailure();
            }
        });
    }
}
