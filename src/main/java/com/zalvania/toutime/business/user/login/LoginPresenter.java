/*
 * Validates login input and, when it passes, asks LoginModel to log in, then stores the returned
 * user and tells the LoginView. The checks run in a fixed order and only the first failing one
 * shows a toast, so nothing is sent until all of them pass.
 */
package com.zalvania.toutime.business.user.login;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.FormatUtil;

public class LoginPresenter extends BasePresenter<LoginModel> {
    public void login(final LoginView loginView, String phone, String pwd) {
                if (phone == null || phone.equals("")) {
            Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!FormatUtil.isMobileNO(phone)) {
            Toast.makeText(getContext(), "手机号输入错误", Toast.LENGTH_SHORT).show();
        } else if (pwd == null || pwd.equals("")) {
            Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            // Accepted lengths are 6 to 20 inclusive: a 5-character password stops here, and a
            // 20-character one also passes the next check.
            Toast.makeText(getContext(), "亲，密码至少6位哦", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() > 20) {
            Toast.makeText(getContext(), "亲，密码至多20位哦", Toast.LENGTH_SHORT).show();
        } else {
            getModel().loginByPwd(phone, pwd, new HttpCallBack2<UserInfoEntity>() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity2, UserInfoEntity userInfoEntity) {
                    // The user is saved before the view is told, so code run by loginSuccess can
                    // read it back through getUserInfo.
                    UserInfoEntity.saveUserInfo(userInfoEntity);
                    System.out.println(UserInfoEntity.getUserInfo().userId);
                    loginView.loginSuccess();
                }

                @Override
                public void onFailure(HttpClientEntity2 httpClientEntity2) {
                    Toast.makeText(getContext(), httpClientEntity2.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
