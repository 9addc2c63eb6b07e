/*
 * Builds the two HTTP requests for the recharge screen: the banner list filtered by a type
 * parameter, and the list of recharge offers. Each is sent with send2, and the parsed result goes
 * straight to the caller's callback.
 */
package com.zalvania.toutime.business.pay.recharge_100;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

/**
 * Description:充值页model层
 */
public class RechargeHundredModel extends BaseModel {

    public void findOtherBannerList(String type,HttpCallBack2 httpCallBack) {
        HttpClient httpClientEntity = new HttpClient();
        httpClientEntity.setUrl("http://user.service.example/activity/findOtherBannerList");
        httpClientEntity.addParams("type",type);
        httpClientEntity.send2(httpCallBack);
    }

    public void findChargeActList(HttpCallBack2 httpCallBack) {
        HttpClient httpClientEntity = new HttpClient();
        httpClientEntity.setUrl("http://user.service.example/news/findChargeActList");
        httpClientEntity.send2(httpCallBack);
    }
}
