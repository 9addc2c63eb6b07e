/*
 * Fetches banners of a given type through the model and passes only the first entry to the view.
 */
package com.zalvania.toutime.business.pay.recharge_bean;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

public class RechargeBeanPresenter extends BasePresenter<RechargeBeanModel> {

    public void findOtherBanner(final RechargeBeanView rechargeBeanView, int type) {
        getModel().findOtherBanner(type, new HttpCallBack2<List<OtherBannerListEntity>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<OtherBannerListEntity> otherBannerListEntities) {
                // The null and empty checks keep get(0) from failing; in those cases the view is
                // not called, and any entries after the first are ignored.
                if (otherBannerListEntities != null && !otherBannerListEntities.isEmpty()) {
                    rechargeBeanView.findOtherBannerSuccess(otherBannerListEntities.get(0));
                }
            }
        });
    }

}
