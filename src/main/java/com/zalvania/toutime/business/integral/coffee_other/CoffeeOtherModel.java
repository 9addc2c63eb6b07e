/*
 * Builds the list and exchange requests for the other-products screen, both using the hard-coded
 * integralClassId "4". The exchange adds delivery details from a ReceiveAddressEntity to the
 * product id and user id. Both pass the caller's HttpCallBack2 to send2, which delivers the
 * outcome. Unlike the coupon exchange, the class id is the constant and the price comes from the
 * item's needIntegral.
 */
package com.zalvania.toutime.business.integral.coffee_other;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.zalvania.toutime.entity.ReceiveAddressEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

/**
 * 兑换其他
 */

public class CoffeeOtherModel extends BaseModel {
    /**
     * 获取商品分类下的商品列表
     */
    public void findIntegralProductList(HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop-server.example/user/findIntegralProductList");
        httpClient.addParams("integralClassId", "4");
        httpClient.send2(httpCallBack);
    }

    public void integralProductExchange(String userId, IntegralProductListInfo integralProductListInfo, ReceiveAddressEntity receiveAddressEntity, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop-server.example/product/integralProductExchange");
        httpClient.addParams("userId", userId);
        httpClient.addParams("integralProductId", integralProductListInfo.integralProductId);
        httpClient.addParams("integralClassId", "4");
        // The street and area are joined with no separator; for example, "A" and "B" give "AB".
        httpClient.addParams("address", receiveAddressEntity.receiveAddress + receiveAddressEntity.receiveArea);
        // The price sent is the item's needIntegral point cost.
        httpClient.addParams("price", integralProductListInfo.needIntegral);
        // The recipient name and phone come from the chosen address, not from the user's profile.
        httpClient.addParams("userName", receiveAddressEntity.receiveMan);
        httpClient.addParams("userPhone", receiveAddressEntity.receivePhone);
        httpClient.send2(httpCallBack);
    }
}
