/*
 * Lets a signed-in user change the password. doNext checks the three trimmed fields, then sends
 * the MD5 digests of the old and new password together with the user id, the login token and a
 * number pair x and y from getRandom and getY. The request runs on the thread pool, and its reply
 * arrives on the handler as what 1, where the screen shows a success toast and closes.
 */
package com.zalvania.toutime.activity;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.MD5Util;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码界面
 */
public class UpdatePsdAtivity extends BaseActivity {
    private EditText et_oldPsd;
    private EditText et_newPsd1;
    private EditText et_newPsd2;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_update_psd);
        et_oldPsd = (EditText) findViewById(R.id.et_oldPsd);
        et_newPsd1 = (EditText) findViewById(R.id.et_newPsd1);
        et_newPsd2 = (EditText) findViewById(R.id.et_newPsd2);
    }

    @Override
    protected void initData() {
        ((TextView)findViewById(R.id.head_title)).setText(R.string.update_password);
    }

    @Override
    protected void registerListener() {
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                doNext();
                break;
        }
    }

    private void doNext() {
        String oldPsd = et_oldPsd.getText().toString().trim();
        String newPsd1 = et_newPsd1.getText().toString().trim();
        String newPsd2= et_newPsd2.getText().toString().trim();
        // Any blank field stops here; only then are the two new entries compared, both after
        // trimming.
        if(oldPsd.equals("") || newPsd1.equals("") || newPsd2.equals("")){
            showToast(getString(R.string.complete_info));
        }else if(!newPsd1.equals(newPsd2)){
            showToast("两次输入的新密码不一致");
        }else{
            // y is derived from x and the last character of userId, so both are sent together.
            int x = getRandom();
            int y = getY(x,mUserInfo.userId);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", mUserInfo.userId));
            params.add(new BasicNameValuePair("oldPassword", MD5Util.digest(oldPsd)));
            params.add(new BasicNameValuePair("newPassword", MD5Util.digest(newPsd1)));
            params.add(new BasicNameValuePair("loginToken", mUserInfo.uToken));
            params.add(new BasicNameValuePair("paramX", "" + x));
            params.add(new BasicNameValuePair("paramY", "" + y));
            ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.updateUserPasswordNew,params,1));
        }
    }

    /**
     * 获取随机数字
     */
    private int getRandom() {
        SecureRandom random = new SecureRandom();
        // nextInt(9000) yields 0 to 8999, so x always has four digits, from 1000 to 9999.
        return random.nextInt(9000) + 1000;
    }

    /**
     * 获取Y值
     */
    private int getY(int x, String phone){
        // The last character of the given string must be a digit, or Integer.valueOf throws
        // NumberFormatException. For example, x 1000 with last digit 7 gives 1000000 + 5000 + 1 +
        // 35 + 1 = 1005037; the largest case, x 9999 with 9, gives 99980001 + 49995 + 47 =
        // 100030043, within int range.
        int x2 = Integer.valueOf(phone.substring(phone.length()-1));
        return x*x + 5*x +1 + 5*x2 +1;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Any what 1 message counts as done; the body in msg.obj is not read here.
            case 1:
                showToast(getString(R.string.update_finish));
                finishActivity();
                break;
        }
        return super.handleMessage(msg);
    }

}
