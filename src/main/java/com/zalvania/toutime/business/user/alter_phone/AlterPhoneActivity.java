/*
 * Screen for binding a new phone number: the user enters the phone, a verification code and a
 * password, and each click goes to AlterPhonePresenter, which validates the input and calls back
 * through AlterPhoneView. A successful code request starts a countdown on the code button through
 * secondHandler. A successful bind stores the number in the cached user info, broadcasts the
 * change and closes the screen, opening the pay-password screen first when the user came from that
 * flow.
 */
package com.zalvania.toutime.business.user.alter_phone;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.user.pay_pwd.SettingPayPasswordActivity;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.PermissionUtil;

import de.greenrobot.event.EventBus;

public class AlterPhoneActivity extends BaseActivity<AlterPhonePresenter> implements AlterPhoneView {

    private EditText etPhone, etVerifyCode, etPassword;

    private Button btnVerifyCode;

    private TextView tvServicePhoneNum;

    /**
     * Read from the intent in initData; decides whether a successful bind continues into
     * SettingPayPasswordActivity.
     */
    private boolean isSettingPayPassword = false;   //从设置支付密码操作跳转到此页面

    /**
     * Opening the screen through here sets the isSettingPayPassword extra; the key must match the
     * one read in initData, and a missing extra reads as false.
     */
    public static void startThisActivity(Context context, boolean isSettingPayPassword) {
        Intent intent = new Intent(context, AlterPhoneActivity.class);
        intent.putExtra("isSettingPayPassword", isSettingPayPassword);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_alter_phone);
        etPhone = (EditText) findViewById(R.id.etPhone);
        btnVerifyCode = (Button) findViewById(R.id.btnVerifyCode);
        etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
        etPassword = (EditText) findViewById(R.id.etPassword);
        tvServicePhoneNum = (TextView) findViewById(R.id.tvServicePhoneNum);

        // All three views route to onClick below, and a view id left out of this array gets no
        // click handling there.
        batchSetOnClickListener(new int[]{R.id.tvServicePhoneNum, R.id.btnConfirm, R.id.btnVerifyCode});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("手机绑定");
    }

    @Override
    protected void initData() {
        isSettingPayPassword = getIntent().getBooleanExtra("isSettingPayPassword", false);
        // The number shown here and the one dialed in onClick are separate literals and must be
        // changed together.
        tvServicePhoneNum.setText("4001234567");
    }

    /**
     * 获取验证码成功
     */
    @Override
    public void requestVerifyCodeSuccess() {
        // Only the first tick is posted here; handleMessage reschedules itself every second until
        // the count runs out.
        secondHandler.sendMessage(Message.obtain());
    }

    /**
     * 绑定新手机号成功
     */
    @Override
    public void resetPhoneNumberSuccess() {
        Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
        UserInfoEntity userInfo = UserInfoEntity.getUserInfo();
        // The number is read from the input field before finish(), so the cached account matches
        // the number just bound.
        userInfo.userAccount = etPhone.getText().toString().trim();
        UserInfoEntity.saveUserInfo(userInfo);
        // Lets subscribers to EDIT_USER_INFO_SUCCESS refresh the user data they show.
        EventBus.getDefault().post(new EventEntity(EventEntity.EDIT_USER_INFO_SUCCESS));
        if (isSettingPayPassword) {
            // The new number is handed to the pay-password screen, which is started before
            // finish() so this screen closes after the next one opens.
            SettingPayPasswordActivity.startThisActivity(this, etPhone.getText().toString().trim(), SettingPayPasswordActivity.FORAGE_PAY_PWD);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVerifyCode:
                getPresenter().getVerifyCode(this, etPhone.getText().toString().trim());
                break;
            case R.id.btnConfirm:
                getPresenter().registNewPhoneNumber(this, etPhone.getText().toString().trim(), etVerifyCode.getText().toString().trim(), etPassword.getText().toString().trim());
                break;
            case R.id.tvServicePhoneNum:
                PermissionUtil.callPhoneService(this, "4001234567");
                break;
        }
    }

    /**
     * The counter lives in the handler and carries over between rounds. The first message drops it
     * from 60 to 59 and shows 59s, and each later message one second apart counts down. The
     * message that brings it to 0 shows the retry text, resets it to 60, re-enables the button and
     * posts nothing more, so the button stays disabled for about 59 seconds.
     */
    Handler secondHandler = new Handler() {
        int mSeconds = 60;

        @Override
        public void handleMessage(Message msg) {
            mSeconds--;
            btnVerifyCode.setText("已发送(" + mSeconds + "s)");
            btnVerifyCode.setEnabled(false);
            if (mSeconds == 0) {
                btnVerifyCode.setText("重新获取");
                mSeconds = 60;
                btnVerifyCode.setEnabled(true);
            } else {
                secondHandler.sendMessageDelayed(Message.obtain(), 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Message.obtain() leaves what at 0, so this drops any queued countdown tick, which would
        // otherwise still touch the button after the activity is destroyed.
        secondHandler.removeMessages(0);
    }
}
