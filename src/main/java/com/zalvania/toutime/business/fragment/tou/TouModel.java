/*
 * Issues the network requests behind the stats screen. Each request uses a fresh HttpClient given
 * a URL, optional parameters and the caller's HttpCallBack2.
 */
package com.zalvania.toutime.business.fragment.tou;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class TouModel extends BaseModel {
    public void findOtherBannerList(HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://api.app.example/activity/findOtherBannerList");
        httpClient.addParams("type", "1");//头图 type=1的广告
        httpClient.send2(httpCallBack2);
    }

    /**
     * Requests the stats for the given user id.
     */
    public void findWhenStealing(String userId, HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://api.app.example/user/findWhenStealingInfo");
        httpClient.addParams("userId", userId);
        httpClient.send2(httpCallBack2);
    }

    /**
     * Sends no parameters; the reply carries the invite switch.
     */
    public void findInviteSwitch(HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://api.app.example/user/findInviteSwitch");
        httpClient.send2(httpCallBack2);
    }
}
