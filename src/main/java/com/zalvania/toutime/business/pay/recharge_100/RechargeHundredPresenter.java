/*
 * Runs the model's two requests and passes their results to the recharge view. Only onSuccess is
 * overridden, so failures go to whatever HttpCallBack2 does by default and the view hears nothing.
 */
package com.zalvania.toutime.business.pay.recharge_100;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.ChargeAcListEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

/**
 * Description:充值页presenter层
 */
public class RechargeHundredPresenter extends BasePresenter<RechargeHundredModel> {

    public void findOtherBannerList(final RechargeHundredView view, String type) {
        getModel().findOtherBannerList(type,new HttpCallBack2<List<OtherBannerListEntity>>() {

            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<OtherBannerListEntity> result) {
                // A null or empty banner list leaves the view untouched. Otherwise only the first
                // banner's logo URL is passed on.
                if (result != null && !result.isEmpty()) {
                    view.findOtherBannerListSuccess(result.get(0).bannerLogo);
                }
            }
        });
    }

    public void findChargeActList(final RechargeHundredView view) {
        getModel().findChargeActList(new HttpCallBack2<List<ChargeAcListEntity>>() {

            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<ChargeAcListEntity> result) {
                // The list is forwarded as-is, null included; the view checks size itself.
                view.findChargeActListSuccess(result);
            }
        });
    }
}
