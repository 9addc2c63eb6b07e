/*
 * Requests a Rong IM token for the given user id from the server and passes the response to the
 * callback through HttpClient.send2.
 */
package com.zalvania.toutime.business.service;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class ServiceCenterModel extends BaseModel {


    public void findRongYunToken(String userId,
                                 HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-host.example/user/findRongyunToken");
        httpClient.addParams("userId", userId);
        httpClient.send2(httpCallBack);
    }

}
