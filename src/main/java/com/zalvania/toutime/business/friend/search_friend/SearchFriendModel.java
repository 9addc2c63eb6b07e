/*
 * Builds the HTTP requests for the user search screen: a paged keyword search made on behalf of
 * the signed-in user, and a friend request carrying a message. Each call creates its own
 * HttpClient and passes the caller's HttpCallBack2 to send2.
 */
package com.zalvania.toutime.business.friend.search_friend;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class SearchFriendModel extends BaseModel {
    public void searchFriend(String loginUserId, String keyWord, String page, HttpCallBack2 callBack) {
        HttpClient client = new HttpClient();
        client.setUrl("http://user.service.example/user/searchUserByPhoneName");
        client.addParams("loginUserId", loginUserId);
        // The request parameter is named "keyword" in lower case, unlike the Java argument.
        client.addParams("keyword", keyWord);
        client.addParams("page", page);
        // Page size is fixed at ten; the presenter only counts pages.
        client.addParams("size", "10");
        client.send2(callBack);
    }

    //申请好友 loginUserId->登陆用户id  friendsUserId->好友Id  applyInfo->添加好友信息
    public void applyFriend(String loginUserId, String applyInfo, String friendsUserId, HttpCallBack2 callBack) {
        HttpClient client = new HttpClient();
        client.setUrl("http://user.service.example/user/addUserMsg");
        client.addParams("loginUserId", loginUserId);
        client.addParams("applyInfo", applyInfo);
        client.addParams("friendsUserId", friendsUserId);
        client.send2(callBack);
    }
}
