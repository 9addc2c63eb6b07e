/*
 * Sends one request for a page of a user's messages, using a fixed size of 10, and passes the
 * response to the caller's callback.
 */
package com.zalvania.toutime.business.message;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class MessageModel extends BaseModel {

    /**
     * @Description:查询用户消息列表
     *         返回userMsgList
     */
    public void findUserMsgList(String userId, int page, HttpCallBack2 callBack2){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.server.example/user/findUserMsgList");
        httpClient.addParams("userId", userId);
        httpClient.addParams("page", page+"");
        httpClient.addParams("size", "10");
        httpClient.send2(callBack2);
    }

}
