/*
 * Sends the order serial number to the course-code endpoint and hands the response to the caller's
 * HttpCallBack2. A new HttpClient is built for each call.
 */
package com.zalvania.toutime.business.course.train.success_pay;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class SuccessTrainModel extends BaseModel {

    public void findOrderCourseCode(String orderSerialNumber, HttpCallBack2 callBack2){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.app.example/order/findOrderCourseCode");
        httpClient.addParams("orderSerialNumber",orderSerialNumber);
        httpClient.send2(callBack2);
    }

}
