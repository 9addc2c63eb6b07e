/*
 * Empty presenter for the booking screen; the ordering logic lives in the activity.
 */
package com.zalvania.toutime.business.course.train.reserver;

import com.zalvania.toutime.base.BasePresenter;

public class CourseReservePresenter extends BasePresenter {
}
