/*
 * Callbacks UserShareActivity implements so UserSharePresenter can set the title-bar color, show
 * the first banner, and deliver the accumulated share list or report a failed load.
 */
package com.zalvania.toutime.business.course.user_share;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.entity.UserShareEntity;

import java.util.List;

public interface UserShareView extends BaseView {

    void editTitleBarColor(int integer);
    void findOtherBannerListSuccess(OtherBannerListEntity otherBannerListEntity);
    void requestUserShareListSuccess(List<UserShareEntity> userShareEntities);
    void requestUserShareListFailure();


}
