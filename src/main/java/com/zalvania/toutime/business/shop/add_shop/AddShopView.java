/*
 * Callback the presenter invokes once the merchant application succeeds.
 */
package com.zalvania.toutime.business.shop.add_shop;

import com.zalvania.toutime.base.BaseView;

public interface AddShopView extends BaseView {

    void userApplyShopSuccess();
}
