/*
 * Callback through which the presenter delivers the loaded course times, possibly null, to the
 * screen.
 */
package com.zalvania.toutime.business.pay.order_pay;

import com.zalvania.toutime.base.BaseView;

import java.util.List;

import old.project.entity.CourseTimeInfo;

public interface ToPayOtherMoneyView extends BaseView {
    void findCourseTimeListSuccess(List<CourseTimeInfo> courseTimeInfos);

}
