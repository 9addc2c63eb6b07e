/*
 * Callbacks the presenter calls on the sign-in screen: one for a loaded sign-in list and one for a
 * successful sign.
 */
package com.zalvania.toutime.business.integral.sign_every_day;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.SignListEntity;
import com.zalvania.toutime.entity.UserSignEntity;

public interface SignEveryDayView extends BaseView {

    /**
     *  获取签到列表成功
     */
    void getUserSighDayListSuccess(SignListEntity signListEntities);

    /**
     *  签到成功
     */
    void userSignSuccess(UserSignEntity userSignEntity);
}
