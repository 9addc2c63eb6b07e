/*
 * Forgot-password screen: button clicks pass the field text to ForgetPasswordPresenter, which
 * validates it and calls the server, then reports back through the ForgetPasswordView methods. A
 * successful code request starts a 60-second countdown that disables the request link, and a
 * successful reset shows a toast and closes the screen.
 */
package com.zalvania.toutime.business.user.forget_pwd;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordPresenter> implements ForgetPasswordView{
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    private EditText etPhone, etVerifyCode, etPassword, etConfirmPassword;
    private TextView tvRequestVerifyCode;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forget_password);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        tvRequestVerifyCode = (TextView) findViewById(R.id.tvRequestVerifyCode);
        // Routes the back icon, the code-request link and the confirm button to onClick below.
        batchSetOnClickListener(new int[]{
                R.id.ivTitleLeft,
                R.id.tvRequestVerifyCode,
                R.id.btnConfirm,
        });
    }

    @Override
    protected void initTitle() {
        setTitleName("忘记密码");
        setTitleLeft(R.drawable.btn_back_black);
    }

    @Override
    public void requestVerifyCodeSuccess() {
        // Posts one immediate message to start the countdown; each handled message schedules the
        // next one a second later.
        secondHandler.sendMessage(Message.obtain());
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so handleMessage does not run and touch tvRequestVerifyCode after
        // the activity is gone.
        secondHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void forgetPwdSuccess() {
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                getPresenter().resetPwd(this,
                        etPhone.getText().toString(),
                        etPassword.getText().toString(),
                        etConfirmPassword.getText().toString(),
                        etVerifyCode.getText().toString());
                break;
            case R.id.ivTitleLeft:
                finish();
                break;
            case R.id.tvRequestVerifyCode:
                // Only this request trims the phone; the confirm branch passes the phone field
                // untrimmed.
                getPresenter().getVerifyCode(this,etPhone.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    Handler secondHandler = new Handler() {
        // Remaining seconds, reset to 60 when the countdown reaches zero so a later request starts
        // over.
        int mSeconds = 60;

        public void handleMessage(Message msg) {
            // Decrements before display, so the first tick shows 59; after 59 more ticks one
            // second apart it reaches 0, restores the label and re-enables the link instead of
            // scheduling another tick.
            mSeconds--;
            tvRequestVerifyCode.setText("剩余" + mSeconds + "秒");
            tvRequestVerifyCode.setEnabled(false);
            if (mSeconds == 0) {
                tvRequestVerifyCode.setText("重新获取");
                mSeconds = 60;
                tvRequestVerifyCode.setEnabled(true);
            } else {
                secondHandler.sendMessageDelayed(Message.obtain(), 1000);
            }
        }
    };
}
