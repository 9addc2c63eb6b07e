/*
 * Builds and sends the invite-ranking request for one page: the user id, the page number as text
 * and a fixed page size of 20, with the response handed to the HttpCallBack2 passed in.
 */
package com.zalvania.toutime.business.tou_time_rank.add_rank;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class AddRankModel extends BaseModel{
    /**
     * 邀请好友榜
     * @param userId 必传String用户id
     * @param page 分页序号
     */
    public void findUserFriendsRankList(String userId,int page,HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.sample-host.example/user/findUserFriendsRankList");
        httpClient.addParams("userId", userId);	    //用户id
        httpClient.addParams("page", page + "");	// 分页序号
        httpClient.addParams("size", "20");	    //分页大小
        httpClient.send2(httpCallBack2);
    }
}
