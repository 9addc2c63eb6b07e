/*
 * Builds and sends the two HTTP requests behind the shop-share screen, a banner lookup and a paged
 * news list. Each call creates its own HttpClient, so the requests share no state, and the given
 * HttpCallBack2 receives the reply.
 */
package com.zalvania.toutime.business.course.good_shop_share;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class GoodShopShareModel extends BaseModel {

    public void findOtherBannerList(HttpCallBack2 callBack2){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.coffee-app.example/activity/findOtherBannerList");
        httpClient.addParams("type","10");
        httpClient.send2(callBack2);
    }

    /**
     * page is the page number as a string, counted from 1 by the presenter, and each page holds up
     * to 10 items.
     */
    public void findGoodShopShareList(String page,HttpCallBack2 callBack2){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.coffee-app.example/news/listNews");
        httpClient.addParams("page",page);
        httpClient.addParams("size","10");
        httpClient.addParams("newsType","5");
        httpClient.send2(callBack2);
    }
}
