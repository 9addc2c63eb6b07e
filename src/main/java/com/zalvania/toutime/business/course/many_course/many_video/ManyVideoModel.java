/*
 * Sends one request for a page of six videos of the given type, with the parsed result delivered
 * through the caller's HttpCallBack2.
 */
package com.zalvania.toutime.business.course.many_course.many_video;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class ManyVideoModel extends BaseModel {

    public void findNewsVideoList(int page, int videoType, HttpCallBack2 httpCallBack2){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.coursehub.example/news/findNewsVideoList");
        httpClient.addParams("page", page + "");
        httpClient.addParams("size", 6 + "");
        // videoType is sent as received, with no mapping like the one the course model applies.
        httpClient.addParams("videoType", videoType + "");
        httpClient.send2(httpCallBack2);
    }
}
