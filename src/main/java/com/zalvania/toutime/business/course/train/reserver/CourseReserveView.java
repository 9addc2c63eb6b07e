/*
 * Empty view contract that CourseReserveActivity implements; adds nothing to BaseView.
 */
package com.zalvania.toutime.business.course.train.reserver;

import com.zalvania.toutime.base.BaseView;

public interface CourseReserveView extends BaseView {
}
