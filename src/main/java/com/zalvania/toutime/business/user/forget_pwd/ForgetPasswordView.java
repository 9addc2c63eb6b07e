/*
 * Callbacks the presenter uses to report successful server responses.
 */
package com.zalvania.toutime.business.user.forget_pwd;

import com.zalvania.toutime.base.BaseView;

public interface ForgetPasswordView extends BaseView {
    public void requestVerifyCodeSuccess();
    void forgetPwdSuccess();
}
