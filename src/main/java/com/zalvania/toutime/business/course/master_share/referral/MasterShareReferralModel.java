/*
 * Builds one HTTP request for a master's details, sending the id as the masterId parameter, and
 * passes the caller's callback to send2 for the reply.
 */
package com.zalvania.toutime.business.course.master_share.referral;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class MasterShareReferralModel extends BaseModel {
    public void getMasterDetails(String id, HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.example/master/detail");
        httpClient.addParams("masterId", id);
        httpClient.send2(httpCallBack2);
    }
}
