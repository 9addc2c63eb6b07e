/*
 * Callbacks the presenter uses either to return the full record list on success or to signal a
 * failure with no details.
 */
package com.zalvania.toutime.business.integral.record;

import com.zalvania.toutime.base.BaseView;

import java.util.List;

import old.project.entity.ExChangeRecordLsit;

public interface ExchangeRecordView extends BaseView {
    void getMyExchangeRecordsSuccess(List<ExChangeRecordLsit> exChangeRecordLsits);

    void getMyExchangeRecordsFailure();
}
