/*
 * Builds the two requests behind the shop list screen: the hot-city data for the area filter, and
 * one page of shops carrying a product, sorted and optionally narrowed by area.
 */
package com.zalvania.toutime.business.shop.cafe;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class CafeShopModel extends BaseModel {

    public void requestCityHotList(HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop-api.example/activity/cityHotList");
        httpClient.addParams("type", "1");
        httpClient.addParams("cityHotId", "30");
        httpClient.send2(httpCallBack);
    }

    public void findShopList(int page, int orderLine, String lat, String lng, String productName, String userId,
                             int cityHotType, int cityHotTwoId, int cityHotThreeId, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop-api.example/shop/findShopByProduct");
        httpClient.addParams("page", page + "");
        // Pages are fixed at 10 shops; page counts from 1 as the presenter sends it.
        httpClient.addParams("size", "10");
        httpClient.addParams("orderLine", orderLine + "");
        httpClient.addParams("lat", lat);
        httpClient.addParams("lng", lng);
        httpClient.addParams("productName", productName);
        // userId may be null when no one is logged in.
        httpClient.addParams("userId", userId);

        // 区域筛选只在城市类型为 1、2、3 时提交
        if (cityHotType == 1 || cityHotType == 2 || cityHotType == 3) {
            httpClient.addParams("cityHotId", "30");
            httpClient.addParams("cityHotTwoId", cityHotTwoId + "");
            httpClient.addParams("cityHotThreeId", cityHotThreeId + "");
        } else {
            // Any other cityHotType, such as the presenter's default of 0, sends only the fixed
            // cityHotId and no area narrowing.
            httpClient.addParams("cityHotId", "30");
        }

        httpClient.send2(httpCallBack);
    }
}
