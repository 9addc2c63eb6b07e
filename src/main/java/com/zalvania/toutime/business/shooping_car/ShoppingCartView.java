/*
 * Callbacks the cart presenter invokes after each successful request: the loaded cart and the two
 * kinds of deletion.
 */
package com.zalvania.toutime.business.shooping_car;

import com.zalvania.toutime.base.BaseView;

import old.project.entity.ShoppingCartInfo;

public interface ShoppingCartView extends BaseView {
    void findShoppingCartListSuccess(ShoppingCartInfo shoppingCartInfos);

    void deleteShoppingCartSuccess();

    void deleteShoppingCartByIDSuccess();
}
