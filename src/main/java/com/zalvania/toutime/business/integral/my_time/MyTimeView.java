/*
 * Callback contract the presenter uses to hand the fetched TimeEntity back to the activity.
 */
package com.zalvania.toutime.business.integral.my_time;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.TimeEntity;

public interface MyTimeView extends BaseView {
    void findUserIntegralLogListSuccess(TimeEntity timeEntities);
}
