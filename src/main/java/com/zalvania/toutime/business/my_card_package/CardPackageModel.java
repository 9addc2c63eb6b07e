/*
 * Builds the two HTTP requests that fetch the current user's discount cards and coupons. Each
 * request sends the logged-in user's userId and hands the parsed list to the caller's
 * HttpCallBack2.
 */
package com.zalvania.toutime.business.my_card_package;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.entity.IntegralProductListEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.entity.YouHuiEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

public class CardPackageModel extends BaseModel {

    /**
     * getUserInfo() is dereferenced without a check, so callers must make sure a user is logged in
     * first.
     */
    public void myZhekouCardList(HttpCallBack2<List<IntegralProductListEntity>> httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-server.example/user/myZhekouCardList");
        httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
        httpClient.send2(httpCallBack);
    }

    public void myYouHuiQuanList(HttpCallBack2<List<YouHuiEntity>> httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-server.example/user/myYouHuiQuanList");
        httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
        httpClient.send2(httpCallBack);
    }
}
