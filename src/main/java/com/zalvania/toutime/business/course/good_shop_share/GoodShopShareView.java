/*
 * Callbacks the shop-share presenter uses to send banner data, list results, load failures and a
 * computed title-bar color to the screen.
 */
package com.zalvania.toutime.business.course.good_shop_share;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.GoodShopEntity;
import com.zalvania.toutime.entity.OtherBannerListEntity;

import java.util.List;

public interface GoodShopShareView extends BaseView {

    void findOtherBannerListSuccess(OtherBannerListEntity otherBannerListEntity);

    void findGoodShopListSuccess(List<GoodShopEntity> list);

    void findGoodShopListFailure();


    void editTitleBarColor(int colorStartOrEnd);

}
