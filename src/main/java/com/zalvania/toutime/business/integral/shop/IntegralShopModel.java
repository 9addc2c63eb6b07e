/*
 * Sends the points query for one user: a fresh HttpClient is built per call, given userId and sent
 * with send2, and the result arrives through the presenter's callback.
 */
package com.zalvania.toutime.business.integral.shop;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class IntegralShopModel extends BaseModel {

    public IntegralShopModel() {

    }

    // 查询用户积分
    public void findUserIntegral(String userId, HttpCallBack2 callBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.backend.example/user/findUserIntegral");
        httpClient.addParams("userId", userId);
        httpClient.send2(callBack2);
    }
}
