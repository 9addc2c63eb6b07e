/*
 * Requests camera permission for the avatar picker and sends profile edits built from the locally
 * saved user info.
 */
package com.zalvania.toutime.business.user.info;

import android.Manifest;
import android.app.Activity;

import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;

public class UserInfoPresenter extends BasePresenter<UserInfoModel>{
    /**
     * Request code that UserInfoActivity.onPermissionsDenied compares against to recognise the
     * camera request.
     */
    public static int REQUEST_CAMERA = 100;
    public void requestCameraPermission(EasyPermissions.PermissionCallbacks permissionCallbacks){
        String[] perms = {Manifest.permission.CAMERA};
        // When permission is already held, onPermissionsGranted is called directly with the same
        // code, so the caller follows one path either way.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            permissionCallbacks.onPermissionsGranted(REQUEST_CAMERA, new ArrayList<String>() {{
                add(Manifest.permission.CAMERA);
            }});
        } else {
            // The cast requires the presenter's context to be an Activity.
            EasyPermissions.requestPermissions((Activity) getContext(), "请打开拍照权限",REQUEST_CAMERA, perms);
        }
    }
    public void editUserInfo(final UserInfoView userInfoView,String imagePath) {
        UserInfoEntity userInfo = UserInfoEntity.getUserInfo();
        // userSex is turned into a string by concatenation; only success is handled here, so a
        // failed update shows nothing from this callback.
        getModel().editUserInfo(userInfo.userId, imagePath, userInfo.userName,userInfo.userSex+"",userInfo.userNickname, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                userInfoView.editUserInfoSuccess();
            }
        });
    }
}
