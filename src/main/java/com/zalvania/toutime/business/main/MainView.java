/*
 * Callbacks through which MainPresenter reports version-check outcomes and the invite switch back
 * to the main screen.
 */
package com.zalvania.toutime.business.main;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.SwitchInfoEntity;

public interface MainView extends BaseView {

    void versionUpdate(boolean force, String url, String updateContent);

    void versionNoUpdate();

    void findInviteSwitchSuccess(SwitchInfoEntity switchInfoEntity);
}
