/*
 * Registers a new account: the user asks for an SMS code, then submits the code, a password and an
 * optional invitation code. getCode stores the phone number and the x/y pair, and doRegister
 * reuses them, so the code must be requested first. Server replies and countdown ticks meet in
 * handleMessage, and the back key returns to LoginActivity.
 */
package com.zalvania.toutime.ui;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.BaseTool;
import com.zalvania.toutime.util.MD5Util;
import com.zalvania.toutime.view.MyButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    private EditText et_phoneNum, et_verifyCode, et_inviteCode, et_psd;
    private MyButton btn_getCode;
    private String mPhoneNum;
    private Timer timer;
    private int mSeconds;
    /**
     * Computed by getCode and sent again unchanged by doRegister.
     */
    private int x, y;


    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_register);
        et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        et_inviteCode = (EditText) findViewById(R.id.et_inviteCode);
        et_psd = (EditText) findViewById(R.id.et_psd);
        btn_getCode = (MyButton) findViewById(R.id.btn_getCode);
        // Click listeners are attached here, so registerListener has nothing left to do.
        btn_getCode.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.head_title)).setText(R.string.register);
    }

    @Override
    protected void registerListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getCode:
                // Removed so repeated taps send one request; restored on a bad number or when the
                // countdown ends.
                btn_getCode.setOnClickListener(null);
                getCode();
                break;
            case R.id.btn_confirm:
                // mPhoneNum is set only by getCode, so confirming before any code request does
                // nothing; it holds the number from the last getCode even if the field was edited
                // since.
                if (mPhoneNum != null) {
                    doRegister();
                }

                break;

        }
    }


    private void getCode() {
        // Uses type 1, where the login screen uses 3; mPhoneNum is assigned before validation, so
        // even an invalid number enables the confirm button.
        mPhoneNum = et_phoneNum.getText().toString().trim();
        if (!BaseTool.isMobileNO(mPhoneNum)) {
            showToast("请输入正确的手机号码");
            btn_getCode.setOnClickListener(this);
            return;
        }


        x = getRandom();
        y = getY(x, mPhoneNum);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", mPhoneNum));
        params.add(new BasicNameValuePair("type", "1"));
        params.add(new BasicNameValuePair("paramX", x + ""));
        params.add(new BasicNameValuePair("paramY", y + ""));
        ThreadPoolUtils.execute(new JsonRunnable(handler,
                HttpConstant.obtainVerificationCode, params, 1));
    }

    /**
     * Requires both the verification code and the password; the password goes through
     * MD5Util.digest, the invitation code is added only when not empty, and the reply arrives as
     * message 3.
     */
    private void doRegister() {
        String verifyCode = et_verifyCode.getText().toString().trim();
        String psd = et_psd.getText().toString().trim();
        String inviteCode = et_inviteCode.getText().toString().trim();
        if (verifyCode.equals("") || psd.equals("")) {
            showToast(getString(R.string.input_verifyCodeAndPsd));
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userphone", mPhoneNum));
        params.add(new BasicNameValuePair("code", verifyCode));
        params.add(new BasicNameValuePair("paramX", x + ""));
        params.add(new BasicNameValuePair("paramY", y + ""));
        params.add(new BasicNameValuePair("password", MD5Util.digest(psd)));
        if (!inviteCode.equals("")) {
            params.add(new BasicNameValuePair("invitationCode", inviteCode));
        }
        params.add(new BasicNameValuePair("phoneType", "1"));//注册类型，原生安卓是1
        params.add(new BasicNameValuePair("marketType", BaseContent.MARKETTYPE));//类别
        ThreadPoolUtils.execute(new JsonRunnable(handler,
                HttpConstant.registerUser, params, 3));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                showSeconds();
                break;
            case 2:
                // Counts 60 down to 0 one second at a time, showing 59 first; at 0 the timer
                // stops, the button text changes and the button is re-enabled.
                mSeconds--;
                btn_getCode.setText(mSeconds + "秒");
                if (mSeconds == 0) {
                    timer.cancel();
                    btn_getCode.setText("重新获取");
                    btn_getCode.setOnClickListener(this);
                }
                break;


            case 3:
                InfoThr info = gson.fromJson(msg.obj.toString(), InfoThr.class);

                // The screen finishes whether or not the reply parsed into an object.
                if (info!=null){
                    localSaveUtils.saveUserInfo(gson.toJson(info.rows));
                    localSaveUtils.saveUserInfoChanged(true);
                }

                finishActivity();
                break;


        }
        return super.handleMessage(msg);
    }

    private void showSeconds() {
        mSeconds = 60;
        // First tick one second after scheduling, then one per second.
        timer = new Timer();
        timer.schedule(new MyTimerTask(), 1000, 1000);// 延时1000ms后执行，1000ms执行一次
    }

    /**
     * Posts message 2 from the timer thread so the button text changes in handleMessage.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = 2;
            handler.sendMessage(message);
        }
    }


    private int getRandom() {
        Random rMath = new Random();
        // Returns a value in 1000..9999.
        int x = rMath.nextInt(9000) + 1000;
        return x;
    }

    class InfoThr {
        UserInfo rows;
    }

    private int getY(int x2, String mPhoneNum) {
        // Same formula as LoginActivity: y = x² + 5x + 2 + 5·d, with d parsed from index 10 of the
        // number on. Example: x = 2000 and final digit 3 give 4000000 + 10000 + 2 + 15 = 4010017.
        int phoneNumLastFour = Integer.valueOf(mPhoneNum.substring(10));
        return ((int) Math.pow(x2, 2)) + 5 * x2 + 1 + 5 * phoneNumLastFour + 1;
    }

    private void toLoginActivity() {
        // Opens the login screen and closes this one; called from onKeyDown.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no ticks are posted after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens LoginActivity, and the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toLoginActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
