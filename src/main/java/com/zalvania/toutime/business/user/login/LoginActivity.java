/*
 * Phone-and-password sign-in screen that hands trimmed input to the presenter and handles its
 * success callback. On success it may open the main screen, then posts a close event for the
 * code-login screen and a login event that subscribers such as the profile tab redraw on, and then
 * finishes.
 */
package com.zalvania.toutime.business.user.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.main.MainActivity;
import com.zalvania.toutime.business.user.forget_pwd.ForgetPasswordActivity;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.utils.SPUtils;

import de.greenrobot.event.EventBus;

/**
 * 账号密码登录
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {

    private EditText etPhone, etPassword;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login_pwd);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPassword = (EditText) findViewById(R.id.etPassword);
        batchSetOnClickListener(new int[]{R.id.btnLogin, R.id.tvForgetPwd});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("密码登录");
    }

    @Override
    public void loginSuccess() {
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        // The main screen opens only when this stored flag is true; a missing key reads as false.
        if (SPUtils.getBoolean("isGuideGoToRegist_booleanboolean", false)) {
            MainActivity.startThisActivity(this);
        }
        // 关闭验证码登录界面，通知登录成功
        EventBus.getDefault().post(new EventEntity(EventEntity.FINISH_REGIST));
        // Both events are posted before finish, with the close event first, so subscribers update
        // while this screen closes.
        EventBus.getDefault().post(new EventEntity(EventEntity.LOGIN_SUCCESS));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // The activity is passed as the view so the presenter can call loginSuccess back.
                getPresenter().login(this, etPhone.getText().toString().trim(), etPassword.getText().toString().trim());
                break;
            case R.id.tvForgetPwd:
                ForgetPasswordActivity.startThisActivity(this);
                break;
        }
    }
}
