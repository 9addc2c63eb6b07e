/*
 * Connects CoffeeOtherActivity to CoffeeOtherModel. Each method gives the model a callback that
 * reports success to the CoffeeOtherView passed in. The exchange takes the item and address the
 * activity collected, adds the current user id, and shows the server message as a toast on
 * failure. The list fetch overrides only onSuccess.
 */
package com.zalvania.toutime.business.integral.coffee_other;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.zalvania.toutime.entity.ReceiveAddressEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

/**
 * 兑换其他
 */

public class CoffeeOtherPresenter extends BasePresenter<CoffeeOtherModel> {
    /**
     * 获取商品分类下的商品列表
     */
    public void findIntegralProductList(final CoffeeOtherView coffeeOtherView) {
        // The callback is typed so that a successful response arrives as a list of
        // IntegralProductListInfo for the grid.
        getModel().findIntegralProductList(new HttpCallBack2<List<IntegralProductListInfo>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<IntegralProductListInfo> integralProductListInfos) {
                coffeeOtherView.findIntegralProductListSuccess(integralProductListInfos);
            }
        });
    }

    public void integralProductExchange(final CoffeeOtherView coffeeOtherView, IntegralProductListInfo integralProductListInfo, ReceiveAddressEntity receiveAddressEntity) {
        // The user id is read from UserInfoEntity when the exchange runs, and the address goes to
        // the model unchanged. The untyped callback ignores the response body.
        getModel().integralProductExchange(UserInfoEntity.getUserInfo().userId, integralProductListInfo, receiveAddressEntity, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                coffeeOtherView.integralProductExchangeSuccess();
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                // The failure text comes from the response entity's message and is shown with the
                // presenter's context.
                Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
