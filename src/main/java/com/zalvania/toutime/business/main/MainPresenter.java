/*
 * Turns the main screen's network replies into MainView calls. Every successful version reply
 * saves today's date under versionDatestring, which MainActivity reads to skip further checks that
 * day. When needUpdate is 1, the view is asked for an update dialog that is forced only when
 * status is 2; status 1, for example, gives a dialog that is not forced. Any other needUpdate
 * value leads to versionNoUpdate. findInviteSwitch passes the switch entity straight to the view.
 */
package com.zalvania.toutime.business.main;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.CheckVersionEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.SwitchInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainPresenter extends BasePresenter<MainModel> {
    public void findInviteSwitch(final MainView mainView) {
        getModel().findInviteSwitch(new HttpCallBack2<SwitchInfoEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, SwitchInfoEntity switchEntity) {
                mainView.findInviteSwitchSuccess(switchEntity);
            }
        });
    }

    public void versionCheck(final MainView view) {
        getModel().versionCheck(new HttpCallBack2<CheckVersionEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, CheckVersionEntity checkVersionEntity) {
                boolean needForce = true;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = simpleDateFormat.format(new Date());
                SPUtils.putString("versionDatestring", dateString);
                if (checkVersionEntity.needUpdate == 1) {
                    if (checkVersionEntity.status != 2) needForce = false;
                    view.versionUpdate(needForce, checkVersionEntity.appUrl, checkVersionEntity.tips);
                } else {
                    view.versionNoUpdate();
                }
            }
        });
    }
}
