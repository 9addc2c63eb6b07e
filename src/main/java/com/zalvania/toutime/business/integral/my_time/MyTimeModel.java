/*
 * Builds a one-off HttpClient for the integral log endpoint with no parameters and sends it, so
 * the result arrives only through the given callback.
 */
package com.zalvania.toutime.business.integral.my_time;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class MyTimeModel extends BaseModel {
    public void findUserIntegralLogList(HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.coffee-app.example/user/findUserIntegralLogList");
        httpClient.send2(httpCallBack2);
    }
}
