/*
 * Callback the password-change presenter calls once the server accepts the new password.
 */
package com.zalvania.toutime.business.user.alter_pwd;

import com.zalvania.toutime.base.BaseView;

public interface AlterPwdView extends BaseView {

    void updateUserPasswordSuccess();

}
