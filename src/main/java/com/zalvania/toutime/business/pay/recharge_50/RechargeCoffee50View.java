/*
 * Lets the presenter tell its screen that the recharge amounts have arrived.
 */
package com.zalvania.toutime.business.pay.recharge_50;

import com.zalvania.toutime.base.BaseView;

public interface RechargeCoffee50View extends BaseView {

    void findChargeMoneySuccess();

}
