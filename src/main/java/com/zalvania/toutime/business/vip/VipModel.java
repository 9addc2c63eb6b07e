/*
 * Fetches the user's grade information by sending a request to the grade-info endpoint and passing
 * the result to the caller's callback.
 */
package com.zalvania.toutime.business.vip;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class VipModel extends BaseModel {

    /**
     * 获取用户等级信息
     */
    public void findUserGradeInfo(HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://user.service.example/user/findUserGradeInfo");
        httpClient.send2(httpCallBack);
    }
}
