/*
 * Builds the two HTTP requests for the friend-request screen: a paged fetch of requests sent to a
 * user, and a status change on one request. Each call creates its own HttpClient and passes the
 * caller's HttpCallBack2 to send2.
 */
package com.zalvania.toutime.business.friend.new_friend;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class MyNewFriendModel extends BaseModel {
    /**
     * Values sent as "status" by the presenter: 1 accepts a request, 2 rejects it.
     */
    public static final int TYPE_SURE =1;
    public static final int TYPE_FAILURE =2;

    public void findNewFriendList(String userId, String page, HttpCallBack2 callBack){
        HttpClient client = new HttpClient();
        client.setUrl("http://user.service.example/user/findUserApplyFriendList");
        client.addParams("userId",userId);
        client.addParams("page",page);
        // Page size is fixed at ten here, and the presenter only counts pages.
        client.addParams("size","10");
        client.send2(callBack);
    }
    //好友状态修改    userId->登陆用户Id FriendsUserId->申请好友用户Id   friendsId->申请记录Id  状态(1->确认添加,2->不同意)
    public void  acceptUserFriend(String userId, String FriendsUserId, String friendsId,String status, HttpCallBack2 callBack){
        HttpClient client = new HttpClient();
        client.setUrl("http://user.service.example/user/acceptUserFriend");
        client.addParams("loginUserId",userId);
        client.addParams("friendsUserId",FriendsUserId);
        client.addParams("friendsId", friendsId);
        client.addParams("status",status);
        client.send2(callBack);
    }
}
