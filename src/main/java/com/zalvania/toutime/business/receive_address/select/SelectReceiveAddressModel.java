/*
 * Fetches a user's saved delivery addresses from the server, sending the user id as the only
 * parameter and handing the callback to HttpClient.send2.
 */
package com.zalvania.toutime.business.receive_address.select;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class SelectReceiveAddressModel extends BaseModel {

    public void findUserReceiveInfoList(String userId,
                            HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-host.example/user/findUserReceiveInfoList");
        httpClient.addParams("userId", userId);
        httpClient.send2(httpCallBack);
    }
}
