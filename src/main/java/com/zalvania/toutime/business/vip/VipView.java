/*
 * Callback through which the presenter delivers fetched grade information to the screen.
 */
package com.zalvania.toutime.business.vip;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.GradeInfoEntity;

public interface VipView extends BaseView {
    void findUserGradeInfoSuccess(GradeInfoEntity gradeInfoEntity);
}
