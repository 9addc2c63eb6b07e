package com.zalvania.toutime.business.setting;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class SettingModel extends BaseModel {

    /**
     * pushStatus is sent as the string "0" for on or "1" for off.
     */
    public void SettingJPushStatus(String userId,String pushStatus,HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop.example/user/configIsPush");
        /*
         * userId
         * isPush（0开 1关）
         */
        httpClient.addParams("userId",userId);
        httpClient.addParams("isPush",pushStatus);
        httpClient.send2(httpCallBack);
    }
}
