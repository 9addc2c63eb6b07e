/*
 * Builds one HTTP request per call. Each method creates a fresh HttpClient, sets the endpoint,
 * adds any parameters and passes the caller's callback to send2. Results reach the presenter only
 * through that callback.
 */
package com.zalvania.toutime.business.integral.seckill;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class SeckillModel extends BaseModel {
    public SeckillModel() {

    }

    // 查询用户积分
    public void findUserIntegral(HttpCallBack2 callBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.backend.example/user/findUserIntegral");
        httpClient.send2(callBack2);
    }

    // 用户秒杀
    public void userSeckillTicket(String userId, HttpCallBack2 callBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.backend.example/user/userMiaosha");
        // Only the seckill request carries userId; the count query above sends no parameters.
        httpClient.addParams("userId", userId);
        httpClient.send2(callBack2);
    }
}
