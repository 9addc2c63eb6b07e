/*
 * Checks that a user is logged in, asks the model for one of the two lists and passes the result
 * to the given view. With no user it shows a toast and sends no request.
 */
package com.zalvania.toutime.business.my_card_package;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.IntegralProductListEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.entity.YouHuiEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

public class CardPackagePresenter extends BasePresenter<CardPackageModel> {

    public void myZhekouCardList(final CardPackageView cardPackageView) {
        // This guard keeps the model from reading userId from a null user.
        if (UserInfoEntity.getUserInfo() == null) {
            Toast.makeText(getContext(), "你还没登录哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only onSuccess is overridden, so only a successful response reaches the view.
        getModel().myZhekouCardList(new HttpCallBack2<List<IntegralProductListEntity>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<IntegralProductListEntity> integralProductListInfos) {
                cardPackageView.getZhekouCardListSuccess(integralProductListInfos);
            }
        });
    }

    public void myYouHuiQuanList(final CardPackageView cardPackageView) {
        if (UserInfoEntity.getUserInfo() == null) {
            Toast.makeText(getContext(), "你还没登录哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        getModel().myYouHuiQuanList(new HttpCallBack2<List<YouHuiEntity>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<YouHuiEntity> youHuiEntities) {
                cardPackageView.getYouHuiQuanListSuccess(youHuiEntities);
            }
        });
    }
}
