/*
 * Screen that, depending on the integer "from" extra, either sets a six-digit pay password (1) or
 * changes the login password (2), both gated by an SMS verification code for the phone number
 * passed in the intent. Each request builds form parameters, including a random paramX and a
 * paramY derived from it and the phone's tail, and runs a JsonRunnable on the thread pool. Results
 * come back through handleMessage, keyed by the what code given to that runnable. Requesting a
 * code starts MyThread, which counts down and posts ticks that handleMessage uses to relabel and
 * re-enable the send button. The hotline entries open a confirmation dialog that places a call,
 * asking for CALL_PHONE first when it is not held.
 */
package com.zalvania.toutime.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.permission.apply.AppSettingsDialog;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.MD5Util;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.PasswordView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置支付密码
 *
 */
public class SettingPayPasswordActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private TextView head_left;
    private TextView head_title;
    private TextView tv_user_phone;
    private CleanableEditText et_code;
    private MyButton mbt_time;
    private MyButton mbt_ok;
    /**
     * 密码
     */
    private CleanableEditText et_password;
    private LinearLayout ll_six;
    private LinearLayout ll_send;
    /**
     * 设置支付密码
     */
    private PasswordView pwd_six;
    private PasswordView pwd_six1;
    private TextView mbt_free_hot_line;
    private TextView mbt_service_phone;
    private EditText et_phone;
    /**
     * Shared with MyThread: the countdown loop runs while this is true, and both handleMessage
     * (when the tick reaches zero) and onDestroy clear it to stop the loop.
     */
    private volatile boolean flag;
    /**
     * Seconds left in the countdown; set to 59 on the UI thread and decremented by MyThread on
     * each tick, so the button label counts from 59 down.
     */
    volatile int time;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_get_code);
        head_left = (TextView) findViewById(R.id.head_left);
        head_title = (TextView) findViewById(R.id.head_title);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        et_code = (CleanableEditText) findViewById(R.id.et_code);
        mbt_time = (MyButton) findViewById(R.id.mbt_time);
        mbt_ok = (MyButton) findViewById(R.id.mbt_ok);
        et_password = (CleanableEditText) findViewById(R.id.et_password);
        ll_six = (LinearLayout) findViewById(R.id.ll_six);
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        pwd_six = (PasswordView) findViewById(R.id.pwd_six);
        pwd_six1 = (PasswordView) findViewById(R.id.pwd_six1);
        mbt_free_hot_line = (TextView) findViewById(R.id.mbt_free_hot_line);
        mbt_service_phone = (TextView) findViewById(R.id.mbt_service_phone);
        et_phone = (EditText) findViewById(R.id.et_phone);
    }

    /**
     * Mode from the "from" extra: 1 sets the pay password, 2 changes the login password, and -1
     * (absent) keeps the layout defaults and makes the confirm button do nothing.
     */
    private int from;

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        head_left.setBackground(getResources().getDrawable(R.drawable.ic_back));
        from = getIntent().getIntExtra("from", -1);
        // The send row stays hidden in both modes; only the mode-specific inputs are toggled
        // below.
        ll_send.setVisibility(View.GONE);
        if (from == 1) {
            head_title.setText(R.string.setting_pay_word);
            et_password.setVisibility(View.GONE);
            ll_six.setVisibility(View.VISIBLE);
        } else if (from == 2) {
            head_title.setText(R.string.update_password);
            et_password.setVisibility(View.VISIBLE);
            ll_six.setVisibility(View.GONE);
            findViewById(R.id.ll_hot).setVisibility(View.GONE);
            findViewById(R.id.ll_service).setVisibility(View.GONE);
        }
        // Only displays the phone; every request reads the phone from the intent again, so edits
        // in this field are never sent.
        et_phone.setText(getIntent().getStringExtra("phone"));

    }

    @Override
    protected void registerListener() {
        head_left.setOnClickListener(this);
        mbt_time.setOnClickListener(this);
        mbt_ok.setOnClickListener(this);
        mbt_free_hot_line.setOnClickListener(this);
        mbt_service_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finishActivity();
                break;
            case R.id.mbt_time:
                //获取验证码
                getCode();
                break;
            case R.id.mbt_ok:
                if (from == 1) {
                    //忘记支付密码
                    ForgetUserPayPassword();
                } else if (from == 2) {
                    updateUserPasswordNew();
                }
                break;
            case R.id.mbt_free_hot_line:
                // Both hotline entries share one dialog and dial the same BaseContent.PhoneNum.
                showDialogs();
                break;
            case R.id.mbt_service_phone:
                showDialogs();	
                break;
        }
    }

    private void showDialogs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定拨打客服电话吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] perms = {Manifest.permission.CALL_PHONE};
                // With CALL_PHONE already held the call starts at once; otherwise the request uses
                // code 124, which onPermissionsGranted checks before dialing.
                if (EasyPermissions.hasPermissions(SettingPayPasswordActivity.this, perms)) {
                    Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + BaseContent.PhoneNum));
                    startActivity(intent1);
                } else {
                    EasyPermissions.requestPermissions(SettingPayPasswordActivity.this, "请打开拨打电话权限", 124, perms);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //设置权限回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the dialer request from showDialogs uses 124, so a grant here places the pending
        // call without asking again.
        if (requestCode == 124) {
            Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + BaseContent.PhoneNum));
            startActivity(intent1);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //拒绝后再申请跳转到权限界面
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Shown only when the permission was permanently denied; a plain denial just drops the
            // call.
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("请打开拨打电话权限")
                    .setPositiveButton("确定")
                    .setNegativeButton("取消")
                    .setRequestCode(100)
                    .build()
                    .show();
        }
    }

    /**
     * Last challenge pair sent; getCode, updateUserPasswordNew and ForgetUserPayPassword each
     * regenerate both before building their parameters.
     */
    private int x, y;

    /**
     * Returns a four-digit value in 1000..9999, since nextInt(9000) yields 0..8999.
     */
    private int getRandom() {
        Random random = new Random();
        int x = random.nextInt(9000) + 1000;
        return x;
    }

    /**
     * Derives paramY as x² + 5x + 1 + 5z + 1, where z is the phone text from index 10 onward,
     * which is the last digit of an 11-character number. Example: x = 1000 with a phone ending in
     * 3 gives 1,000,000 + 5,000 + 1 + 15 + 1 = 1,005,017. The largest x, 9999, gives about 100
     * million, inside int range. A phone shorter than 11 characters or with a non-numeric tail
     * throws.
     */
    private int getY(int x, String phone) {
        int y = 0;
        String str = phone.substring(10);
        int z = Integer.valueOf(str);
        y = (int) Math.pow(x, 2) + x * 5 + 1 + z * 5 + 1;
        return y;
    }

    private void getCode() {
        x = getRandom();
        y = getY(x, getIntent().getStringExtra("phone"));
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone", getIntent().getStringExtra("phone")));
        params.add(new BasicNameValuePair("type", "2"));
        params.add(new BasicNameValuePair("paramX", "" + x));
        params.add(new BasicNameValuePair("paramY", "" + y));
        // The last argument, 1, is the what value handleMessage matches to start the countdown.
        ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.obtainVerificationCode, params, 1));
    }

    /**
     * Current countdown thread; volatile because MyThread compares itself against it to learn
     * whether it has been replaced.
     */
    private volatile MyThread thread;
    private Info info;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A new thread replaces any running one: the old one sees thread != this and
                // stops, so repeated sends never leave two countdowns posting ticks.
                thread = new MyThread();
                flag = true;
                time = 59;
                thread.start();
                break;
            case 2:
                showToast("修改成功");
                finishActivity();
                break;
            case 3:
                showToast("设置成功");
                // A caller that passed froms = 3 gets RESULT_OK; the cached user info is then
                // marked as having a pay password and saved before finishing.
                if (getIntent().getIntExtra("froms", -3) == 3) {
                    setResult(RESULT_OK);
                }
                mUserInfo.payPasswordFlag = "1";
                localSaveUtils.saveUserInfo(gson.toJson(mUserInfo));
                finishActivity();
                break;
            case 100:
                // Tick from MyThread carrying the seconds left; at 0 or below, flag is cleared so
                // the thread exits and the button is re-enabled.
                if (Integer.valueOf(msg.obj.toString()) <= 0) {
                    flag = false;
                    mbt_time.setEnabled(true);
                    mbt_time.setText("重新获取");
                } else {
                    mbt_time.setEnabled(false);
                    mbt_time.setText("已发送(" + msg.obj.toString() + "s)");
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing flag ends the countdown loop at its next check, so ticks stop after the screen
        // is gone.
        if (thread != null) {
            flag = false;
        }
    }

    /**
     * Posts one what=100 tick per second carrying the value of time before the decrement, and
     * stops when flag is cleared or a newer thread has replaced it.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (flag && thread == this) {
                Message message = new Message();
                message.what = 100;
                message.obj = time--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Rechecked after the sleep, so a thread replaced during that second does not post
                // a stale value.
                if (thread == this) {
                    handler.sendMessage(message);
                }
            }
        }
    }

    class Info {
        String rows;
    }

    /**
     * Checks for a code and a 6 to 20 character password; the first failing check shows a toast
     * and nothing is sent. Otherwise it sends the MD5Util digest of the password with what code 2.
     */
    private void updateUserPasswordNew() {
        x = getRandom();
        y = getY(x, getIntent().getStringExtra("phone"));
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(et_password.getText().toString())) {
            showToast("请输入新密码");
        } else if (et_password.getText().toString().length() < 6) {
            showToast("亲，密码至少6位哦");
        } else if (et_password.getText().toString().length() > 20) {
            showToast("亲，密码至多20位哦");
        } else {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("phone", getIntent().getStringExtra("phone")));
            params.add(new BasicNameValuePair("code", et_code.getText().toString()));
            params.add(new BasicNameValuePair("password", MD5Util.digest(et_password.getText().toString())));
            params.add(new BasicNameValuePair("paramX", "" + x));
            params.add(new BasicNameValuePair("paramY", "" + y));
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.updateUserPasswordNew, params, 2));
        }
    }

    /**
     * Requires the code and two matching pad entries, and generates x and y only after validation
     * passes. The pay password is sent as entered, with what code 3.
     */
    private void ForgetUserPayPassword() {
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(pwd_six.getText().toString())) {
            showToast("请输入支付密码");
        } else if (TextUtils.isEmpty(pwd_six1.getText().toString())) {
            showToast("请确认支付密码");
        } else if (!pwd_six1.getText().toString().equals(pwd_six.getText().toString())) {
            showToast("两次输入不一致，请重新输入");
        } else {
            x = getRandom();
            y = getY(x, getIntent().getStringExtra("phone"));
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("phone", getIntent().getStringExtra("phone")));
            params.add(new BasicNameValuePair("code", et_code.getText().toString()));
            params.add(new BasicNameValuePair("payPassword", pwd_six.getText().toString()));
            params.add(new BasicNameValuePair("paramX", "" + x));
            params.add(new BasicNameValuePair("paramY", "" + y));
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.ForgetUserPayPassword, params, 3));
        }
    }

}
