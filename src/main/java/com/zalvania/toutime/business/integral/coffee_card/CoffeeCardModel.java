/*
 * Builds the two HTTP requests for the coupon screen. One fetches products for the hard-coded
 * integralClassId "6"; the other exchanges a chosen product using fields copied from that item.
 * Both pass the caller's HttpCallBack2 to send2, so the presenter's callback decides what happens
 * with the result.
 */
package com.zalvania.toutime.business.integral.coffee_card;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

/**
 * 兑换优惠券
 */

public class CoffeeCardModel extends BaseModel {
    /**
     * 获取商品分类下的商品列表
     */
    public void findIntegralProductList(HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop-server.example/user/findIntegralProductList");
        // The list request sends only this fixed class id and no user id.
        httpClient.addParams("integralClassId", "6");
        httpClient.send2(httpCallBack);
    }

    /**
     * 兑换商品
     */
    public void integralProductExchange(String userId, IntegralProductListInfo integralProductListInfo, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop-server.example/product/integralProductExchange");
        httpClient.addParams("userId", userId);
        // Every exchange field except userId comes from the selected list item as received. That
        // includes the item's own integralClassId rather than the constant, and its price,
        // kouSpace and kouPer.
        httpClient.addParams("integralProductId", integralProductListInfo.integralProductId);
        httpClient.addParams("integralClassId", integralProductListInfo.integralClassId);
        httpClient.addParams("price", integralProductListInfo.price);
        httpClient.addParams("kouSpace", integralProductListInfo.kouSpace);
        httpClient.addParams("kouPer", integralProductListInfo.kouPer);
        httpClient.send2(httpCallBack);
    }
}
