/*
 * Connects CoffeeCardActivity to CoffeeCardModel. Each method gives the model a callback that
 * forwards a successful result to the CoffeeCardView passed in. The exchange reads the current
 * user id when it is called and shows the server message as a toast on failure. The list fetch
 * overrides only onSuccess.
 */
package com.zalvania.toutime.business.integral.coffee_card;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

/**
 * 兑换优惠券
 */

public class CoffeeCardPresenter extends BasePresenter<CoffeeCardModel> {

    /**
     * 获取商品分类下的商品列表
     */
    public void findIntegralProductList(final CoffeeCardView coffeeCardView) {
        // The callback is typed so that a successful response arrives as a list of
        // IntegralProductListInfo.
        getModel().findIntegralProductList(new HttpCallBack2<List<IntegralProductListInfo>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<IntegralProductListInfo> integralProductListInfos) {
                coffeeCardView.findIntegralProductListSuccess(integralProductListInfos);
            }
        });
    }

    /**
     * 兑换优惠券
     */
    public void integralProductExchange(final CoffeeCardView coffeeCardView, IntegralProductListInfo integralProductListInfo) {
        // The user id is read from UserInfoEntity at the moment of exchange. The untyped callback
        // ignores the response body, because only success matters.
        getModel().integralProductExchange(UserInfoEntity.getUserInfo().userId, integralProductListInfo, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                coffeeCardView.integralProductExchangeSuccess();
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
