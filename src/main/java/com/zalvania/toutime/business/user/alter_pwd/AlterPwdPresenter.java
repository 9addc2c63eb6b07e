/*
 * Checks a password change locally and, if it passes, sends it through AlterPwdModel for the user
 * in the cached user info. On success it calls AlterPwdView.updateUserPasswordSuccess; on failure
 * it shows the server message as a toast.
 */
package com.zalvania.toutime.business.user.alter_pwd;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class AlterPwdPresenter extends BasePresenter<AlterPwdModel> {

    public void updateUserPasswordNew(final AlterPwdView alterPwdView, String oldPwd, String newPwd) {
        // The old password is only checked for presence, while the new one must be 6 to 20
        // characters, inclusive. The checks run in order, so a 3-character new password gets the
        // minimum prompt and nothing is sent.
        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(getContext(), "请输入旧密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(getContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (newPwd.length() < 6) {
            Toast.makeText(getContext(), "亲，密码至少6位哦", Toast.LENGTH_SHORT).show();
        } else if (newPwd.length() > 20) {
            Toast.makeText(getContext(), "亲，密码至多20位哦", Toast.LENGTH_SHORT).show();
        } else {
            getModel().updateUserPasswordNew(UserInfoEntity.getUserInfo().userId, oldPwd, newPwd, new HttpCallBack2() {

                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                    alterPwdView.updateUserPasswordSuccess();
                }

                @Override
                public void onFailure(HttpClientEntity2 httpClientEntity) {
                    // The view is not notified on failure, so it stays open with the user's input.
                    Toast.makeText(AlterPwdPresenter.this.getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
