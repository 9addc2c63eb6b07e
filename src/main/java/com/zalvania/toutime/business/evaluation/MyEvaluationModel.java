/*
 * Requests one page of the user's comments. The page arrives as a string, the size parameter is
 * always "4", and the reply goes to the caller's callback.
 */
package com.zalvania.toutime.business.evaluation;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class MyEvaluationModel extends BaseModel {

    public void findClientUserCommentList(String userId, String page, HttpCallBack2 callBack2) {
        HttpClient client = new HttpClient();
        client.setUrl("http://api.server.example/product/findClientUserCommentList");
        client.addParams("userId", userId);
        client.addParams("page", page);
        client.addParams("size", "4");
        client.send2(callBack2);
    }
}
