/*
 * Fetches the two pieces of data for the shop screen and passes each one to the IntegralShopView
 * given in the call. The banner comes from RechargeHundredModel, and the balance comes from this
 * presenter's own IntegralShopModel.
 */
package com.zalvania.toutime.business.integral.shop;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.business.pay.recharge_100.RechargeHundredModel;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.entity.UserIntegralEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

public class IntegralShopPresenter extends BasePresenter<IntegralShopModel> {
    // 数据
    private RechargeHundredModel rechargeHundredModel;

    public IntegralShopPresenter() {

    }

    // 查询其它横幅图片，取第一张
    public void findOtherBannerList(final IntegralShopView integralShopView, String bannerType) {
        rechargeHundredModel = new RechargeHundredModel();
        rechargeHundredModel.setContext(getContext());
        rechargeHundredModel.findOtherBannerList(bannerType, new HttpCallBack2<List<OtherBannerListEntity>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, List<OtherBannerListEntity> entity) {
                // An empty list leaves the banner untouched. Otherwise only the first entry's
                // bannerLogo is used; for example, with three banners only the first one is shown.
                if (!entity.isEmpty()) {
                    integralShopView.findOtherBannerListSuccess(entity.get(0).bannerLogo);
                }
            }
        });
    }

    // 获取用户积分数据
    public void getUserIntegralCount(final IntegralShopView integralShopView) {
        // Precondition: a user must be logged in; IntegralShopActivity checks this before calling.
        getModel().findUserIntegral(UserInfoEntity.getUserInfo().userId, new HttpCallBack2<UserIntegralEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, UserIntegralEntity entity) {
                integralShopView.getUserIntegralCountSuccess(entity);
            }
        });
    }
}
