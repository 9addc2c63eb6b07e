/*
 * Builds an HTTP request for the invite share link, passing the user id as its only parameter, and
 * hands the caller's callback to send2 to receive the reply.
 */
package com.zalvania.toutime.business.friend.share;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class ShareFriendModel extends BaseModel {
    public void getInviteFriendShareUrl(String userId, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app.example/user/inviteFriendShareUrl");
        httpClient.addParams("userId", userId);
        httpClient.send2(httpCallBack);
    }
}
