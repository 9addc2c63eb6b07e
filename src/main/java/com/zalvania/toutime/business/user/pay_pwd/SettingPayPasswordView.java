/*
 * Callbacks the presenter calls after each successful request on this screen.
 */
package com.zalvania.toutime.business.user.pay_pwd;

import com.zalvania.toutime.base.BaseView;

public interface SettingPayPasswordView extends BaseView {
    void getVerifyCodeSuccess();

    void forgetUserPayPasswordSuccess();

    void updateUserPasswordNewSuccess();
}
