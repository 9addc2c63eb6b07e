/*
 * Validates the phone-binding input on the UI side and forwards it to AlterPhoneModel, reporting
 * outcomes to the AlterPhoneView passed in each call. Checks run in a fixed order, and the first
 * failure shows a toast and stops, so no request is sent for bad input. Server failures show the
 * response message as a toast, and successes call the matching view method.
 */
package com.zalvania.toutime.business.user.alter_phone;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.FormatUtil;

public class AlterPhonePresenter extends BasePresenter<AlterPhoneModel> {

    /**
     * 获取验证码
     *
     * @param phoneNumber
     */
    public void getVerifyCode(final AlterPhoneView alterPhoneView, String phoneNumber) {
        // An empty number is caught before the format check, so an empty field gets its own prompt
        // rather than the format error.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getContext(), "请输入绑定的手机号", Toast.LENGTH_SHORT).show();
        } else if (!FormatUtil.isMobileNO(phoneNumber)) {
            Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            getModel().getVerifyCode(phoneNumber, new HttpCallBack2() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                    // Only a successful response starts the countdown in the view.
                    alterPhoneView.requestVerifyCodeSuccess();
                }

                @Override
                public void onFailure(HttpClientEntity2 httpClientEntity) {
                    // The server's message is shown as is, and the view is not notified, so the
                    // countdown never starts and the button stays usable.
                    Toast.makeText(AlterPhonePresenter.this.getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 绑定新手机号
     *
     * @param phoneNumber
     * @param verifyCode
     * @param password
     */
    public void registNewPhoneNumber(final AlterPhoneView alterPhoneView, String phoneNumber, String verifyCode, String password) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getContext(), "请输入绑定的手机号", Toast.LENGTH_SHORT).show();
        } else if (!FormatUtil.isMobileNO(phoneNumber)) {
            Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(getContext(), "请输入初始密码", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(getContext(), "亲，密码至少6位哦", Toast.LENGTH_SHORT).show();
        } else if (password.length() > 20) {
            Toast.makeText(getContext(), "亲，密码至多20位哦", Toast.LENGTH_SHORT).show();
        } else {
            // userId is read from the cached user info when the request is sent, and the typed
            // password goes to the model, which digests it.
            getModel().registNewPhoneNumber(UserInfoEntity.getUserInfo().userId, phoneNumber, verifyCode, password, new HttpCallBack2() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                    alterPhoneView.resetPhoneNumberSuccess();
                }

                @Override
                public void onFailure(HttpClientEntity2 httpClientEntity) {
                    // On failure the view is left open with its input kept, so the user can
                    // correct it and confirm again.
                    Toast.makeText(AlterPhonePresenter.this.getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
