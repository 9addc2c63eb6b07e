/*
 * Lets the user edit one profile text field, either the nickname or the user name, depending on
 * the "mfrom" intent extra (1 for nickname, 2 for user name). On confirm it checks the input,
 * builds form parameters with the current userId and the chosen field, and runs a JsonRunnable on
 * the thread pool with code 1001. handleMessage treats code 1001 as the save result: it shows a
 * toast and closes the screen. Any other "mfrom" value skips the title, the hint and the empty
 * check, and sends only userId.
 */
package com.zalvania.toutime.ui.mine;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.view.MyButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserNameActivity extends BaseActivity {

	private TextView head_left, head_title;
	private CleanableEditText et_user;
	private MyButton mbt_confirm;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_user_name);
		head_left = (TextView) findViewById(R.id.head_left);
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setTextColor(getResources().getColor(R.color.black));
		et_user = (CleanableEditText) findViewById(R.id.et_user);
		mbt_confirm = (MyButton) findViewById(R.id.mbt_confirm);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		head_left.setBackground(getResources().getDrawable(R.drawable.ic_back));
		// A missing extra reads as -1, which matches neither branch, so the title and hint keep
		// their layout values.
		if (getIntent().getIntExtra("mfrom", -1) == 1) {
			head_title.setText(R.string.nick);
			et_user.setHint(R.string.nick);
		} else if (getIntent().getIntExtra("mfrom", -1) == 2) {
			head_title.setText(R.string.user_name);
			et_user.setHint(R.string.user_name);
		}

	}

	@Override
	protected void registerListener() {
		head_left.setOnClickListener(this);
		mbt_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finishActivity();
			break;
		case R.id.mbt_confirm:
			addUserReceiveInfo();
			break;
		}
	}

	/**
	 * The same "mfrom" test picks both the empty-input message and the parameter name, so the two
	 * checks must stay in step.
	 */
	public void addUserReceiveInfo() {
		if (getIntent().getIntExtra("mfrom", -1) == 1) {
			// TextUtils.isEmpty only tests for zero length, so input made only of spaces passes
			// and is sent as typed.
			if (TextUtils.isEmpty(et_user.getText().toString())) {
				showToast("请输入昵称");
				return;
			}
		} else if (getIntent().getIntExtra("mfrom", -1) == 2) {
			if (TextUtils.isEmpty(et_user.getText().toString())) {
				showToast("请输入用户名");
				return;
			}
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", mUserInfo.userId));

		if (getIntent().getIntExtra("mfrom", -1) == 1) {
			params.add(new BasicNameValuePair("userNickname", et_user.getText()
					.toString()));
		} else if (getIntent().getIntExtra("mfrom", -1) == 2) {
			params.add(new BasicNameValuePair("userName", et_user.getText()
					.toString()));
		}

		// 1001 is the message code the handler receives back; handleMessage matches on this same
		// number.
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.updateUserBaseInfo,
				params, 1001));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Matches the 1001 passed to JsonRunnable in addUserReceiveInfo; this branch toasts and
		// closes without reading msg.obj.
		case 1001:
			showToast("保存成功");
			finishActivity();

			break;

		}
		// Every message, including 1001 after the screen has been closed, is still passed on to
		// the base class.
		return super.handleMessage(msg);
	}
}
