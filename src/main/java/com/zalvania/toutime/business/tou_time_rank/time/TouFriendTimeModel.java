/*
 * Thin HTTP wrappers, one per server action. Each builds a new HttpClient, sets an endpoint, adds
 * string parameters and sends through send2 with the caller's callback, and the model keeps no
 * state. Number parameters become strings by concatenation, and the current user's id always comes
 * from the caller.
 */
package com.zalvania.toutime.business.tou_time_rank.time;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class TouFriendTimeModel extends BaseModel {

    //    获取用户各好友时光信息
    public void getUserTouIntegralList(String userId, int userTouIntegralListPage, int size, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.appserver.example/user/getUserTouIntegralList");
        httpClient.addParams("userId", userId);
        // Pages count from 1, the value the presenter uses for a full load.
        httpClient.addParams("page", userTouIntegralListPage + "");
        httpClient.addParams("size", size + "");
        httpClient.send2(httpCallBack);
    }

    //    推荐好友
    public void getPossibleFriends(String userId, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.appserver.example/user/getPossibleFriends");
        httpClient.addParams("userId", userId);
        httpClient.send2(httpCallBack);
    }

    //        防偷盾
    public void openPreventTou(String userId, String doType, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.appserver.example/user/openPreventTou.htm");
        httpClient.addParams("userId", userId);
        // doType is sent exactly as given. The presenter passes the shield label text.
        httpClient.addParams("doType", doType);
        httpClient.send2(httpCallBack);
    }

    //        删除好友
    public void delUserFriend(String userId, String friendsUserId, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.appserver.example/user/delUserFriend");
        // This endpoint and the two after it name the current user loginUserId, while the list
        // endpoints call it userId.
        httpClient.addParams("loginUserId", userId);
        httpClient.addParams("friendsUserId", friendsUserId);
        httpClient.send2(httpCallBack);
    }

    //    申请好友
    public void AddFriends(String userId, String fromUserId, String applyInfo, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.appserver.example/user/addUserMsg");
        httpClient.addParams("loginUserId", userId);
        httpClient.addParams("applyInfo", applyInfo);
        // The fromUserId argument is sent as friendsUserId. The presenter passes the id of the
        // suggested user being asked.
        httpClient.addParams("friendsUserId", fromUserId);
        httpClient.send2(httpCallBack);
    }

    //    偷时
    public void robFriends(String userId, String toUserId, HttpCallBack2<Integer> httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.appserver.example/user/userTouTime");
        httpClient.addParams("loginUserId", userId);
        // The callback is typed Integer, and the presenter treats that value as the hours gained.
        httpClient.addParams("toUserId", toUserId);
        httpClient.send2(httpCallBack);
    }
}
