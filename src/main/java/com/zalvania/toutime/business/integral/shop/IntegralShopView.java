/*
 * Callbacks the shop presenter uses to deliver the banner URL and the points balance.
 */
package com.zalvania.toutime.business.integral.shop;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.UserIntegralEntity;

public interface IntegralShopView extends BaseView {

    void findOtherBannerListSuccess(String url);

    void getUserIntegralCountSuccess(UserIntegralEntity entity);
}
