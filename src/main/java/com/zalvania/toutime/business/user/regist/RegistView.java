/*
 * Lists the callbacks RegistPresenter uses to report each sign-in result back to the screen, and
 * RegistActivity implements them.
 */
package com.zalvania.toutime.business.user.regist;

import com.zalvania.toutime.base.BaseView;

/**
 * 注册界面的View接口
 */
public interface RegistView extends BaseView{

    void requestVerifyCodeSuccess();
    void loginSuccess();
    void loginFailure(String msg);
    void QQLoginAccreditSuccess(String openId, String nickname, String haedimg);
    void threeLoginSuccessWithUnregist();
}
