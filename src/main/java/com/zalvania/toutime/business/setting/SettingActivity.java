/*
 * Runs the settings screen: it shows the size of the image cache, toggles push notifications,
 * opens an about page and logs the user out. Clicks and the push switch are passed to
 * SettingPresenter, which reports back through the SettingView methods implemented here. initView
 * builds the views and asks for storage permission with request code 200. The cache size appears
 * only once write access is granted, either at once or later in onRequestPermissionsResult.
 * initData then sets the switch and the logout row from the stored user info.
 */
package com.zalvania.toutime.business.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.web.WebViewActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.custom.view.SlideSwitchView;
import com.zalvania.toutime.entity.UserInfoEntity;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingView {

    /**
     * Shows the cache size in megabytes with an "M" suffix. It stays unset until storage write
     * permission is granted.
     */
    private TextView tvImageSize;
    //消息通知按钮
    private SlideSwitchView sshMessage;
    //退出登录按钮
    private RelativeLayout rlUnLogin;
    private View viewUnloginLine;

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        tvImageSize = (TextView) findViewById(R.id.tvImageSize);
        sshMessage = (SlideSwitchView) findViewById(R.id.sshMessage);
        sshMessage.setShapeType(2);
        viewUnloginLine = findViewById(R.id.viewUnloginLine);
        rlUnLogin = (RelativeLayout) findViewById(R.id.rlUnlogin);

        // Registers the three rows whose ids onClick handles below.
        batchSetOnClickListener(new int[]{R.id.rlClearImage, R.id.rlAboutApp, R.id.rlUnlogin});
        sshMessage.setSlideListener(new SlideSwitchView.SlideListener() {
            @Override
            public void open() {
                // The switch's callback only sends the request. The stored isPush value changes
                // later, in settingJPushStatusSuccess, and only after the server accepts the
                // change.
                getPresenter().SettingJPushStatus(SettingActivity.this, UserInfoEntity.USER_INFO_JPUSH_OPEN);
            }

            @Override
            public void close() {
                getPresenter().SettingJPushStatus(SettingActivity.this, UserInfoEntity.USER_INFO_JPUSH_CLOSE);
            }
        });

        // 检查是否拥有权限
        String[] PERMISSIONS_STORAGE = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };

        try {
            // Only the write permission decides whether the size is read, although both storage
            // permissions are requested together.
            int permission = ActivityCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE"); //权限名称
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        PERMISSIONS_STORAGE,
                        200);
            } else {
                //已经授予权限
                tvImageSize.setText(getPresenter().getImagesSize()+"M");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 200 matches the request sent from initView. Permission is checked again instead of
        // reading grantResults, so a denial leaves the size label blank.
        if (requestCode == 200 && ActivityCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            tvImageSize.setText(getPresenter().getImagesSize()+"M");
        }
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("设置");
    }

    @Override
    protected void initData() {
        // A null user means logged out. Logout is hidden and the switch is shown off, because
        // there is no account to change.
        if (UserInfoEntity.getUserInfo() == null) {
            //未登录状态
            rlUnLogin.setVisibility(View.GONE);
            viewUnloginLine.setVisibility(View.GONE);
            sshMessage.setState(false);
        } else {
            // The switch is on only when the stored isPush equals USER_INFO_JPUSH_OPEN; any other
            // value shows it off.
            sshMessage.setState((UserInfoEntity.getUserInfo().isPush == UserInfoEntity.USER_INFO_JPUSH_OPEN) ? true : false);
        }
    }

    @Override
    public void clearImageCacheSuccess() {
        Toast.makeText(this,"图片清理成功",Toast.LENGTH_SHORT).show();
        // The label is set straight to zero rather than measuring the directory again.
        tvImageSize.setText("0.0M");
    }

    @Override
    public void settingJPushStatusSuccess(int pushStatus) {
        // This is reached only through the presenter, which sends the request only when user info
        // exists, so userInfo is non-null here.
        UserInfoEntity userInfo = UserInfoEntity.getUserInfo();
        userInfo.isPush = pushStatus;
        UserInfoEntity.saveUserInfo(userInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlClearImage:
                getPresenter().clearImageCache(this);
                break;
            case R.id.rlAboutApp:
                //关于偷时
                WebViewActivity.startThisActivity(this, "关于偷时", true, "http://user.shop.example/phone/about.html");
                break;
            case R.id.rlUnlogin:
                //退出登录
                CustomDialog customDialog = new CustomDialog(this);
                customDialog.unlogin(new CustomDialog.DialogEventCallback() {
                    @Override
                    public void onSure() {
                        // unLogin clears the stored user data. The logout row and its divider are
                        // then hidden so the action cannot be offered again on this screen.
                        SettingActivity.this.getPresenter().unLogin();
                        rlUnLogin.setVisibility(View.GONE);
                        viewUnloginLine.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }
}
