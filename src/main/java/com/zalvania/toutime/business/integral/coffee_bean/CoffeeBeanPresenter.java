/*
 * Connects the bean screen to its model. The list request hands the parsed list to the view. The
 * exchange request adds the current user id, calls the view on success, and shows the response
 * message in a toast on failure. The callbacks hold the view until the response returns.
 */
package com.zalvania.toutime.business.integral.coffee_bean;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

public class CoffeeBeanPresenter extends BasePresenter<CoffeeBeanModel> {


    public void findIntegralProductList(final CoffeeBeanView coffeeBeanView) {

        // Only onSuccess is overridden, so the view hears about the list only when the request
        // succeeds.
        getModel().findIntegralProductList(new HttpCallBack2<List<IntegralProductListInfo>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, List<IntegralProductListInfo> integralProductListInfos) {
                coffeeBeanView.findIntegralProductListSuccess(integralProductListInfos);
            }
        });
    }


    public void integralProductExchange(final CoffeeBeanView coffeeBeanView, String integralProductId, String needIntegral) {
        // The user id comes from UserInfoEntity when the request is sent.
        UserInfoEntity userInfo = UserInfoEntity.getUserInfo();
        getModel().integralProductExchange(userInfo.userId, integralProductId, needIntegral, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, Object o) {
                coffeeBeanView.integralProductExchangeSuccess();
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity2) {

                // getContext comes from BasePresenter; the text is the msg of the response entity.
                Toast.makeText(getContext(), httpClientEntity2.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
