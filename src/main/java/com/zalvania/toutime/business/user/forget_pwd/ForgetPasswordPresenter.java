/*
 * Validates input for the forgot-password screen, showing a toast and stopping at the first failed
 * check, and only then asks ForgetPasswordModel to send the request. Server success is forwarded
 * to the ForgetPasswordView passed in, and server failure shows the message carried by the
 * response.
 */
package com.zalvania.toutime.business.user.forget_pwd;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.FormatUtil;
import com.zalvania.toutime.utils.StringUtil;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordModel>{

    /**
     * The view is passed per call rather than held, so each callback reports to whichever view
     * started that request.
     */
    public void getVerifyCode(final ForgetPasswordView forgetPasswordView,String phone){
        if (!FormatUtil.isMobileNO(phone)){
            Toast.makeText(getContext(),"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
        }else {
            getModel().getVerifyCode(phone, new HttpCallBack2() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                    forgetPasswordView.requestVerifyCodeSuccess();
                }

                @Override
                public void onFailure(HttpClientEntity2 httpClientEntity) {
                    // On failure only the server's message is shown; the view's countdown is not
                    // started.
                    Toast.makeText(getContext(),httpClientEntity.getMsg(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Checks run in order: phone present, phone format, password present, confirmation present,
     * both equal, then length 6 to 20 inclusive. For example, a matching 5-character pair stops at
     * the minimum-length toast. The verification code is not checked here and goes to the server
     * as typed.
     */
    public void resetPwd(final ForgetPasswordView forgetPasswordView, String phone, String pwd, String confirmPwd,String verifyCode) {
        if (StringUtil.isEmpty(phone)){
            Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
        }else if (!FormatUtil.isMobileNO(phone)){
            Toast.makeText(getContext(), "手机号输入错误", Toast.LENGTH_SHORT).show();
        }else if (StringUtil.isEmpty(pwd)){
            Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
        }else if (StringUtil.isEmpty(confirmPwd)){
            Toast.makeText(getContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
        }else if (!pwd.equals(confirmPwd)){
            Toast.makeText(getContext(), "密码与确认密码不一致", Toast.LENGTH_SHORT).show();
        }else if (pwd.length() < 6){
            Toast.makeText(getContext(), "亲，密码至少6位哦", Toast.LENGTH_SHORT).show();
        }else if (pwd.length() > 20){
            Toast.makeText(getContext(), "亲，密码至多20位哦", Toast.LENGTH_SHORT).show();
        }else {
            getModel().resetPwd(phone, pwd, verifyCode, new HttpCallBack2() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                    forgetPasswordView.forgetPwdSuccess();
                }

                @Override
                public void onFailure(HttpClientEntity2 httpClientEntity) {
                    Toast.makeText(getContext(),httpClientEntity.getMsg(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
