/*
 * Callbacks that TouPresenter makes once its requests succeed.
 */
package com.zalvania.toutime.business.fragment.tou;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.entity.TouTimePageEntity;

public interface TouView extends BaseView {
    /**
     * Receives the first entry of the banner list; it is never called for an empty list.
     */
    void findOtherBannerListSuccess(OtherBannerListEntity otherBannerListEntity);

    void findWhenStealingSuccess(TouTimePageEntity touTimePageEntity);

    /**
     * Called only when the invite switch is 1.
     */
    void findInviteSwitchSuccess();
}
