/*
 * Bridges the course screen and the network: each find method starts a request and forwards the
 * successful result to the CourseTrainView passed in. Banners come through RechargeHundredModel,
 * and courses come through this presenter's own CourseTrainModel. Both forward only onSuccess
 * results, so a failed request leaves the view as it was.
 */
package com.zalvania.toutime.business.course.train;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.business.pay.recharge_100.RechargeHundredModel;
import com.zalvania.toutime.entity.CourseTrainEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

public class CourseTrainPresenter extends BasePresenter<CourseTrainModel> {

    /**
     * Replaced on every findOtherBannerList call.
     */
    private RechargeHundredModel rechargeHundredModel;

    public void findOtherBannerList(final CourseTrainView courseTrainView, String type) {
        // Built fresh each time and given the presenter's context before use.
        rechargeHundredModel = new RechargeHundredModel();
        rechargeHundredModel.setContext(getContext());
        rechargeHundredModel.findOtherBannerList(type, new HttpCallBack2<List<OtherBannerListEntity>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<OtherBannerListEntity> otherBannerListEntities) {
                // When banners arrive, only the first one's logo is shown.
                if (otherBannerListEntities != null && !otherBannerListEntities.isEmpty()) {
                    courseTrainView.findOtherBannerListSuccess(otherBannerListEntities.get(0).bannerLogo);
                }
            }
        });
    }

    public void findCourseList(final CourseTrainView courseTrainView) {
        // The course list is handed to the view exactly as received, without a null or empty
        // check.
        getModel().findCourseList(new HttpCallBack2<List<CourseTrainEntity>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<CourseTrainEntity> courseTrainEntities) {
                courseTrainView.findCourseListSuccess(courseTrainEntities);
            }
        });
    }
}
