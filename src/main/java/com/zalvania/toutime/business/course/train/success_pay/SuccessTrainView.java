/*
 * Callbacks SuccessTrainActivity implements to receive the course-code lookup result from
 * SuccessTrainPresenter.
 */
package com.zalvania.toutime.business.course.train.success_pay;

import com.zalvania.toutime.base.BaseView;

public interface SuccessTrainView extends BaseView {

    void findOrderCourseCodeSuccess(String courseCode);

    void findOrderCourseCodeFailure();

}
