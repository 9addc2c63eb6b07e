/*
 * Single callback the presenter calls once the cancel reason has been saved.
 */
package com.zalvania.toutime.business.order.cancel;

import com.zalvania.toutime.base.BaseView;

public interface CancelCauseView extends BaseView {
    void saveCancelOrderReasonSuccess();
}
