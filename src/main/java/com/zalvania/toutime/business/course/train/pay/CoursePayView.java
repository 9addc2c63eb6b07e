/*
 * View contract for the course sign-up screen, adding nothing to BaseView.
 */
package com.zalvania.toutime.business.course.train.pay;

import com.zalvania.toutime.base.BaseView;

public interface CoursePayView extends BaseView {

}
