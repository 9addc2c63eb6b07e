/*
 * Callbacks the presenter uses to hand the banner logo and the course list back to the screen.
 */
package com.zalvania.toutime.business.course.train;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.CourseTrainEntity;

import java.util.List;

public interface CourseTrainView extends BaseView {
    void findOtherBannerListSuccess(String bannerLogo);

    void findCourseListSuccess(List<CourseTrainEntity> courseTrainEntities);
}
