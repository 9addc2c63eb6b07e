package com.zalvania.toutime.business.master;

import com.zalvania.toutime.base.BaseView;

import java.util.List;

import old.project.entity.MasterInfo;
import old.project.entity.SuperManDetailInfo;

/**
 * Callbacks the presenter uses to hand results to the activity; all fire only on success except
 * findMoreNewsListSuccess, which also fires when a load-more fails.
 */
public interface MasterDetailView extends BaseView {
    void findMoreNewsListSuccess(List<SuperManDetailInfo> superManDetailInfos, MasterInfo masterInfo);

    void addCollectionInfoSuccess();

    void delCollectionInfoSuccess();

    void saveCancelOrderReasonSuccess();

    void addZanUserInfoSuccess();
}
