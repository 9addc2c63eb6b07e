/*
 * Callback contract that the master detail presenter uses to deliver the loaded list to the
 * screen.
 */
package com.zalvania.toutime.business.course.master_share.referral;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.MasterDetailsEntity;

import java.util.List;

public interface MasterShareReferralView extends BaseView {

    void getMasterDetailsSuccess(List<MasterDetailsEntity> masterDetailsEntities);
}
