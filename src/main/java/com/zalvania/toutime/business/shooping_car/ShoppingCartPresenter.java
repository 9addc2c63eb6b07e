/*
 * Connects the cart view to ShoppingCartModel: each method starts one model request and, when it
 * succeeds, calls the matching success method on the view passed in. Only onSuccess is overridden,
 * so failures are left to HttpCallBack2's own handling and the view is not told.
 */
package com.zalvania.toutime.business.shooping_car;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import old.project.entity.ShoppingCartInfo;

public class ShoppingCartPresenter extends BasePresenter<ShoppingCartModel> {

    public void findShoppingCartList(final ShoppingCartView shoppingCartView) {
        getModel().findShoppingCartList(new HttpCallBack2<ShoppingCartInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, ShoppingCartInfo shoppingCartInfos) {
                shoppingCartView.findShoppingCartListSuccess(shoppingCartInfos);
            }
        });
    }

    /**
     * 根据购物车ID删除
     *
     * @param shoppingCartView
     * @param shoppingCartId
     */
    public void deleteShoppingCart(final ShoppingCartView shoppingCartView, String shoppingCartId) {
        getModel().deleteShoppingCart(shoppingCartId, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                // A delete by id reports through deleteShoppingCartByIDSuccess, while the bulk
                // delete below reports through deleteShoppingCartSuccess; keep this pairing when
                // adding callers.
                shoppingCartView.deleteShoppingCartByIDSuccess();
            }
        });
    }

    public void deleteShoppingCartAllNoValid(final ShoppingCartView shoppingCartView) {
        getModel().deleteShoppingCartAllNoValid(new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                shoppingCartView.deleteShoppingCartSuccess();
            }
        });
    }
}
