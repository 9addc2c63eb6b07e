/*
 * Lets a user reset a forgotten password by phone. Tapping the code view checks the number and
 * requests a verification code; the confirm button checks the phone, the code and a twice-typed
 * new password, then requests the reset. Both requests run through ThreadPoolUtils as a
 * JsonRunnable that carries the handler and a tag. handleMessage acts on each tag: 1 starts a
 * 60-second countdown, 2 is a countdown tick, 4 shows success and closes, and -2 re-enables the
 * code view.
 */
package com.zalvania.toutime.ui;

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
import com.zalvania.toutime.util.BaseTool;
import com.zalvania.toutime.util.MD5Util;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.view.MyButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//找回密码
public class ForgetPasswordActivity extends BaseActivity {

	private ImageButton ibt_back;
	private TextView tv_title;
	private CleanableEditText et_phone;
	private CleanableEditText et_code;
	private CleanableEditText et_password;
	private CleanableEditText et_confirm_password;
	private MyButton btn_confirm;
	private TextView mbt_code;
	/**
	 * Last random value sent as paramX and its derived paramY, overwritten by each request.
	 */
	private int x;
	private int y;
	/**
	 * Seconds left in the countdown; showSecond sets it to 60 and each message-2 tick lowers it by
	 * one.
	 */
	private int mSeconds;
	private Timer timer;
	
	private String mPhoneNum;
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_forget_password);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		tv_title = (TextView) findViewById(R.id.head_title);
		et_phone = (CleanableEditText) findViewById(R.id.et_phone);
		et_code = (CleanableEditText) findViewById(R.id.et_code);
		mbt_code = (TextView) findViewById(R.id.mbt_code);
		et_password = (CleanableEditText) findViewById(R.id.et_password);
		et_confirm_password = (CleanableEditText) findViewById(R.id.et_confirm_password);
		btn_confirm = (MyButton) findViewById(R.id.btn_confirm);
	}

	@Override
	protected void initData() {
		tv_title.setText("忘记密码");
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		mbt_code.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.mbt_code:
			// The listener is detached before requesting so repeated taps cannot fire several code
			// requests; getCode reattaches it for a bad number, and message -2 or the end of the
			// countdown reattach it later.
			mbt_code.setOnClickListener(null);
			getCode();
			break;
		case R.id.btn_confirm:
			forgetUserPassword();
			break;

		default:
			break;
		}
	}

	private void getCode(){
		mPhoneNum = et_phone.getText().toString().trim();
		if(!BaseTool.isMobileNO(mPhoneNum)){
			showToast("请输入正确的手机号码");
			mbt_code.setOnClickListener(this);
			return;
		}
		// Each request gets a fresh four-digit x; y is derived from x and the phone, and both are
		// sent as paramX and paramY.
		x = getRandom();
		y = getY(x, mPhoneNum);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", mPhoneNum));
		params.add(new BasicNameValuePair("type", "2"));
		params.add(new BasicNameValuePair("paramX", ""+ x));
		params.add(new BasicNameValuePair("paramY", ""+ y));
		
		// Tag 1 is what handleMessage matches to start the countdown.
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.obtainVerificationCode,
				params, 1));
	}
	
	private int getRandom() {
		int max = 9999;
		int min = 1000;
		Random random = new Random();
		// nextInt(9000) gives 0..8999, so adding 1000 yields 1000..9999 inclusive.
		int s = random.nextInt(max - min + 1) + min;
		return s;
	}

	private int getY(int randomNum, String phone) {
		// substring(10) takes everything from the eleventh character on, which for an 11-digit
		// number is just its last digit.
		int phoneSuffix = Integer.valueOf(phone.substring(10));
		// y = x² + 5x + 1 + 5·suffix + 1; e.g. x = 1000 and suffix 7 gives 1,000,000 + 5,000 + 1 +
		// 35 + 1 = 1,005,037, and the largest case, x = 9999 with suffix 9, is 100,030,043, well
		// within int.
		int y = (int) Math.pow(randomNum, 2) + 5 * randomNum + 1 + phoneSuffix
				* 5 + 1;
		return y;
	}
	
	//将用户密码修改
	private void forgetUserPassword(){
		String acc = et_phone.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		// Checks run in order and only the first failure is shown; the request goes out only when
		// the phone is non-empty and valid, the code is non-empty, and both passwords are 6 to 20
		// characters and equal.
		if (acc.equals("")) {
			showToast("请输入账号");
		} else if (!BaseTool.isMobileNO(acc)) {
			showToast("请输入正确的手机号码");
		} else if (code.equals("")) {
			showToast("请输入验证码");
		} else if (TextUtils.isEmpty(et_password.getText().toString())) {
			showToast("请输入新密码");
		} else if (et_password.getText().toString().length() < 6) {
			showToast("亲，密码至少6位哦");
		} else if (et_password.getText().toString().length() > 20) {
			showToast("亲，密码至多20位哦");
		} else if (TextUtils.isEmpty(et_confirm_password.getText().toString())) {
			showToast("请再次输入新密码");
		} else if (et_confirm_password.getText().toString().length() < 6) {
			showToast("亲，密码至少6位哦");
		} else if (et_confirm_password.getText().toString().length() > 20) {
			showToast("亲，密码至多20位哦");
		} else if (!et_confirm_password.getText().toString()
				.equals(et_password.getText().toString())) {
			showToast("两次密码输入不匹配");
		}else{
			// A new x and y are drawn here instead of reusing the ones from the code request.
			x=getRandom();
			y=getY(x, acc);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", et_phone
					.getText().toString()));
			params.add(new BasicNameValuePair("paramX", ""+x));
			params.add(new BasicNameValuePair("paramY", ""+y));
			params.add(new BasicNameValuePair("code", et_code.getText().toString()));
			// The password is passed through MD5Util.digest before sending; tag 4 makes
			// handleMessage show success and close.
			params.add(new BasicNameValuePair("password",MD5Util.digest( et_password.getText().toString())));
			ThreadPoolUtils.execute(new JsonRunnable(handler,
					HttpConstant.forgetUserPassword, params,
					4));
		}
	}
	
	private void showSecond(){
		mSeconds = 60;
		timer = new Timer();
		// The first tick fires after one second and then every second, so 60 ticks count the label
		// down from 59 to 0.
		timer.schedule(new MyTimerTask(), 1000, 1000);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the timer thread so no ticks are posted after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	class MyTimerTask extends TimerTask{
		
		@Override
		public void run() {
			// This runs on the Timer's background thread, so it only posts message 2 and leaves
			// view changes to handleMessage.
			Message message = Message.obtain();
			message.what = 2;
			handler.sendMessage(message);
		}
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Reply to the tag-1 code request: the view stays disabled while counting down.
			mbt_code.setOnClickListener(null);
			showSecond();
			break;
			
		case 2:
			mSeconds --;
			mbt_code.setText(mSeconds + "秒");
			// At zero the timer stops and the view is relabelled and clickable again for a new
			// code.
			if(mSeconds == 0){
				timer.cancel();
				mbt_code.setText("重新获取");
				mbt_code.setOnClickListener(this);
			}
			break;
		case 4:
			showToast("修改成功");
			finishActivity();
			break;
		// Reattaches the listener that was detached when the code view was tapped.
		case -2:
			mbt_code.setOnClickListener(this);
			break;
		}
		return super.handleMessage(msg);
	}
}
