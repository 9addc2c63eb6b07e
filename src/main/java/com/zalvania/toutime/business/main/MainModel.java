/*
 * Builds the main screen's two requests to the user service: the invite switch, and a version
 * check that sends the fixed parameters type "1" and versionNumber "2.13". Both hand their replies
 * to the given callback through send2.
 */
package com.zalvania.toutime.business.main;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class MainModel extends BaseModel {
    public void findInviteSwitch(HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-host.example/user/findInviteSwitch");
        httpClient.send2(httpCallBack2);
    }

    public void versionCheck(HttpCallBack2 httpCallBack) {
        HttpClient client = new HttpClient();
        client.setUrl("http://user.app-host.example/user/findVersionInfo");
        client.addParams("type", "1");
        client.addParams("versionNumber", "2.13");
        client.send2(httpCallBack);
    }
}
