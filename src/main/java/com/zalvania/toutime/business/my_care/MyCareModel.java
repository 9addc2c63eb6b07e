/*
 * Builds and sends the follow-list and unfollow requests for the my-care screen. Each call creates
 * a fresh HttpClient, adds string parameters and hands the reply to the given callback through
 * send2.
 */
package com.zalvania.toutime.business.my_care;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class MyCareModel extends BaseModel {

    /**
     * Type codes shared by the activity and presenter. The presenter sends them as strings ("1"
     * for masters, "2" for shops), and the activity compares the type passed to cancelCareSuccess
     * against them to pick the list to reload.
     */
    public static int TYPE_CARE_MASTER = 1;
    public static int TYPE_CARE_SHOP = 2;

    /**
     * 用于我的关注（type为TYPE_CARE_MASTER或TYPE_CARE_SHOP）
     */
    public void myCollectionList(String userId,String type,HttpCallBack2 httpCallBack){
        // A new client per call, so each request carries only the parameters added below.
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.service.example/user/myCollectionList");
        httpClient.addParams("userId",userId);
        httpClient.addParams("type",type);
        httpClient.send2(httpCallBack);
    }

    /**
     * 用于取消关注（type为TYPE_CARE_MASTER或TYPE_CARE_SHOP）
     */
    public void cancelCare(String userId,String type,String collectionTypeId,HttpCallBack2 httpCallBack){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.service.example/user/delCollectionInfo");
        httpClient.addParams("userId",userId);
        httpClient.addParams("type",type);
        httpClient.addParams("collectionTypeId",collectionTypeId);
        httpClient.send2(httpCallBack);
    }
}
