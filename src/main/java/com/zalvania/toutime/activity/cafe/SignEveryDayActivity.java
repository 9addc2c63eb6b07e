/*
 * Drives a daily sign-in screen. onResume asks the server for the user's sign-in list, and the
 * sign button posts a sign request; each reply reaches the handler under its own message code.
 * While the day is not yet signed, MyThread keeps changing the big number to random values through
 * code 100. A successful sign clears flag and sets currentTime, and when a bonus is given,
 * MyThreadTwo sends code 101 each second so the number counts up to currentTime plus addTime
 * before a reward popup opens. The fields flag, flags and flag1 are shared between the UI thread
 * and the two worker threads, and they decide which branch runs.
 */
package com.zalvania.toutime.activity.cafe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.WebViewActivity;
import com.zalvania.toutime.adapter.SignEveryDayAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.SignListInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.ui.LoginActivity;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.MyMeasureGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignEveryDayActivity extends BaseActivity {
	private TextView tv_time;
	private TextView tv_sign;
	private MyThread thread;
	private TextView head_left;
	private TextView head_title;
	private TextView head_right;
	private View header;
	/**
	 * While true, MyThread keeps posting random values; it is cleared once the day counts as
	 * signed or the screen is destroyed.
	 */
	private boolean flag = true;
	private TextView tv_mine_total_time;
	private TextView tv_user;
	private MyMeasureGridView gridView;
	private SignEveryDayAdapter adapter;

	/**
	 * Backing list of the grid, rebuilt on each list reply to hold at least 30 entries.
	 */
	List<SignListInfo> list = new ArrayList<SignListInfo>();
	/**
	 * While true, MyThreadTwo keeps posting one-second ticks under code 101; it is cleared when
	 * the count reaches its target.
	 */
	private boolean flags = false; // 正在播放标志
	/**
	 * Hours value from the sign reply; it is both the start of the count-up and the value MyThread
	 * shows when it stops.
	 */
	private int currentTime;
	private MyThreadTwo threadTwo;
	/**
	 * Bonus hours from the sign reply, added to currentTime to give the count-up target.
	 */
	private int addTime;
	private PopupWindow popupWindow;
	/**
	 * Set after a sign succeeds, so later list replies leave the big number and the button label
	 * to the count-up.
	 */
	private boolean flag1 = false;
	private RelativeLayout rl_gridview;
	private Button btn_exchange;
	private Button btn_rob;
	private View view;
	private View rl_time;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_sign_everyday);
		rl_time = findViewById(R.id.rl_time);
		tv_time = (TextView) findViewById(R.id.tv_time_change);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		head_left = (TextView) findViewById(R.id.head_left);
		head_title = (TextView) findViewById(R.id.head_title);
		head_right = (TextView) findViewById(R.id.head_right);
		header = (View) findViewById(R.id.head);
		tv_mine_total_time = (TextView) findViewById(R.id.tv_mine_total_time);
		tv_user = (TextView) findViewById(R.id.tv_user);
		gridView = (MyMeasureGridView) findViewById(R.id.mgv_sign);
		rl_gridview = (RelativeLayout) findViewById(R.id.rl_gridview);
		btn_exchange = (Button) findViewById(R.id.btn_exchange);
		btn_rob = (Button) findViewById(R.id.btn_rob);
		view = (View) findViewById(R.id.views);
	}

	@Override
	protected void initData() {
		LayoutHight();
		head_left.setBackgroundResource(R.drawable.img_return_left);
		head_title.setText(getResources().getString(R.string.tou_every));
		head_title.setTextColor(getResources().getColor(R.color.white));
		header.setBackgroundColor(getResources().getColor(
				R.color.first_page_text_size));
		// With no user, the hours label becomes a login prompt, and clicking it then opens
		// LoginActivity.
		if (mUserInfo == null) {
			tv_user.setVisibility(View.GONE);
			tv_mine_total_time.setCompoundDrawables(null, null, null, null);
			tv_mine_total_time.setText("点击登录");
		} else {
			BigAndSmallText.setTextViewFormatString(tv_user, "用户名"
					+ mUserInfo.userNickname, mUserInfo.userNickname,
					getResources().getColor(R.color.sign_name_color), 1, true);
		}
	}

	/**
	 * 将时分的布局高度进行动态设置
	 */
	public void LayoutHight() {
		ViewGroup.LayoutParams lp = rl_time.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Every size here is a fraction of screen width, so the block scales with the device: on a
		// 1080 px wide screen it is 583 px tall (1080 × 0.54 = 583.2, truncated), with 163 px top
		// padding and 46 px bottom padding.
		lp.height = (int) (ScreenUtils.getScreenWidth(this) * 0.54);
		rl_time.setLayoutParams(lp);
		rl_time.setPadding(0,
				(int) (ScreenUtils.getScreenWidth(this) * 0.54 * 0.28), 0,
				(int) (ScreenUtils.getScreenWidth(this) * 0.54 * 0.08));

		ViewGroup.LayoutParams lp1 = rl_gridview.getLayoutParams();
		lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The grid block is 1.714 screen widths tall, 1851 px on a 1080 px screen, and its padding
		// is taken as further fractions of the width or of that height.
		lp1.height = (int) (ScreenUtils.getScreenWidth(this) * 1.714);
		rl_gridview.setLayoutParams(lp1);
		rl_gridview.setPadding(
				(int) (ScreenUtils.getScreenWidth(this) * 0.061),
				(int) (ScreenUtils.getScreenWidth(this) * 1.714 * 0.089),
				(int) (ScreenUtils.getScreenWidth(this) * 0.022),
				(int) (ScreenUtils.getScreenWidth(this) * 1.714 * 0.085));
	}

	@Override
	protected void registerListener() {
		tv_sign.setOnClickListener(this);
		head_left.setOnClickListener(this);
		tv_mine_total_time.setOnClickListener(this);
		btn_exchange.setOnClickListener(this);
		btn_rob.setOnClickListener(this);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.head_left:
			finishActivity();
			break;
		case R.id.btn_exchange:
			intent = new Intent(this, CoffeExchangeActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_rob:
			intent = new Intent(this, QuickRobTicketsActivity.class);
			startActivity(intent);
			break;
		case R.id.views:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.tv_mine_total_time:
			if (mUserInfo == null) {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_sign:
			// Signing needs the userId from mUserInfo, so no request is sent while no one is
			// logged in.
			if (mUserInfo == null) {
				showToast("请您先登录");
				break;
			}
			findSignEveryDay();

			break;

		default:
			break;
		}
	}

	/**
	 * Reply of the list query: total above zero is treated as already signed, other is the user's
	 * hours shown in the label, and rows fill the grid.
	 */
	class Info {
		int total;
		long other;
		List<SignListInfo> rows;
	}

	/**
	 * Reply of the sign request: rows becomes currentTime and other becomes the bonus, with -1
	 * meaning no count-up.
	 */
	class InfoTwo {
		int rows;
		int other;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			Info info = gson.fromJson(msg.obj.toString(), Info.class);
			// Once a sign has succeeded on this screen, the count-up owns tv_time and the button
			// text, so a later list reply only refreshes the grid and the labels.
			if (!flag1) {
				if (info.total > 0) {
					flag = false;
					// Shows the integral of the last row, so rows must not be empty whenever total
					// is above zero.
					tv_time.setText(info.rows.get(info.rows.size() - 1).integral
							+ "");
					tv_sign.setText("已签到");
				} else {
					flag = true;
					// Prevents a second random-number thread when onResume repeats the list query
					// while one is still running.
					if (thread == null || !thread.isAlive()) {
						thread = new MyThread();
						thread.start();
					}
				}
			}
			list.clear();

			BigAndSmallText
					.setTextViewFormatString(tv_mine_total_time,
							"当前小时" + info.other, info.other + "",
							getResources()
									.getColor(R.color.first_page_text_size), 1,
							false);
			// The grid always has at least 30 cells: with 12 rows, 18 placeholder SignListInfo(0)
			// entries are appended, and 30 or more rows are used as they are.
			if (info.rows.size() < 30) {
				list.addAll(info.rows);
				for (int i = 0; i < 30 - info.rows.size(); i++) {
					SignListInfo listInfo = new SignListInfo(0);
					list.add(listInfo);
				}
			} else {
				list.addAll(info.rows);
			}

			tv_user.setVisibility(View.VISIBLE);
			tv_mine_total_time.setCompoundDrawables(getMyDrawable(R.drawable.img_time), null, null, null);
			BigAndSmallText.setTextViewFormatString(tv_user, "用户名"	+ mUserInfo.userNickname, mUserInfo.userNickname, getResources().getColor(
					R.color.sign_name_color), 1, true);

			// A new adapter is built on every list reply, over the same list instance.
			adapter = new SignEveryDayAdapter(list, this, ScreenUtils.getScreenWidth(this));
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			break;
		case 1001:
			InfoTwo infoTwo = gson.fromJson(msg.obj.toString(), InfoTwo.class);
			// Clearing flag ends MyThread's loop, after which that thread posts currentTime once
			// as the final value shown.
			flag1 = true;
			flag = false;
			tv_sign.setText("已签到");
			currentTime = infoTwo.rows;
			// A bonus of -1 means no count-up; any other value starts MyThreadTwo ticking toward
			// currentTime + addTime.
			if (infoTwo.other != -1) {
				flags = true;
				addTime = Integer.valueOf(infoTwo.other);
				threadTwo = new MyThreadTwo();
				threadTwo.start();
			}
			MobclickAgent.onEvent(this, "signInNum");
			// Reloads the list so the grid and the hours label show the new sign-in; flag1 keeps
			// that reply from overwriting the count-up.
			findSignList();
			break;
		case 100:
			tv_time.setText(msg.obj.toString());
			break;
		case 101:
			// Compares the shown number with the target. Starting from 5 on screen with addTime 3,
			// the ticks show 6, 7 and 8, and the tick that finds 8 stops the count and opens a
			// popup saying 8. tv_time must hold an integer here, or Integer.valueOf throws.
			if (currentTime + addTime == Integer.valueOf(tv_time.getText()
					.toString().trim())) {
				// MyThreadTwo can post one more tick after flags is cleared, because it may be
				// sleeping at the time. That tick also sees the target, and wasCounting being
				// false keeps it from opening a second popup.
				boolean wasCounting = flags;
				flags = false;
				if (wasCounting && (popupWindow == null || !popupWindow.isShowing())) {
					showPopWindow(currentTime + addTime + "");
					// showPopWindow only builds the window, so it is shown here, centred over the
					// time view.
					popupWindow.showAtLocation(tv_time, Gravity.CENTER, 0, 0);// 第一個数设置位置
				}
			} else {
				int timeNum = Integer.valueOf(tv_time.getText().toString()
						.trim());
				tv_time.setText(timeNum + 1 + "");
			}
			break;
		default:
			break;
		}

		return super.handleMessage(msg);
	}

	/**
	 * 查询签到列表
	 */
	public void findSignList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.userSighDayList, params, 1000));
	}

	/**
	 * 签到
	 */
	public void findSignEveryDay() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.userSign,
				params, 1001));
	}

	/**
	 * 使时间出现动画效果
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			while (flag) {
				Message message = new Message();
				message.what = 100;
				// A whole number from 0 to 23, posted after a 100 ms sleep, which gives about ten
				// changes per second.
				message.obj = (int) (Math.random() * 24);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
			// Sent from this same thread after the loop, so it reaches the handler after any
			// random value and leaves currentTime on screen.
			if (!flag) {
				Message message = new Message();
				message.what = 100;
				message.obj = currentTime;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 使时间出现动画效果
	 */
	class MyThreadTwo extends Thread {
		@Override
		public void run() {
			super.run();
			while (flags) {
				Message message = new Message();
				message.what = 101;
				try {
					// One tick per second; the handler, not this thread, decides when the target
					// is reached.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mUserInfo != null) {
			// The list is queried on every resume while a user is present, not only when the
			// screen is first created.
			findSignList();
		}
	}

	@Override
	protected void onDestroy() {
		// Ends MyThread's loop so it stops posting to the handler once the screen is gone.
		flag = false;
		super.onDestroy();
	}

	/**
	 * 显示popwindow
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showPopWindow(String time) {
		View typeView = LayoutInflater.from(this).inflate(
				R.layout.pop_sign_success, null);
		popupWindow = new PopupWindow(typeView);

		// The popup is the screen width minus 150 px wide and 0.59 of that tall, which is 930 ×
		// 548 on a 1080 px screen.
		popupWindow.setHeight((int) (0.59 * (ScreenUtils
				.getScreenWidth(SignEveryDayActivity.this) - 150)));
		popupWindow.setWidth(ScreenUtils
				.getScreenWidth(SignEveryDayActivity.this) - 150);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);

		WindowManager.LayoutParams params = SignEveryDayActivity.this
				.getWindow().getAttributes();
		// Dims the activity behind the popup to half opacity. The dismiss listener below restores
		// full opacity however the popup closes, including the outside touches that
		// setOutsideTouchable allows.
		params.alpha = 0.5f;
		SignEveryDayActivity.this.getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = SignEveryDayActivity.this
						.getWindow().getAttributes();
				params.alpha = 1f;
				SignEveryDayActivity.this.getWindow().setAttributes(params);
			}
		});
		TextView tv_tou_sign = (TextView) typeView
				.findViewById(R.id.tv_tou_sign);
		tv_tou_sign.setText("恭喜您已获得" + time + "小时的超级礼包");
		ImageView iv_close = (ImageView) typeView.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				closepopupwindowone();

			}
		});

	}

	/**
	 * Dismisses and forgets the popup, so the next finished count-up builds a fresh one; does
	 * nothing if no popup is showing.
	 */
	protected void closepopupwindowone() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			WindowManager.LayoutParams params = SignEveryDayActivity.this
					.getWindow().getAttributes();
			params.alpha = 1f;
			SignEveryDayActivity.this.getWindow().setAttributes(params);
		}
	}
}
