/*
 * Screen for binding a phone number to the account: it collects phone, verification code and
 * password and hands them to ConnectPhoneThreeUserPresenter, which calls back
 * requestVerifyCodeSuccess or bindingSuccess. A successful code request starts secondHandler, a
 * countdown that reposts itself and keeps the request button disabled until it runs out. Tapping
 * the service number asks for confirmation in a dialog before dialing.
 */
package com.zalvania.toutime.business.user.three;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.main.MainActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.utils.PermissionUtil;

public class ConnectPhoneThreeUserActivity extends BaseActivity<ConnectPhoneThreeUserPresenter> implements ConnectPhoneThreeUserView {
    private EditText etPhone, etVerifyCode, etPwd;
    private Button btRequestVerifyCode;
    private TextView tvServicePhone;//客服电话

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ConnectPhoneThreeUserActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_connect_phone_three_user);
        btRequestVerifyCode = findViewById(R.id.btRequestVerifyCode);
        etPhone = findViewById(R.id.etPhone);
        etVerifyCode = findViewById(R.id.etVerifyCode);
        etPwd = findViewById(R.id.etPwd);
        tvServicePhone = findViewById(R.id.tv_phone_num);
        tvServicePhone.setText("4000000000");
        batchSetOnClickListener(new int[]{R.id.btRequestVerifyCode, R.id.btnConfirm, R.id.tv_phone_num});
    }

    @Override
    protected void initTitle() {
        setTitleLeft(R.drawable.btn_title_cancel);
        setTitleName("手机绑定");
    }

    /**
     * Countdown: each message lowers mSeconds and reposts itself one second later. The first
     * message is sent at once, so the button shows 剩余59秒 immediately and counts down to 剩余1秒. On
     * the 60th message, about 59 seconds later, mSeconds hits 0, the text becomes 重新获取, the
     * counter resets to 60 and the button is enabled again.
     */
    Handler secondHandler = new Handler() {
        int mSeconds = 60;

        @Override
        public void handleMessage(Message msg) {
            mSeconds--;
            btRequestVerifyCode.setText("剩余" + mSeconds + "秒");
            btRequestVerifyCode.setEnabled(false);
            if (mSeconds == 0) {
                btRequestVerifyCode.setText("重新获取");
                mSeconds = 60;
                btRequestVerifyCode.setEnabled(true);
            } else {
                secondHandler.sendMessageDelayed(Message.obtain(), 1000);
            }
        }
    };

    @Override
    public void requestVerifyCodeSuccess() {
        secondHandler.sendMessage(Message.obtain());
    }

    @Override
    protected void onDestroy() {
        // Pending countdown messages are dropped so the handler never updates the button after the
        // activity is gone.
        secondHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void bindingSuccess() {
        MainActivity.startThisActivity(this);
    }

    @SuppressLint("Permission")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleLeft:
                finish();
                break;
            case R.id.btRequestVerifyCode:
                // The trimmed number is checked by the presenter, which sends the request only
                // when the format is valid; otherwise the countdown never starts.
                getPresenter().getVerifyCode(this, etPhone.getText().toString().trim());
                break;
            case R.id.btnConfirm:
                getPresenter().bindingPhone(this, etPhone.getText().toString(), etVerifyCode.getText().toString(), etPwd.getText().toString());
                break;
            case R.id.tv_phone_num:
                CustomDialog customDialog = new CustomDialog(this);
                customDialog.warmServiceDialog(new CustomDialog.DialogEventCallback() {
                    @Override
                    public void onSure() {
                        // Dialing happens only after the user confirms in the dialog.
                        PermissionUtil.callPhoneService(ConnectPhoneThreeUserActivity.this, "4000000000");
                    }
                });
                break;
        }
    }
}
