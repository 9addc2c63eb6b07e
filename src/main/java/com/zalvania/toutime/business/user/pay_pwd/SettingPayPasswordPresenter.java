/*
 * Validates pay-password and login-password input and passes valid requests to
 * SettingPayPasswordModel, reporting success through SettingPayPasswordView and failure as a toast
 * of the server message. Each validating method checks its fields in order and stops at the first
 * empty or wrong one with a toast, so no request is sent until every check passes. getVerifyCode
 * does no checks and always sends.
 */
package com.zalvania.toutime.business.user.pay_pwd;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class SettingPayPasswordPresenter extends BasePresenter<SettingPayPasswordModel> {
    public void getVerifyCode(final SettingPayPasswordView settingPayPasswordView, String phoneNumber) {

        // The view is told only on success, which is what starts the countdown in the activity; a
        // failure leaves the code button enabled.
        getModel().getVerifyCode(phoneNumber, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, Object baseBean) {
                settingPayPasswordView.getVerifyCodeSuccess();
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity2) {
                Toast.makeText(getContext(), httpClientEntity2.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void forgetUserPayPassword(final SettingPayPasswordView settingPayPasswordView, String phoneNumber, String code, String pwd, String pwdConfirm) {
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(getContext(), "请输入支付密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwdConfirm)) {
            Toast.makeText(getContext(), "请确认支付密码", Toast.LENGTH_SHORT).show();
        } else if (!pwd.equals(pwdConfirm)) {
            Toast.makeText(getContext(), "两次输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            getModel().forgetUserPayPassword(phoneNumber, code, pwd, new HttpCallBack2() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity2, Object baseBean) {
                    settingPayPasswordView.forgetUserPayPasswordSuccess();
                }

                @Override
                public void onFailure(HttpClientEntity2 httpClientEntity2) {
                    Toast.makeText(getContext(), httpClientEntity2.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void updateUserPasswordNew(final SettingPayPasswordView settingPayPasswordView, String phoneNumber, String code, String pwd) {
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(getContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            Toast.makeText(getContext(), "亲，密码至少6位哦", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() > 20) {
            Toast.makeText(getContext(), "亲，密码至多20位哦", Toast.LENGTH_SHORT).show();
        } else {
            // The phone number is not validated here; it comes from the activity's tvPhone text.
            getModel().updateUserPasswordNew(phoneNumber, code, pwd, new HttpCallBack2() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity2, Object baseBean) {
                    settingPayPasswordView.updateUserPasswordNewSuccess();
                }

                @Override
                public void onFailure(HttpClientEntity2 httpClientEntity2) {
                    Toast.makeText(getContext(), httpClientEntity2.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
