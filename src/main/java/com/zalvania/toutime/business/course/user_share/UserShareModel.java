/*
 * Builds the two requests behind the user-share screen: the banner list filtered by type "13", and
 * the share list with newsType "1". Each call creates its own HttpClient and hands the response to
 * the caller's HttpCallBack2.
 */
package com.zalvania.toutime.business.course.user_share;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class UserShareModel extends BaseModel {

    public void findOtherBannerList(HttpCallBack2 callBack2){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.app.example/activity/findOtherBannerList");
        httpClient.addParams("type","13");
        httpClient.send2(callBack2);
    }

    /**
     * page arrives as a string counting from 1. size is fixed at 10 items per page.
     */
    public void requestUserShareList(String page,HttpCallBack2 callBack2){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.app.example/issues/listFeedback");
        httpClient.addParams("newsType","1");
        httpClient.addParams("page",page);
        httpClient.addParams("size","10");
        httpClient.send2(callBack2);
    }

}
