/*
 * Turns TouModel replies into TouView calls and chooses what reaches the view. The view gets only
 * the first banner, the stats as received, and the invite callback only when the switch is on.
 * Each method passes a fresh callback holding the view, and only success is handled here.
 */
package com.zalvania.toutime.business.fragment.tou;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.entity.SwitchInfoEntity;
import com.zalvania.toutime.entity.TouTimePageEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

public class TouPresenter extends BasePresenter<TouModel> {
    public void findOtherBannerList(final TouView touView) {
        getModel().findOtherBannerList(new HttpCallBack2<List<OtherBannerListEntity>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<OtherBannerListEntity> otherBannerListEntities) {
                // An empty list passes nothing to the view; any entries after the
                // first are ignored.
                if (otherBannerListEntities.isEmpty()) {
                    return;
                }
                touView.findOtherBannerListSuccess(otherBannerListEntities.get(0));
            }
        });
    }

    public void findWhenStealing(final TouView touView) {
        // Reads userId straight from the stored user info, so callers must first check that a user
        // is logged in, as TouFragment does.
        getModel().findWhenStealing(UserInfoEntity.getUserInfo().userId, new HttpCallBack2<TouTimePageEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, TouTimePageEntity touTimePageEntity) {
                touView.findWhenStealingSuccess(touTimePageEntity);
            }
        });
    }

    public void findInviteSwitch(final TouView touView) {
        getModel().findInviteSwitch(new HttpCallBack2<SwitchInfoEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, SwitchInfoEntity switchInfoEntity) {
                // Only the value 1 counts as on; any other value leaves the view untouched.
                if (switchInfoEntity.inviteSwitch == 1) {
                    touView.findInviteSwitchSuccess();
                }
            }
        });
    }

}
