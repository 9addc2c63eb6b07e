/*
 * Presenter for the course sign-up screen over CoursePayModel, adding nothing to BasePresenter.
 */
package com.zalvania.toutime.business.course.train.pay;

import com.zalvania.toutime.base.BasePresenter;

public class CoursePayPresenter extends BasePresenter<CoursePayModel> {
}
