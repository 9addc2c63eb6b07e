/*
 * Builds and sends the two HTTP requests behind the course screen: one page of the news list, and
 * the title part of one news item. Results go to the caller's HttpCallBack2.
 */
package com.zalvania.toutime.business.course.many_course;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class ManyCourseModel extends BaseModel {

    public void findNewsList(String userId, int page, int courseType, HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.coursehub.example/news/findNewsList");
        httpClient.addParams("page", page + "");
        httpClient.addParams("size", 6 + "");
        // Course type 1 maps to newsType 2 and any other value to 4; pages are fixed at 6 rows.
        // userId is null when no user info is stored.
        httpClient.addParams("newsType", (courseType == 1 ? 2 : 4) + "");
        httpClient.addParams("userId", userId);
        httpClient.send2(httpCallBack2);
    }

    public void findNewsTitleName(String newsId, HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.coursehub.example/news/findNewsPart");
        httpClient.addParams("newsId", newsId);
        httpClient.send2(httpCallBack2);
    }
}
