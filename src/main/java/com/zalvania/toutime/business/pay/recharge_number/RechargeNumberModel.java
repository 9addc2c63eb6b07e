/*
 * Sends a redemption code to the server as the single parameter exchNumber and reports the outcome
 * through the callback the presenter supplies.
 */
package com.zalvania.toutime.business.pay.recharge_number;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class RechargeNumberModel extends BaseModel {

    public void rechargeNumber(String rechargeNumber, final HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://user.shop.example/order/exchUserCoinCoupon");
        httpClient.addParams("exchNumber", rechargeNumber);
        httpClient.send2(httpCallBack);
    }

}
