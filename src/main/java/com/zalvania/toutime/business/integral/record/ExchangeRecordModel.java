/*
 * Requests one page of the user's exchange records and delivers the reply to the callback. It
 * sends userId, the page number as text and a fixed page size of five.
 */
package com.zalvania.toutime.business.integral.record;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class ExchangeRecordModel extends BaseModel {
    public void getMyExchangeRecords(String userId, int page, HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.coffee-app.example/product/myExchangeRecords");
        httpClient.addParams("userId", userId);
        httpClient.addParams("page", "" + page);
        httpClient.addParams("size", "5");
        httpClient.send2(httpCallBack2);
    }

}
