/*
 * Requests the banner list of a given type from the server, sending the type as a string parameter
 * named type and handing the response to the callback.
 */
package com.zalvania.toutime.business.pay.recharge_bean;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class RechargeBeanModel extends BaseModel {

    public void findOtherBanner(int type, HttpCallBack2 callback) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://app.example/activity/findOtherBannerList");
        httpClient.addParams("type", type + "");
        httpClient.send2(callback);
    }

}
