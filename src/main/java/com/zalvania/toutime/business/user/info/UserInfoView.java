/*
 * Callback the presenter calls when a profile update succeeds.
 */
package com.zalvania.toutime.business.user.info;

import com.zalvania.toutime.base.BaseView;

public interface UserInfoView extends BaseView{
    public void editUserInfoSuccess();
}
