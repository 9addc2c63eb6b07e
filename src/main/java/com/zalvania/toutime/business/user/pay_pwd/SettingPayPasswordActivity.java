/*
 * Screen that either resets the pay password or changes the login password, chosen by the fromType
 * extra, and both paths need a verification code. initData reads the extras and shows the matching
 * inputs, and onClick forwards taps to SettingPayPasswordPresenter, which validates them and calls
 * back through the SettingPayPasswordView methods here. A successful code request starts a Handler
 * countdown that locks the code button for about a minute, and onDestroy clears any pending tick.
 */
package com.zalvania.toutime.business.user.pay_pwd;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.view.PasswordView;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.PermissionUtil;

import de.greenrobot.event.EventBus;

public class SettingPayPasswordActivity extends BaseActivity<SettingPayPasswordPresenter> implements SettingPayPasswordView {

    private LinearLayout llPwd;
    private TextView tvPhone;
    private TextView tvServicePhoneNum;
    private Button btnVerifyCode;
    private EditText etVerifyCode, etPassword;
    private PasswordView pwdPwd;
    private PasswordView pwdConfirmPwd;
    /**
     * Mode set in initData to FORAGE_PAY_PWD or UPDATE_PASSWORD; any other value leaves the OK
     * button doing nothing.
     */
    private int fromType;
    private String phoneNumber;
    public static final int FORAGE_PAY_PWD = 1;

    /**
     * Opens this screen. type should be FORAGE_PAY_PWD or UPDATE_PASSWORD, and phoneNumber is
     * shown as the number whose code is requested.
     */
    public static void startThisActivity(Context context, String phoneNumber, int type) {
        Intent intent = new Intent(context, SettingPayPasswordActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("fromType", type);
        context.startActivity(intent);
    }

    public static final int UPDATE_PASSWORD = 2;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting_pay_password);
        tvPhone = (TextView) findViewById(R.id.etPhone);
        etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
        btnVerifyCode = (Button) findViewById(R.id.btnVerifyCode);
        etPassword = (EditText) findViewById(R.id.etPassword);
        llPwd = (LinearLayout) findViewById(R.id.llPwd);
        pwdPwd = (PasswordView) findViewById(R.id.pwdPwd);
        pwdConfirmPwd = (PasswordView) findViewById(R.id.pwdConfirmPwd);
        tvServicePhoneNum = (TextView) findViewById(R.id.tvServicePhoneNum);
        // onClick switches on exactly these four ids.
        batchSetOnClickListener(new int[]{R.id.btnVerifyCode, R.id.btnOk, R.id.tvFreeHotLine, R.id.tvServicePhoneNum});
    }

    @Override
    protected void initTitle() {
        useTitleBack();

    }

    @Override
    protected void initData() {
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        //fromType 1 忘记支付密码  2 修改密码
        fromType = getIntent().getIntExtra("fromType", FORAGE_PAY_PWD);
        if (fromType == FORAGE_PAY_PWD) {
            setTitleName("设置支付密码");
            etPassword.setVisibility(View.GONE);
            llPwd.setVisibility(View.VISIBLE);
        } else if (fromType == UPDATE_PASSWORD) {
            setTitleName("修改密码");
            etPassword.setVisibility(View.VISIBLE);
            llPwd.setVisibility(View.GONE);
            findViewById(R.id.llHot).setVisibility(View.GONE);
            findViewById(R.id.llService).setVisibility(View.GONE);
        }
        tvPhone.setText(phoneNumber);
        tvServicePhoneNum.setText("4000000000");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVerifyCode:
                //获取验证码
                getPresenter().getVerifyCode(this, tvPhone.getText().toString().trim());
                break;

            case R.id.tvFreeHotLine:
                // The hotline tap and the service-number tap open the same confirmation dialog,
                // and the number is dialed only when the user confirms in onSure.
                CustomDialog customDialogFreeHotLine = new CustomDialog(this);
                customDialogFreeHotLine.warmServiceDialog(new CustomDialog.DialogEventCallback() {
                    @Override
                    public void onSure() {
                        PermissionUtil.callPhoneService(SettingPayPasswordActivity.this, "4000000000");
                    }
                });
                break;

            case R.id.tvServicePhoneNum:
                CustomDialog customDialogServicePhone = new CustomDialog(this);
                customDialogServicePhone.warmServiceDialog(new CustomDialog.DialogEventCallback() {
                    @Override
                    public void onSure() {
                        PermissionUtil.callPhoneService(SettingPayPasswordActivity.this, "4000000000");
                    }
                });
                break;

            case R.id.btnOk:
                // The pay-password reset sends both PasswordView entries untrimmed so the
                // presenter can check that they match, while the password change sends the single
                // trimmed etPassword value.
                if (fromType == FORAGE_PAY_PWD) {
                    //忘记支付密码，设置支付密码
                    getPresenter().forgetUserPayPassword(this, tvPhone.getText().toString().trim(), etVerifyCode.getText().toString().trim(),
                            pwdPwd.getText().toString(), pwdConfirmPwd.getText().toString());
                } else if (fromType == UPDATE_PASSWORD) {
                    //修改密码
                    getPresenter().updateUserPasswordNew(this, tvPhone.getText().toString(), etVerifyCode.getText().toString().trim(),
                            etPassword.getText().toString().trim());
                }
                break;
        }
    }


    //验证码倒计时
    Handler secondHandler = new Handler() {
        // Seconds left, shared by all ticks; it is reset to 60 when the countdown ends so the next
        // request starts fresh.
        int mSeconds = 60;

        @Override
        public void handleMessage(Message msg) {
            // The count drops first, so the immediate first tick shows 59, and the 60th tick, 59
            // seconds later, reaches 0 and re-enables the button instead of scheduling another
            // tick.
            mSeconds--;
            btnVerifyCode.setText("剩余" + mSeconds + "秒");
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
    public void getVerifyCodeSuccess() {

        // Sends the first tick at once; each tick then schedules the next until the count reaches
        // zero.
        secondHandler.sendMessage(Message.obtain());
    }

    @Override
    public void forgetUserPayPasswordSuccess() {
        Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
        UserInfoEntity entity = UserInfoEntity.getUserInfo();
        // Marks the cached user as having a pay password and saves it before posting the event, so
        // subscribers to RESET_PAY_PWD_SUCCESS see the updated flag.
        entity.payPasswordFlag = 1;
        UserInfoEntity.saveUserInfo(entity);
        EventBus.getDefault().post(new EventEntity(EventEntity.RESET_PAY_PWD_SUCCESS));
        finish();
    }

    @Override
    public void updateUserPasswordNewSuccess() {
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued countdown tick so handleMessage does not touch btnVerifyCode after the
        // screen is gone.
        secondHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
