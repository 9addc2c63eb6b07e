/*
 * Connects the master detail view to its model. It forwards the id to the model and, on success,
 * passes the parsed list of MasterDetailsEntity straight to the view.
 */
package com.zalvania.toutime.business.course.master_share.referral;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.MasterDetailsEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

public class MasterShareReferralPresenter extends BasePresenter<MasterShareReferralModel> {
    public void getMasterDetails(final MasterShareReferralView masterShareReferralView, String masterId) {
        getModel().getMasterDetails(masterId, new HttpCallBack2<List<MasterDetailsEntity>>() {
            // This callback overrides only onSuccess, so the view is called only when a list
            // arrives.
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, List<MasterDetailsEntity> masterDetailsEntities) {
                masterShareReferralView.getMasterDetailsSuccess(masterDetailsEntities);
            }
        });
    }
}
