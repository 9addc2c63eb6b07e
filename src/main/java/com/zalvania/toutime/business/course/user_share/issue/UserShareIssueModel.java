/*
 * Sends a share post as one request with userId and content parameters. A new HttpClient is built
 * for each call, and the caller's callback receives the reply.
 */
package com.zalvania.toutime.business.course.user_share.issue;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class UserShareIssueModel extends BaseModel {

    public void issueUserShare(String userId, String content, HttpCallBack2 callBack) {
        HttpClient client = new HttpClient();
        client.setUrl("http://api.server.example/issues/addFeedback");
        client.addParams("userId", userId);
        client.addParams("content", content);
        client.send2(callBack);
    }
}
