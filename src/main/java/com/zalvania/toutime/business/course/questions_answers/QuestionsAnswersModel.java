/*
 * Builds the two requests for the Q&A screen. One fetches a paged news list fixed at 10 items per
 * page with a fixed newsType, and the other fetches a banner list with a fixed type. Each passes
 * the caller's callback to send2.
 */
package com.zalvania.toutime.business.course.questions_answers;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

public class QuestionsAnswersModel extends BaseModel {
    /**
     * page arrives already as a string; the presenter starts it at 1 and counts up from there.
     */
    public void findListQuestion(String page, HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.example/news/listNews");
        httpClient.addParams("page", page);
        httpClient.addParams("size", "10");
        httpClient.addParams("newsType", "6");
        httpClient.send2(httpCallBack2);
    }

    public void findOtherBannerList(HttpCallBack2<List<OtherBannerListEntity>> httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.example/activity/findOtherBannerList");
        httpClient.addParams("type", "11");
        httpClient.send2(httpCallBack2);
    }
}
