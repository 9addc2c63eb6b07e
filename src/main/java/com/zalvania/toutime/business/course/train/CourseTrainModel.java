/*
 * Fetches the course list by building a new HttpClient for each call and sending it with send2,
 * which reports to the given callback.
 */
package com.zalvania.toutime.business.course.train;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class CourseTrainModel extends BaseModel {

    public void findCourseList(HttpCallBack2 callBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-host.example/news/findCourseList");
        httpClient.send2(callBack2);
    }
}
