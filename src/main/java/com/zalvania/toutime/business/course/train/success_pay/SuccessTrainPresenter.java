/*
 * Connects SuccessTrainModel and SuccessTrainView: it asks the model for the course code of an
 * order and forwards the String result, or the failure, to the view passed in.
 */
package com.zalvania.toutime.business.course.train.success_pay;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class SuccessTrainPresenter extends BasePresenter<SuccessTrainModel> {

    public void findOrderCourseCode(final SuccessTrainView successTrainView, String orderNumber) {
        // The view parameter is final so the anonymous callback can reach it when the response
        // arrives.
        getModel().findOrderCourseCode(orderNumber, new HttpCallBack2<String>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, String s) {
                successTrainView.findOrderCourseCodeSuccess(s);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                successTrainView.findOrderCourseCodeFailure();
            }
        });
    }
}
