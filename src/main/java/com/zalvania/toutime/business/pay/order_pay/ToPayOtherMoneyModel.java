/*
 * Builds the two pay-parameter requests, each on a fresh HttpClient so no parameters carry over
 * between calls. Both send the same order number, time, place, place id and fixed type to
 * different endpoints. They differ only in the endpoint and in the result type of the callback the
 * response is handed to.
 */
package com.zalvania.toutime.business.pay.order_pay;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.entity.WechatPayInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class ToPayOtherMoneyModel extends BaseModel {

    /**
     * Takes an untyped callback; the presenter passes one typed for a String result.
     */
    public void findAlipayParam(String orderNumber,String courseTime,String address,String courseTimeAddressId,
            HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://api.example/order/findAlipayParam");
        httpClient.addParams("orderNumber", orderNumber);
        httpClient.addParams("type", "3");
        httpClient.addParams("courseTime", courseTime);
        httpClient.addParams("address", address);
        httpClient.addParams("courseTimeAddressId", courseTimeAddressId);
        httpClient.send2(httpCallBack2);
    }

    public void findWXPayAppParam(String orderNumber,String courseTime,String address,String courseTimeAddressId,
            HttpCallBack2<WechatPayInfoEntity> httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://api.example/order/findWXPayAppParam");
        httpClient.addParams("orderNumber", orderNumber);
        httpClient.addParams("type", "3");
        httpClient.addParams("courseTime", courseTime);
        httpClient.addParams("address", address);
        httpClient.addParams("courseTimeAddressId", courseTimeAddressId);
        httpClient.send2(httpCallBack2);
    }
}
