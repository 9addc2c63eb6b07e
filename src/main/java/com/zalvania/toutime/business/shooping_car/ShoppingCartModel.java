/*
 * Sends the shopping-cart requests for the current user: listing the cart, deleting one cart entry
 * by id, and deleting every entry through the no-valid endpoint. Each method builds a fresh
 * HttpClient, adds the user id and hands the response to the caller's callback through send2.
 */
package com.zalvania.toutime.business.shooping_car;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import old.project.entity.ShoppingCartInfo;

public class ShoppingCartModel extends BaseModel {

    public void findShoppingCartList(HttpCallBack2<ShoppingCartInfo> httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop-api.example/order/findShoppingCartList");
        // The user id is read straight from UserInfoEntity.getUserInfo(), so a user must be logged
        // in; a null user info throws a NullPointerException before any request is sent.
        httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
        httpClient.send2(httpCallBack);
    }

    public void deleteShoppingCart(String shoppingCartId, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop-api.example/order/deleteShoppingCart");
        httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
        httpClient.addParams("shoppingCartId", shoppingCartId);
        httpClient.send2(httpCallBack);
    }

    public void deleteShoppingCartAllNoValid(HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop-api.example/order/deleteShoppingCartAllNoValid.htm");
        httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
        httpClient.send2(httpCallBack);
    }
}
