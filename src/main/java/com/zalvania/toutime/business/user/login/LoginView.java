/*
 * Callback the login screen implements to learn that login succeeded.
 */
package com.zalvania.toutime.business.user.login;

import com.zalvania.toutime.base.BaseView;

public interface LoginView  extends BaseView {
    void loginSuccess();
}
