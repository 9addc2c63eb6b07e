/*
 * Builds the paged search requests: coffee by product name, shops by key name, and master posts by
 * keyword. Each sends the page number as a string and a fixed size of 8, and the two shop searches
 * also send a fixed orderLine of 2 and the caller's location. The reply goes to the given callback
 * through HttpClient.send2.
 */
package com.zalvania.toutime.business.key_search;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class KeySearchModel extends BaseModel{

    /**
     *  查找咖啡
     */
    public void findShopByProduct(int page, String key, String lat, String lon, HttpCallBack2 httpCallBack2){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.brewclub.example/shop/findShopByProduct");
        httpClient.addParams("page", page + "");
        httpClient.addParams("size", "8");
        httpClient.addParams("orderLine","2");
        httpClient.addParams("lat", lat);
        httpClient.addParams("lng", lon);
        httpClient.addParams("productName", key);
        httpClient.send2(httpCallBack2);
    }

    /**
     *  查找店铺
     */
    public void findShopList(int page, String key, String lat, String lon, HttpCallBack2 httpCallBack2){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.brewclub.example/shop/findShopList");
        httpClient.addParams("page", page + "");
        httpClient.addParams("size", "8");
        httpClient.addParams("orderLine","2");
        httpClient.addParams("keyName", key);
        httpClient.addParams("lat", lat);
        httpClient.addParams("lng", lon);
        httpClient.send2(httpCallBack2);
    }

    /**
     *  查找达人有料
     */
    public void findBigPersonList(int page, String key, HttpCallBack2 httpCallBack2){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.brewclub.example/news/findBigPersonList");
        httpClient.addParams("page", page + "");
        httpClient.addParams("size", "8");
        httpClient.addParams("keyword", key);
        httpClient.send2(httpCallBack2);
    }
}
