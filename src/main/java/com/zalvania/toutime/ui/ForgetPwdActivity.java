/*
 * Serves two flows chosen by the intent extra "from": 1, the default, resets a forgotten password
 * by phone and verification code, and any other value changes the logged-in user's password.
 * getCode checks the account field and requests a code, then handleMessage runs a 60-second
 * countdown driven by a Timer. doNext sends the code and new password with a random paramX and
 * derived paramY. Tag-3 replies are parsed into InfoTwo and saved as the user info before closing;
 * tag-4 replies show success and close.
 */
package com.zalvania.toutime.ui;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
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

//忘记密码
public class ForgetPwdActivity extends BaseActivity {

	private EditText et_acc;
	private EditText et_code;
	private EditText et_pwd;
	private MyButton btn_code;
	private int mSeconds;
	private Timer timer;
	private int mFrom;// 1.忘记密码 其他.修改密码
	/**
	 * Set by getCode; in forget mode doNext won't send until this holds a valid number, so a code
	 * must be requested first.
	 */
	private String mPhoneNum = null;

	@Override
	protected void initComponent() {
		setContentView(R.layout.layout_forget_pwd);
		et_acc = (EditText) findViewById(R.id.et_acc);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		btn_code = (MyButton) findViewById(R.id.btn_code);
	}

	@Override
	protected void initData() {
		mFrom = getIntent().getIntExtra("from", 1);
		if (mFrom == 1) {
			((TextView) findViewById(R.id.head_title)).setText("忘记密码");
		} else {
			((TextView) findViewById(R.id.head_title)).setText("修改密码");
		}
		if (mUserInfo != null && mUserInfo.userAccount != null) {
			et_acc.setText(mUserInfo.userAccount);
		}
	}

	@Override
	protected void registerListener() {
		findViewById(R.id.ibt_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		btn_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.btn_code:
			getCode();
			break;
		case R.id.btn_next:
			doNext();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1://获取验证码
			// The button is disabled here, once the tag-1 reply arrives, and re-enabled when the
			// countdown reaches zero.
			btn_code.setOnClickListener(null);
			showSecond();
			break;
		case 2://倒计时
			mSeconds--;
			btn_code.setText(mSeconds + "秒");
			if (mSeconds == 0) {
				timer.cancel();
				btn_code.setText("重新获取");
				btn_code.setOnClickListener(this);
			}
			break;
		case 3:// 忘记密码、获取用户数据
			// The reply text is parsed into InfoTwo; the user info is saved and the screen closed
			// only when rows is present, otherwise it stays open.
			InfoTwo mInfoTwo = gson.fromJson(msg.obj.toString(), InfoTwo.class);
			if (mInfoTwo.rows != null) {
				localSaveUtils.saveUserInfo(gson.toJson(mInfoTwo.rows));
				finishActivity();
			}
			break;
		case 4:// 修改密码
			showToast("修改成功");
			finishActivity();
			break;
		}
		return super.handleMessage(msg);
	}

	class Info {
		String rows;
	}

	/**
	 * Gson target for the tag-3 reply, whose rows field holds the user object.
	 */
	class InfoTwo {
		UserInfo rows;
	}

	private void getCode() {
		mPhoneNum = et_acc.getText().toString().trim();
		if (!BaseTool.isMobileNO(mPhoneNum)) {
			showToast("请输入正确的手机号码");
			return;
		}
		int x = getRandom();
		int y = getY(x, mPhoneNum);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", mPhoneNum));
		params.add(new BasicNameValuePair("type", "2"));
		params.add(new BasicNameValuePair("paramX", "" + x));
		params.add(new BasicNameValuePair("paramY", "" + y));

		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.obtainVerificationCode, params, 1));
	}

	private void showSecond() {
		mSeconds = 60;
		// Any running countdown is cancelled first, so two timers never lower mSeconds at once.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new MyTimerTask(), 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer thread and only posts message 2 for handleMessage to apply.
			Message message = Message.obtain();
			message.what = 2;
			handler.sendMessage(message);
		}

	}

	private void doNext() {
		String code = et_code.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		// Code and password are trimmed and both must be non-empty; no length rule is applied
		// here.
		if (code.equals("") || pwd.equals("")) {
			showToast(getString(R.string.input_verifyCodeAndPsd));
			return;
		}
		// Change mode skips this check because it uses the stored userId instead of a phone.
		if (mFrom == 1 && !BaseTool.isMobileNO(mPhoneNum)) {
			showToast("请先获取验证码");
			return;
		}
		int x = getRandom();
		int y = 0;
		if (mFrom == 1) {
			y = getY(x, mPhoneNum);
		} else {
			// getY takes its suffix from the userId string here, so its last character must be a
			// digit for Integer.valueOf to succeed.
			y = getY(x, mUserInfo.userId);
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("password", MD5Util.digest(pwd)));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("paramX", "" + x));
		params.add(new BasicNameValuePair("paramY", "" + y));
		// Forget mode adds phone and posts to updateUserPassword with tag 3; change mode adds
		// userId and loginToken and posts to updateUserPasswordNew with tag 4.
		if (mFrom == 1) {
			params.add(new BasicNameValuePair("phone", mPhoneNum));
			ThreadPoolUtils.execute(new JsonRunnable(handler,
					HttpConstant.updateUserPassword, params,
					3));
		} else {
			params.add(new BasicNameValuePair("userId", mUserInfo.userId));
			params.add(new BasicNameValuePair("loginToken", mUserInfo.uToken));
			ThreadPoolUtils.execute(new JsonRunnable(handler,
					HttpConstant.updateUserPasswordNew, params, 4));
		}

	}

	private int getRandom() {
		int max = 9999;
		int min = 1000;
		Random random = new Random();
		// nextInt(9000) + 1000 gives 1000..9999 inclusive.
		int s = random.nextInt(max - min + 1) + min;
		return s;
	}

	private int getY(int randomNum, String phone) {
		// Uses the last character of any length of string; e.g. x = 2000 and last digit 3 give
		// 4,000,000 + 10,000 + 1 + 15 + 1 = 4,010,017.
		int phoneSuffix = Integer.valueOf(phone.substring(phone.length() - 1));
		int y = randomNum * randomNum + 5 * randomNum + 1 + phoneSuffix * 5 + 1;
		return y;
	}
}
