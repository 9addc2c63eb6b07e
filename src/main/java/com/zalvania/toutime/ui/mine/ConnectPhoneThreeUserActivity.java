/*
 * Binds a phone number to a third-party login described by the ThreeUserParam extra and thereby
 * completes that login. getCode validates the number and posts an SMS-code request of type 3 with
 * a paramX and paramY pair, and bangUserPhone validates the code and password and posts them with
 * the third-party fields. Replies come back through handleMessage: case 1 starts a MyThread
 * countdown that relabels mbt_sure each second through case 100, and case 3 stores the returned
 * user, opens MainActivity and finishes. The phone label offers a call to the support number
 * behind a CALL_PHONE permission check.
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
import android.widget.TextView;

import com.zalvania.permission.apply.AppSettingsDialog;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.entity.ThreeUserParam;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.ui.MainActivity;
import com.zalvania.toutime.util.BaseTool;
import com.zalvania.toutime.util.MD5Util;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.view.MyButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 手机 绑定
 * 微信登录绑定的三方用户
 */

public class ConnectPhoneThreeUserActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private TextView head_left;
    private TextView head_title;
    private CleanableEditText et_phone;
    private MyButton mbt_sure;
    private MyButton mbt_confirm;
    private CleanableEditText et_code;
    private CleanableEditText et_word;
    private TextView tv_phone_num;
    /**
     * Countdown worker, kept so onDestroy can interrupt it.
     */
    private MyThread thread;
    /**
     * Read by MyThread and cleared from the UI thread, hence volatile.
     */
    private volatile boolean flag;
    /**
     * Seconds left; set to 59 when a code request succeeds and decremented by MyThread.
     */
    int time;
    /**
     * Set only by getCode; the bind request sends no paramX or paramY.
     */
    private int x,y;
    /**
     * Third-party login data read from the intent; bangUserPhone dereferences it, so callers must
     * supply the "threeUserParam" extra.
     */
    ThreeUserParam threeUserParam;
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_connect_phone_threeuser);
        head_left= (TextView)findViewById(R.id.head_left);
        head_title= (TextView) findViewById(R.id.head_title);
        et_phone= (CleanableEditText) findViewById(R.id.et_phone);
        mbt_sure= (MyButton)findViewById(R.id.mbt_sure);
        mbt_confirm= (MyButton)findViewById(R.id.mbt_confirm);
        et_code= (CleanableEditText) findViewById(R.id.et_code);
        et_word= (CleanableEditText) findViewById(R.id.et_word);
        tv_phone_num= (TextView)findViewById(R.id.tv_phone_num);
    }
    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        head_title.setText(R.string.connect_phones);
        head_left.setBackground(getResources().getDrawable(R.drawable.ic_back));
        Intent intent = getIntent();
        // The cast requires the extra to be a ThreeUserParam or absent; if absent, the field stays
        // null.
        threeUserParam= (ThreeUserParam) intent.getSerializableExtra("threeUserParam");
    }
    @Override
    protected void registerListener() {
        // All four views route to this activity's onClick, which dispatches on the view id.
        mbt_sure.setOnClickListener(this);
        mbt_confirm.setOnClickListener(this);
        head_left.setOnClickListener(this);
        tv_phone_num.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mbt_confirm:
                bangUserPhone();
                break;
            case R.id.mbt_sure:
                getCode();
                break;
            case  R.id.tv_phone_num:
                showDialogs();
                break;
            case R.id.head_left:
                finishActivity();
                break;
        }
    }

    private void showDialogs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定拨打客服电话吗？");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] perms = {Manifest.permission.CALL_PHONE};
                // With CALL_PHONE granted the call starts at once; otherwise request 124 is made,
                // and onPermissionsGranted dials when it is granted.
                if (EasyPermissions.hasPermissions(ConnectPhoneThreeUserActivity.this, perms)) {
                    // Already have permission, do the thing
                    Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + BaseContent.PhoneNum));
                    startActivity(intent1);
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(ConnectPhoneThreeUserActivity.this, "请打开拨打电话权限", 124, perms);
                }
            }
        }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into the onPermissionsGranted or
        // onPermissionsDenied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only 124, the call request from showDialogs, leads to a call.
        if(requestCode==124){
            Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + BaseContent.PhoneNum));
            startActivity(intent1);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // For a permanently blocked permission, a dialog offers the app settings instead of asking
        // again, using request code 100.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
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
     * 获取验证码
     */
    private void getCode() {
        // Stops at the first failure with a toast: empty number, then a format check by
        // BaseTool.isMobileNO.
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请输入绑定的手机号");
        }else if(!BaseTool.isMobileNO(et_phone.getText().toString())){
            showToast("请输入正确的手机号");
        } else {
            x=getRandom();
            // Example: x = 2000 and a final phone digit of 7 give 4,000,000 + 10,000 + 1 + 35 + 1
            // = 4,010,037.
            y=getY(x,et_phone.getText().toString());
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("phone", et_phone.getText().toString()));
            // Type 3 here, where the signed-in binding screen sends type 1.
            params.add(new BasicNameValuePair("type", "3"));
            params.add(new BasicNameValuePair("paramX", x+""));
            params.add(new BasicNameValuePair("paramY", y+""));
            // The 1 matches case 1 of handleMessage, which starts the resend countdown.
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.obtainVerificationCode,params,1));
        }
    }

    /**
     *  传入规则需要的算法后输出
     */
    private int getY1(int x, String userid) {
        // The last character of userid must be a digit, or Integer.valueOf throws
        // NumberFormatException.
        int t=Integer.valueOf(userid.substring(userid.length()-1));
        int y=(int) Math.pow(x, 2)+x*5+1+t*5+1;
        return y;
    }

    /**
     * 绑定 用户 手机
     */
    private void bangUserPhone() {
        // Checked in order, first failure wins: empty phone, bad format, empty code, empty
        // password, then length outside 6 to 20.
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请输入绑定的手机号");
        }else if(!BaseTool.isMobileNO(et_phone.getText().toString())){
            showToast("请输入正确的手机号");
        } else if(TextUtils.isEmpty((et_code.getText().toString()))){
            showToast("请输入验证码");
        }else if(TextUtils.isEmpty((et_word.getText().toString()))){
            showToast("请输入初始密码");
        }else if(et_word.getText().toString().length()<6)
        {
            showToast("亲，密码至少6位哦");
        }else if(et_word.getText().toString().length()>20){
            showToast("亲，密码至多20位哦");
        }

        else {
            List<NameValuePair> params = new ArrayList<>();
            // Fills six fields from the ThreeUserParam getters, followed by the phone, the code
            // and the digested password.
            params.add(new BasicNameValuePair("threeId", threeUserParam.getThreeId()));
            params.add(new BasicNameValuePair("nickname", threeUserParam.getNickName()));
            params.add(new BasicNameValuePair("headimg", threeUserParam.getHeadimg()));
            params.add(new BasicNameValuePair("registerType", threeUserParam.getRegisterType()));
            params.add(new BasicNameValuePair("phoneType", threeUserParam.getPhoneType()));
            params.add(new BasicNameValuePair("marketType", threeUserParam.getMarketType()));

            params.add(new BasicNameValuePair("phone", et_phone.getText().toString()));
            params.add(new BasicNameValuePair("code", et_code.getText().toString()));
            // The password passes through MD5Util.digest before it is added.
            params.add(new BasicNameValuePair("password", MD5Util.digest(et_word.getText().toString())));
            // The 3 routes a successful reply to case 3 of handleMessage.
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant. loginThreeV192,params,3));
        }
    }

    private int getRandom(){
        //生成 1000到9999的
        Random ra = new Random();
        // nextInt(9000) gives 0 to 8999, shifted to 1000 to 9999.
        return ra.nextInt(9000)+1000;
    }

    /**
     * 传入规则需要的算法后输出
     */
    private int getY(int x,String phoneNum){
        String ss=phoneNum;
        // Takes the substring from index 10, so the number needs at least 11 characters; for an
        // 11-digit number, t is its last digit.
        int t=Integer.valueOf(ss.substring(10));
        // The largest x, 9999, with t = 9 gives 100,030,043, which fits in an int.
        int y=(int) Math.pow(x, 2)+x*5+1+t*5+1;
        return y;
    }
    private void toMian(){
        Intent intent=new Intent(this, MainActivity.class);
        // Stores "TYPE" as "WeChat" before MainActivity starts.
        localSaveUtils.saveStrInfo("TYPE","WeChat");
        startActivity(intent);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                //获取短信验证码
                flag = true;
                time = 59;
                thread = new MyThread();
                thread.start();
                break;
            case 3:
                //绑定成功
                showToast("绑定成功");
                // Gson reads the reply's "rows" object into Info.rows as a UserInfo and saves it
                // back to JSON as the local user.
                Info mInfo= (gson.fromJson(msg.obj.toString(),Info.class));
                localSaveUtils.saveUserInfo(gson.toJson(mInfo.rows));
                // Marks the stored user as changed.
                localSaveUtils.saveUserInfoChanged(true);
                toMian();
                // finish() after toMian takes this screen off the back stack, so Back from
                // MainActivity does not return here.
                finish();
                break;
            case 100:
                // Boxed counter from MyThread: 59 down to 1 keep the button disabled with a
                // seconds label, and 0 or below stops the loop and re-enables it.
                int sec = Integer.valueOf(msg.obj.toString());
                if (sec <= 0) {
                    flag = false;
                    mbt_sure.setEnabled(true);
                    mbt_sure.setText("重新获取");
                } else {
                    mbt_sure.setEnabled(false);
                    mbt_sure.setText("已发送(" + msg.obj.toString() + "s)");
                }
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Gson target for the bind reply; only its rows field is read.
     */
    class Info{
         UserInfo rows;
    }

    @Override
    protected void onDestroy() {
        // Clearing flag and interrupting the sleep end MyThread, so no ticks reach a destroyed
        // screen.
        flag = false;
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // A request 100 that returns RESULT_OK passes RESULT_OK on and closes this screen.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finishActivity();
        }
    }

    /**
     * Sends one what = 100 tick per second while flag is true.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (flag) {
                Message message = new Message();
                message.what = 100;
                //剩余时间
                message.obj = time--;
                try {
                    // Waits before sending, which spaces the ticks one second apart.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Returns on interrupt, dropping the prepared tick.
                    return;
                }
                handler.sendMessage(message);
            }

        }
    }

}
