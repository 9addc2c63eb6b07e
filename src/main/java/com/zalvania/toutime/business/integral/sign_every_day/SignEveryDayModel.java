/*
 * Builds the two sign-in HTTP requests and hands each callback to HttpClient.send2. The list
 * request has no parameters, and the sign request sends only the user id.
 */
package com.zalvania.toutime.business.integral.sign_every_day;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class SignEveryDayModel extends BaseModel{

    /**
     *  获取签到列表
     */
    public void getUserSighDayList(HttpCallBack2 httpCallBack2){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.brewclub.example/user/userSighDayList");
        httpClient.send2(httpCallBack2);
    }

    /**
     *  执行签到
     */
    public void userSign(String userId, HttpCallBack2 httpCallBack2){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.brewclub.example/user/userSign");
        httpClient.addParams("userId", userId);
        httpClient.send2(httpCallBack2);
    }
}
