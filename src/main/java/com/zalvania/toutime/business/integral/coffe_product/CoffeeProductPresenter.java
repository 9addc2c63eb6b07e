/*
 * Links the product screen to its model: each method starts a request and turns the callback into
 * a view call. findIntegralProductList forwards the parsed list on success.
 * integralProductExchange adds the user id from UserInfoEntity, reports success to the view, and
 * shows the response message in a toast on failure. The callbacks hold the view, so it must stay
 * usable until the response arrives.
 */
package com.zalvania.toutime.business.integral.coffe_product;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

public class CoffeeProductPresenter extends BasePresenter<CoffeeProductModel> {

    public void findIntegralProductList(final CoffeeProductView coffeeProductView) {
        // The typed callback delivers the body already as a list of IntegralProductListInfo; only
        // onSuccess is overridden here.
        getModel().findIntegralProductList(new HttpCallBack2<List<IntegralProductListInfo>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, List<IntegralProductListInfo> integralProductListInfos) {
                coffeeProductView.findIntegralProductListSuccess(integralProductListInfos);
            }

        });
    }


    public void integralProductExchange(
            final CoffeeProductView coffeeProductView,
            String integralProductId,
            String needIntegral,
            String address,
            String userName,
            String userPhone) {
        // The user id is read when the request is sent, not when the screen was created.
        UserInfoEntity userInfo = UserInfoEntity.getUserInfo();

        getModel().integralProductExchange(
                userInfo.userId,
                integralProductId,
                needIntegral,
                address,
                userName,
                userPhone,
                new HttpCallBack2() {
                    @Override
                    public void onSuccess(HttpClientEntity2 httpClientEntity2, Object o) {
                        coffeeProductView.integralProductExchangeSuccess();
                    }

                    @Override
                    public void onFailure(HttpClientEntity2 httpClientEntity2) {
                        // The toast text is the msg of the response entity; getContext comes from
                        // BasePresenter.
                        Toast.makeText(getContext(), httpClientEntity2.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
}
