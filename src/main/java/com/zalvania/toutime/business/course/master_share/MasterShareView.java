/*
 * Callbacks the presenter uses to push results to the master share screen: the title bar color,
 * list success or failure, and the banner entry to show.
 */
package com.zalvania.toutime.business.course.master_share;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.MasterShareEntity;
import com.zalvania.toutime.entity.OtherBannerListEntity;

import java.util.List;

public interface MasterShareView extends BaseView {
    void editTitleBarColor(int color);

    void requestMasterShareListSuccess(List<MasterShareEntity> masterShareEntities);

    void requestMasterShareListFailure();

    void findOtherBannerListSuccess(OtherBannerListEntity otherBannerListEntity);
}
