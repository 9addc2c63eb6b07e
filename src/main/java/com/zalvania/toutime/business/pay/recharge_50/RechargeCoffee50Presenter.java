/*
 * Keeps the promotion's paid and bonus amounts, filled from the model's response and read back by
 * the activity when it pays and credits the balance.
 */
package com.zalvania.toutime.business.pay.recharge_50;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.ChargeMoneyEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class RechargeCoffee50Presenter extends BasePresenter<RechargeCoffee50Model> {

    /**
     * Both amounts stay 0 until a successful response arrives.
     */
    private int money;
    private int moneyOther;

    public void findChargeMoney(final RechargeCoffee50View rechargeCoffee50View) {
        getModel().findChargeMoney(new HttpCallBack2<ChargeMoneyEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, ChargeMoneyEntity chargeMoneyEntity) {
                // The fields are set before the view is told, so the view can read them at once.
                // Only onSuccess is overridden here, so on other outcomes the amounts stay 0 and
                // the view is never notified.
                money = chargeMoneyEntity.systemCharge.money;
                moneyOther = chargeMoneyEntity.systemCharge.moneyZeng;
                rechargeCoffee50View.findChargeMoneySuccess();
            }
        });
    }

    public int getMoney() {
        return money;
    }

    public int getMoneyOther() {
        return moneyOther;
    }
}
