/*
 * Logs in with phone number and password on a screen that LoginActivity starts for a result.
 * doLogin validates the input, finsUserLoginInfo posts it with message code 1000, and
 * handleMessage stores the returned user. It then reports RESULT_OK to the caller and queues
 * message 1001 to set the JPush alias from the user id.
 */
package com.zalvania.toutime.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.BaseTool;
import com.zalvania.toutime.util.MD5Util;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.view.MyButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账号密码登录
 */
public class LoginWithPwdActivity extends BaseActivity {
    private ImageButton ibt_back;
    private CleanableEditText et_phone;
    private CleanableEditText et_pwd;
    private MyButton btn_login;
    private String mAccount, mPwd;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_login_with_pwd);
        ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        et_phone = (CleanableEditText) findViewById(R.id.et_phone);
        et_pwd = (CleanableEditText) findViewById(R.id.et_pwd);
        btn_login = (MyButton) findViewById(R.id.btn_login);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.head_title)).setText(R.string.login_pwd);
        ibt_back.setImageResource(R.drawable.ic_back);
        ibt_back.setVisibility(View.VISIBLE);
        btn_login.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerListener() {
        ibt_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishActivity();
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_forget:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Checks in order: non-empty phone, a number accepted by BaseTool.isMobileNO, non-empty
     * password, then a trimmed length of 6 to 20 characters; the first failure shows its toast and
     * stops.
     */
    private void doLogin() {
        mAccount = et_phone.getText().toString().trim();
        mPwd = et_pwd.getText().toString().trim();
        if (mAccount.equals("") || mAccount == null) {
            showToast("请输入手机号");
            return;
        }
        if (!BaseTool.isMobileNO(mAccount)) {
            showToast("手机号输入错误");
            return;
        }

        if (mPwd.equals("") || mPwd == null) {
            showToast("请输入密码");
            return;
        }

        if (mPwd.length() < 6) {
            showToast("亲，密码至少6位哦");
            return;
        }
        if (mPwd.length() > 20) {
            showToast("亲，密码至多20位哦");
            return;
        }
        finsUserLoginInfo(mAccount, mPwd);

    }

    private void finsUserLoginInfo(final String mAccount, String pwd) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", mAccount));
        // The password is sent as the output of MD5Util.digest, not as typed.
        params.add(new BasicNameValuePair("password", MD5Util.digest(pwd)));
        // The 1000 here is the case handleMessage handles for the reply.
        ThreadPoolUtils.execute(new JsonRunnable(handler,
                HttpConstant.loginApp, params, 1000));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // A reply without rows leaves the screen open with no message.
                Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
                if (mInfo.rows != null) {
                    localSaveUtils.saveUserInfo(gson.toJson(mInfo.rows));
                    localSaveUtils.saveUserInfoChanged(true);
                    // RESULT_OK makes LoginActivity close as well, since it started this screen
                    // with request code 1000.
                    setResult(RESULT_OK);
                    showToast("登录成功");
                    // 保存推送别名
                    JPushInterface.resumePush(LoginWithPwdActivity.this);
                    JPushInterface.init(LoginWithPwdActivity.this);
                    // The alias is set through message 1001 so mAliasCallback can retry it the
                    // same way.
                    handler.sendMessage(handler.obtainMessage(
                            1001, mInfo.rows.userId));
                    finishActivity();
                }
                break;
            case 1001:
                JPushInterface.setAliasAndTags(getApplicationContext(), msg.obj.toString(), null, mAliasCallback);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 0 ends quietly, 6002 resends the alias as message 1001 after 60 seconds, and other codes are
     * dropped.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    handler.sendMessageDelayed(handler.obtainMessage(
                            1001, alias), 60 * 1000);
                    break;
                default:
                    String sx = "Failed with errorCode = " + code;
                    break;
            }

        }
    };

    /**
     * Gson target for the login reply; rows is null when no user is returned.
     */
    class Info {
        UserInfo rows;
    }
}
