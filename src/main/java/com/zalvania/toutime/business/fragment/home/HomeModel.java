/*
 * Sends the home screen's HTTP requests: banner list, invite switch for a user, and hot city
 * filter data. Each method builds a new HttpClient, sets a URL and parameters, and hands the
 * caller's callback to send2.
 */
package com.zalvania.toutime.business.fragment.home;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class HomeModel extends BaseModel {
    public void getBannerData(HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.coffeeapp.example/activity/homeBannerList");
        httpClient.send2(httpCallBack);
    }

    public void getInviteSwitch(String userId, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.coffeeapp.example/user/findInviteSwitch");
        httpClient.addParams("userId", userId);
        httpClient.send2(httpCallBack);
    }

    /**
     * The type and cityHotId parameters are fixed values; callers cannot change which filter data
     * is requested.
     */
    public void getCityHotData(HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.coffeeapp.example/activity/cityHotList");
        httpClient.addParams("type", "1");
        httpClient.addParams("cityHotId", "30");
        httpClient.send2(httpCallBack);
    }
}
