/*
 * Lets the presenter hand its screen the first banner received, which the activity shows as its
 * header image.
 */
package com.zalvania.toutime.business.pay.recharge_bean;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.OtherBannerListEntity;

public interface RechargeBeanView extends BaseView {

    void findOtherBannerSuccess(OtherBannerListEntity otherBannerListEntity);

}
