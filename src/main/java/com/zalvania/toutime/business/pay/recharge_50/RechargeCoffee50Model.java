/*
 * Requests the promotion's recharge amounts from the server without parameters, handing the
 * response to the given HttpCallBack2.
 */
package com.zalvania.toutime.business.pay.recharge_50;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class RechargeCoffee50Model extends BaseModel {

    public void findChargeMoney(HttpCallBack2 callBack){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://app.example/activity/findReturnBackPhoto");
        httpClient.send2(callBack);
    }

}
