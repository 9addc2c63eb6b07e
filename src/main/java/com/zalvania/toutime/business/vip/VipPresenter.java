/*
 * Requests grade information through VipModel and passes the parsed GradeInfoEntity to the view.
 * Only onSuccess is overridden, so the view hears only about successful requests.
 */
package com.zalvania.toutime.business.vip;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.GradeInfoEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class VipPresenter extends BasePresenter<VipModel> {

    /**
     * 获取用户等级信息
     */
    public void findUserGradeInfo(final VipView vipView) {
        getModel().findUserGradeInfo(new HttpCallBack2<GradeInfoEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, GradeInfoEntity gradeInfoEntity) {
                vipView.findUserGradeInfoSuccess(gradeInfoEntity);
            }
        });
    }
}
