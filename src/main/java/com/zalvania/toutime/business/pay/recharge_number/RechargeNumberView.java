/*
 * Callback the presenter uses to hand the redeemed amount to the screen.
 */
package com.zalvania.toutime.business.pay.recharge_number;

import com.zalvania.toutime.base.BaseView;

public interface RechargeNumberView extends BaseView {

    void rechargeNumberSuccess(String money);
}
