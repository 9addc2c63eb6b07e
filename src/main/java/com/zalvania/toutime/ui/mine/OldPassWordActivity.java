/*
 * Changes the signed-in user's password by checking the old and new entries, then posting both as
 * MD5 digests along with a random challenge x and a check value y derived from x and the user id.
 * The request runs on the shared thread pool through JsonRunnable with code 3, and handleMessage
 * answers that code by showing a toast and closing the screen. BaseActivity calls initComponent,
 * initData and registerListener, which need the views bound before they are styled or wired.
 */
package com.zalvania.toutime.ui.mine;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.MD5Util;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.view.MyButton;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能描述:修改密码
 */

public class OldPassWordActivity extends BaseActivity {

    private ImageButton ibt_back;
    private TextView head_left;
    private TextView head_title;
    private CleanableEditText et_word;
    private MyButton mbt_confirm;
    private CleanableEditText et_old;
    private CleanableEditText et_new;
    private int y;
    private int x;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_oldpassword);
        ibt_back = findViewById(R.id.ibt_back);
        head_title = findViewById(R.id.head_title);
        et_old = findViewById(R.id.et_old);
        et_new = findViewById(R.id.et_new);
        mbt_confirm = findViewById(R.id.mbt_confirm);
    }

    @Override
    protected void initData() {
        head_title.setTextColor(getResources().getColor(R.color.black));
        head_title.setText(R.string.update_password);
        ibt_back.setImageResource(R.drawable.ic_back);
        ibt_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerListener() {
        ibt_back.setOnClickListener(this);
        mbt_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mbt_confirm:
                updateUserPassword();
                break;
            case R.id.ibt_back:
                finishActivity();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, so the new password is length-checked
     * only once both fields are filled; lengths 6 to 20 inclusive pass.
     */
    private void updateUserPassword() {
        if (TextUtils.isEmpty(et_old.getText().toString())) {
            showToast("请输入旧密码");
        } else if (TextUtils.isEmpty(et_new.getText().toString())) {
            showToast("请输入新密码");
        } else if (et_new.getText().toString().length() < 6) {
            showToast("亲，密码至少6位哦");
        } else if (et_new.getText().toString().length() > 20) {
            showToast("亲，密码至多20位哦");
        } else {
            x = getRandom();
            y = getY(x, mUserInfo.userId);
            List<NameValuePair> mList = new ArrayList<>();
            mList.add(new BasicNameValuePair("userId", mUserInfo.userId));
            mList.add(new BasicNameValuePair("oldPassword", MD5Util.digest(et_old.getText().toString())));
            mList.add(new BasicNameValuePair("newPassword", MD5Util.digest(et_new.getText().toString())));
            mList.add(new BasicNameValuePair("loginToken", "1"));
            mList.add(new BasicNameValuePair("paramX", x + ""));
            mList.add(new BasicNameValuePair("paramY", y + ""));
            // The last argument, 3, is the code handleMessage matches when the reply arrives.
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.updateUserPassword, mList, 3));
        }
    }

    /**
     * 返回 1000~9999
     *
     * @return
     */
    private int getRandom() {
        // nextInt(9000) yields 0 to 8999, so the result is 1000 to 9999, always four digits.
        int q = 9000;
        Random rnd = new SecureRandom();
        return rnd.nextInt(q) + 1000;
    }

    /**
     * 由随机数 x 和 y 的最后一位数字计算校验值
     */
    private int getY(int x, String y) {
        char lastChar1 = 0;

        // Only the last character of the string is used, and it must be a decimal digit: parseInt
        // throws NumberFormatException otherwise, and an empty string fails the array index.
        char[] chars = y.toCharArray();
        lastChar1 = chars[y.length() - 1];
        int type = Integer.parseInt(String.valueOf(lastChar1)); //手机尾号
        // y = x² + 5x + 5d + 2, where d is that digit; x = 1000 and d = 7 give 1000000 + 5000 + 1
        // + 35 + 1 = 1005037, and the largest case, x = 9999 with d = 9, gives 100030043, which
        // fits in an int.
        int newY = (int) Math.pow(x, 2) + x * 5 + 1 + type * 5 + 1;
        return newY;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Codes other than 3 pass straight to the superclass without extra handling here.
            case 3:
                showToast("保存成功");
                finishActivity();
                break;
        }
        return super.handleMessage(msg);
    }
}
