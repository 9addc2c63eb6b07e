/*
 * Profile screen that shows the stored user info and lets the user change avatar, name, nickname
 * and sex, or open the phone, login-password and pay-password screens. Text and sex edits are
 * written to the locally saved UserInfoEntity first and then pushed to the server through
 * UserInfoPresenter.editUserInfo; the avatar path arrives later as an EventBus event once the
 * camera screen finishes. A successful edit refreshes the display and posts
 * EDIT_USER_INFO_SUCCESS, which this activity also receives and answers with another refresh. The
 * activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.zalvania.toutime.business.user.info;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.image.camera.CameraActivity;
import com.zalvania.toutime.business.image.camera.CameraPresenter;
import com.zalvania.toutime.business.user.alter_phone.AlterPhoneActivity;
import com.zalvania.toutime.business.user.alter_pwd.AlterPwdActivity;
import com.zalvania.toutime.business.user.pay_pwd.SettingPayPasswordActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.custom.dialog.CustomDrawer;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserInfoActivity extends BaseActivity<UserInfoPresenter> implements EasyPermissions.PermissionCallbacks,UserInfoView {
    /**
     * Labels for the drawers opened below; the listeners act on the item position, so each array's
     * order must match the branches that read it.
     */
    private String[] choose = {"拍照", "从手机相册选择"};
    private String[] sex = {"男", "女"};
    private String[] choosePassword = {"通过旧密码方式", "从手机验证方式"};

    private ImageView ivUserAvatar;
    private TextView tvUserName,tvUserNick, tvSex, tvPhone;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_info);
        ivUserAvatar = (ImageView) findViewById(R.id.ivUserAvatar);
        tvUserName = (TextView) findViewById(R.id.tvNickName);
        tvUserNick = (TextView) findViewById(R.id.tvUserNick);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        batchSetOnClickListener(new int[]{
                R.id.rlUserAvatar,
                R.id.rlUserName,
                R.id.rlUserNick,
                R.id.rlSex,
                R.id.rlPhone,
                R.id.rlPassword,
                R.id.rlPayPassword
        });
        // Registration lets onEventMainThread receive the camera result and edit notifications
        // until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("个人信息");
    }

    @Override
    protected void initData() {
        // Reads the locally saved user info on each call, so calling this again after saveUserInfo
        // or a server update refreshes the shown fields; the phone label is left as is when
        // userAccount is empty.
        UserInfoEntity userInfo = UserInfoEntity.getUserInfo();
        PicassoUtil.getInstance().loadImgForCircle(R.drawable.icon_unlogin_avatar, userInfo.userLogo, ivUserAvatar);
        tvUserName.setText(userInfo.userName);
        tvUserNick.setText(userInfo.userNickname);
        // Any userSex other than USER_INFO_SEX_MAN is shown as female.
        tvSex.setText(userInfo.userSex==UserInfoEntity.USER_INFO_SEX_MAN?"男":"女");
        if (!TextUtils.isEmpty(userInfo.userAccount)) {
            tvPhone.setText(userInfo.userAccount);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reached directly from requestCameraPermission when camera permission is already held, or
        // from EasyPermissions after a request; either way the user then picks camera or album.
        CustomDrawer customDrawer = new CustomDrawer(this);
        customDrawer.openDrawer(choose, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {//拍照
                    CameraActivity.startThisActivity(UserInfoActivity.this, CameraActivity.TYPE_CAMERA);
                } else if (position == 1) {//从手机相册选择
                    CameraActivity.startThisActivity(UserInfoActivity.this, CameraActivity.TYPE_SELECT_ALBUM);
                }
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the camera request code opens the settings dialog; denials for other codes are
        // ignored.
        if (requestCode == UserInfoPresenter.REQUEST_CAMERA) {
            CustomDialog permissDialog = new CustomDialog(this);
            // Not cancelable, so the user must choose between opening settings and the cancel
            // toast.
            permissDialog.setCancelable(false);
            permissDialog.permissDialog("拍照", new CustomDialog.DialogEventCallback() {
                @Override
                public void onSure() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Opens this app's own details page in system settings, where permissions can
                    // be turned on by hand.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                    Toast.makeText(UserInfoActivity.this, "请点击“设置”-“权限管理”-打开所需权限", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void onEventMainThread(EventEntity eventEntity) {
        switch (eventEntity.getEventId()) {
            case EventEntity.CAMERA_SUCCESS:
                CameraPresenter cameraPresenter = new CameraPresenter();
                cameraPresenter.setContext(this);
                String path = (String) eventEntity.getParamMap().get("PATH");
                // Shows the picked file at once as a preview before the upload finishes; the path
                // comes from the event's PATH entry.
                PicassoUtil.getInstance().loadImgForCircle("file://" + path, ivUserAvatar);
                getPresenter().editUserInfo(this, path);
                break;
            // Also delivered for this activity's own post in editUserInfoSuccess, so initData runs
            // again after that method.
            case EventEntity.EDIT_USER_INFO_SUCCESS:
                initData();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlUserAvatar:
                getPresenter().requestCameraPermission(this);
                break;
            case R.id.rlUserName:
                // Name, nickname and sex edits follow one pattern: change the saved
                // UserInfoEntity, save it, then call editUserInfo with a null path, which reads
                // every field back from that saved copy and sends them without an image.
                new CustomDialog(this).inputTextDialog("用户名", UserInfoEntity.getUserInfo().userName, new CustomDialog.DialogEventCallback() {
                    @Override
                    public void onSure(String msg) {
                        UserInfoEntity userInfo = UserInfoEntity.getUserInfo();
                        userInfo.userName = msg;
                        UserInfoEntity.saveUserInfo(userInfo);
                        getPresenter().editUserInfo(UserInfoActivity.this, null);
                    }
                });
                break;
            case R.id.rlUserNick:
                new CustomDialog(this).inputTextDialog("昵称", UserInfoEntity.getUserInfo().userNickname, new CustomDialog.DialogEventCallback() {
                    @Override
                    public void onSure(String msg) {
                        UserInfoEntity userInfo = UserInfoEntity.getUserInfo();
                        userInfo.userNickname = msg;
                        UserInfoEntity.saveUserInfo(userInfo);
                        getPresenter().editUserInfo(UserInfoActivity.this, null);
                    }
                });
                break;
            case R.id.rlSex:
                CustomDrawer customDrawer = new CustomDrawer(this);
                customDrawer.openDrawer(sex, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        UserInfoEntity userInfo = UserInfoEntity.getUserInfo();
                        // Positions match the sex array: 0 is man and 1 is woman; any other
                        // position leaves userSex unchanged but still sends the update.
                        if (position == 0){
                            userInfo.userSex = UserInfoEntity.USER_INFO_SEX_MAN;
                        }else if (position == 1){
                            userInfo.userSex = UserInfoEntity.USER_INFO_SEX_WOMAN;
                        }
                        UserInfoEntity.saveUserInfo(userInfo);
                        getPresenter().editUserInfo(UserInfoActivity.this, null);
                    }
                });
                break;
            case R.id.rlPhone:
                AlterPhoneActivity.startThisActivity(this,false);
                break;
            case R.id.rlPassword:
                CustomDrawer customDrawerByPwd = new CustomDrawer(this);
                customDrawerByPwd.openDrawer(choosePassword, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 changes the password using the old one; position 1 uses phone
                        // verification, needs a bound phone and reuses SettingPayPasswordActivity
                        // in UPDATE_PASSWORD mode.
                        if (position == 0) {
                            AlterPwdActivity.startThisActivity(UserInfoActivity.this);
                        } else if (position == 1) {
                            if (TextUtils.isEmpty(UserInfoEntity.getUserInfo().userAccount)) {
                                Toast.makeText(UserInfoActivity.this, "请先绑定手机号", Toast.LENGTH_SHORT).show();
                            } else {
                                SettingPayPasswordActivity.startThisActivity(UserInfoActivity.this,UserInfoEntity.getUserInfo().userAccount,SettingPayPasswordActivity.UPDATE_PASSWORD);
                            }
                        }
                    }
                });
                break;
            case R.id.rlPayPassword:
                // Pay-password setup needs a bound phone (userAccount); without one it stops with
                // a toast.
                if (TextUtils.isEmpty(UserInfoEntity.getUserInfo().userAccount)) {
                    Toast.makeText(this, "请先绑定手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                SettingPayPasswordActivity.startThisActivity(this, UserInfoEntity.getUserInfo().userAccount,SettingPayPasswordActivity.FORAGE_PAY_PWD);
                break;
        }
    }

    @Override
    public void editUserInfoSuccess() {
        // Refreshes from the saved info, which the image branch of editUserInfo has already
        // updated with the returned logo value, then notifies other subscribers.
        initData();
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new EventEntity(EventEntity.EDIT_USER_INFO_SUCCESS));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register call in initView so the bus keeps no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
