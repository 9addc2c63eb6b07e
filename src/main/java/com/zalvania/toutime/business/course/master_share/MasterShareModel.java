/*
 * Builds and sends the two HTTP requests this screen needs, using a new HttpClient each time and
 * handing the reply to the caller's HttpCallBack2.
 */
package com.zalvania.toutime.business.course.master_share;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class MasterShareModel extends BaseModel {

    public void findOtherBannerList(HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.coffee-app.example/activity/findOtherBannerList");
        httpClient.addParams("type", "12");
        httpClient.send2(httpCallBack);
    }

    public void requestMasterShareList(String page, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.coffee-app.example/master/list");
        // The page number arrives as a string, and the page size is fixed at 10 entries.
        httpClient.addParams("page", page);
        httpClient.addParams("size", "10");
        httpClient.send2(httpCallBack);
    }
}
