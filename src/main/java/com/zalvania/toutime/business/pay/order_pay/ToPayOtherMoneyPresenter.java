/*
 * Sits between the activity and ToPayOtherMoneyModel. The two pay methods pass the user's choices
 * to the model, and their callbacks forward a non-null result to the PayView, dropping a null one
 * with no message. The course time list is fetched with HttpClient directly, without the model,
 * and its result goes to the ToPayOtherMoneyView even when null; the activity ignores a null list.
 */
package com.zalvania.toutime.business.pay.order_pay;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.business.pay.PayView;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.WechatPayInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

import old.project.entity.CourseTimeInfo;

public class ToPayOtherMoneyPresenter extends BasePresenter<ToPayOtherMoneyModel> {

    public void findAlipayParam(final PayView payView, String orderNumber,String courseTime,String address,
            String courseTimeAddressId) {
        getModel().findAlipayParam(orderNumber,courseTime,address,courseTimeAddressId,
                new HttpCallBack2<String>() {
                    @Override public void onSuccess(HttpClientEntity2 httpClientEntity, String rows) {
                        if (rows != null) {
                            // trim strips leading and trailing whitespace, so the activity gets
                            // the Alipay string without it.
                            payView.getAlipayParamSuccess(rows.trim());
                        }
                    }
                });
    }

    public void findWXPayAppParam(final PayView payView, String orderNumber,String courseTime,String address,
            String courseTimeAddressId) {
        getModel().findWXPayAppParam(orderNumber,courseTime,address,courseTimeAddressId,
                new HttpCallBack2<WechatPayInfoEntity>() {
                    @Override public void onSuccess(HttpClientEntity2 httpClientEntity, WechatPayInfoEntity rows) {
                        if (rows != null) {
                            payView.getWechatPayParamSuccess(rows);
                        }
                    }
                });
    }

    /**
     * Unlike the pay calls, rows is passed on unchecked, so the view must handle null.
     */
    public void findCourseTimeList(final ToPayOtherMoneyView view, String courseId) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://api.example/news/findCourseTimeList");
        httpClient.addParams("courseId", courseId);
        httpClient.send2(new HttpCallBack2<List<CourseTimeInfo>>() {
            @Override public void onSuccess(HttpClientEntity2 httpClientEntity, List<CourseTimeInfo> rows) {
                view.findCourseTimeListSuccess(rows);
            }
        });
    }
}
