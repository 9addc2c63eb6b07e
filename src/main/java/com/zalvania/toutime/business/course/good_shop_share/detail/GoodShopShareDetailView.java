/*
 * The single callback the detail presenter uses to hand a computed title-bar color to the screen.
 */
package com.zalvania.toutime.business.course.good_shop_share.detail;

import com.zalvania.toutime.base.BaseView;

public interface GoodShopShareDetailView extends BaseView {

    void editTitleBarColor(int colorStartOrEnd);

}
