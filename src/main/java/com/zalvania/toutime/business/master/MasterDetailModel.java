/*
 * Builds and sends the HTTP requests behind the master page: article list, follow, unfollow and
 * the share counter. Each method creates a fresh HttpClient, adds form parameters and sends with
 * send2 to the caller's callback, and keeps no state. Paging and login checks are done by the
 * presenter.
 */
package com.zalvania.toutime.business.master;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class MasterDetailModel extends BaseModel {
    public void findNewsList(int page, String managerId, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-server.example/news/findNewsList");
        // page comes from the presenter's counter, which starts at 1. size is fixed at 6 per
        // request.
        httpClient.addParams("page", page + "");
        httpClient.addParams("size", 6 + "");
        httpClient.addParams("newsType", "1");
        // userId is sent only for a logged-in user, and the request goes out either way.
        if (UserInfoEntity.getUserInfo() != null) {
            httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
        }
        httpClient.addParams("managerId", managerId);
        httpClient.send2(httpCallBack);
    }

    public void addCollectionInfo(String managerId, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-server.example/user/addCollectionInfo");
        httpClient.addParams("type", "1");
        httpClient.addParams("collectionTypeId", managerId);
        httpClient.send2(httpCallBack);
    }

    public void delCollectionInfo(String managerId, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-server.example/user/delCollectionInfo");
        // Needs a logged-in user, because getUserInfo() is dereferenced directly. The presenter
        // returns early before calling this otherwise.
        httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
        httpClient.addParams("type", "1");
        httpClient.addParams("collectionTypeId", managerId);
        httpClient.send2(httpCallBack);
    }


    public void saveCancelOrderReason(String newsId, HttpCallBack2 httpCallBack) {
        //分享文章增加转发数接口
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-server.example/user/addNewsZhuafaCount");
        httpClient.addParams("newsId", newsId);
        httpClient.send2(httpCallBack);
    }
}
