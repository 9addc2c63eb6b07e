/*
 * Builds the two network requests for the coffee product exchange. Each uses a fresh HttpClient
 * sent through send2 with the caller's callback. Both fix integralClassId to "1", so the listed
 * items and the exchange use the same class.
 */
package com.zalvania.toutime.business.integral.coffe_product;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class CoffeeProductModel extends BaseModel {
    public void findIntegralProductList(HttpCallBack2 callBack2) {
        HttpClient httpClient = new HttpClient();

        httpClient.setUrl("http://api.shop.example/user/findIntegralProductList");
        httpClient.addParams("integralClassId", "1");
        httpClient.send2(callBack2);
    }

    public void integralProductExchange(
            String userId,
            String integralProductId,
            String needIntegral,
            String address,
            String userName,
            String userPhone,
            HttpCallBack2 callBack2) {

        HttpClient httpClient = new HttpClient();

        httpClient.setUrl("http://api.shop.example/product/integralProductExchange");
        httpClient.addParams("userId", userId);
        httpClient.addParams("integralProductId", integralProductId);
        httpClient.addParams("integralClassId", "1");
        // The address arrives already joined from the address and area fields by the activity.
        httpClient.addParams("address", address);
        // The points cost goes out under the key price.
        httpClient.addParams("price", needIntegral);
        httpClient.addParams("userName", userName);
        httpClient.addParams("userPhone", userPhone);
        httpClient.send2(callBack2);
    }
}
