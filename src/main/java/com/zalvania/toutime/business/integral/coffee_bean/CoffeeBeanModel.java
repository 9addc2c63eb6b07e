/*
 * Builds the two network requests for the coffee bean exchange, each on a fresh HttpClient sent
 * via send2. Both fix integralClassId to "2", which keeps the listed items and the exchange in one
 * class, apart from the product screen's "1".
 */
package com.zalvania.toutime.business.integral.coffee_bean;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class CoffeeBeanModel extends BaseModel {


    public void findIntegralProductList(HttpCallBack2 callBack2) {
        HttpClient httpClient = new HttpClient();

        httpClient.setUrl("http://api.shop.example/user/findIntegralProductList");
        httpClient.addParams("integralClassId", "2");
        httpClient.send2(callBack2);
    }

    /**
     * Sends no address or contact fields; needIntegral goes out under the key price.
     */
    public void integralProductExchange(String userId, String integralProductId, String needIntegral, HttpCallBack2 callBack2) {
        HttpClient httpClient = new HttpClient();

        httpClient.setUrl("http://api.shop.example/product/integralProductExchange");
        httpClient.addParams("integralProductId", integralProductId);
        httpClient.addParams("integralClassId", "2");
        httpClient.addParams("userId", userId);
        httpClient.addParams("price", needIntegral);
        httpClient.send2(callBack2);
    }
}
