/*
 * Shows an invite-friend screen where a logged-in user opens a share popup and sends an invite
 * through WeChat. initData asks the server for a share link under message code 1005, and
 * handleMessage stores the reply in infoTwo, which both share choices read. A broadcast with
 * action "share" triggers an analytics event for logged-in users. Message 1000 builds a dimmed
 * success popup with showPopWindow and then displays it; its close icon returns RESULT_OK and
 * finishes the activity. initData relies on the views found in initComponent, so it must run after
 * that method.
 */
package com.zalvania.toutime.activity.cafe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.PopInviteFriendPoints;
import com.zalvania.toutime.wxapi.WeixinShare;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 邀请好友activity
 */
public class InviteFriendTwoActivity extends BaseActivity {

	TextView btn_inviteFriend;

	/**
	 * 返回
	 */
	private ImageButton ibt_back;

	private View head;
	/**
	 * 标题
	 */
	private TextView head_title;
	/**
	 * Holds the parsed share-link reply. It stays null until message 1005 arrives, or for good if
	 * no user is logged in, and both share choices do nothing while it is null.
	 */
	private InfoTwo infoTwo;
	/**
	 * Created by showPopWindow and set back to null by closepopupWindow1one, so showAtLocation is
	 * only valid right after showPopWindow.
	 */
	private PopupWindow popupWindow1;
	private String timestamp;
	private String key;
	private PopInviteFriendPoints pop;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_invite_friend);
		btn_inviteFriend = (TextView) findViewById(R.id.btn_inviteFriend);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		findViewById(R.id.head_view).setVisibility(View.GONE);
		head_title = (TextView) findViewById(R.id.head_title);
		head = findViewById(R.id.head);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.white));
		head_title.setText(R.string.rob_together);
		ibt_back.setImageResource(R.drawable.img_return_left);
		ibt_back.setVisibility(View.VISIBLE);
		head.setBackgroundColor(getResources().getColor(
				R.color.first_page_text_size));
		// Sends the request only when a user is logged in, so infoTwo may never be filled.
		addFriendShareUrl();
		// This registration is paired with unregisterReceiver in onDestroy; unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		IntentFilter intentFilter = new IntentFilter("share");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Logged-out users only see a toast. Logged-in users get the analytics event logged
			// before addUserIntegral runs.
			if (mUserInfo == null) {
				showToast("分享成功");
			} else {
				// 用户分享次数
				MobclickAgent.onEvent(InviteFriendTwoActivity.this, "shareDownLoadNum");
				addUserIntegral();
			}

		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void registerListener() {
		btn_inviteFriend.setOnClickListener(this);
		ibt_back.setOnClickListener(this);
		ibt_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.btn_inviteFriend:
			showPop();
			break;
		}
	}

	private void showPop() {
		if (mUserInfo == null) {
			showToast("你还没登录哦~");
		} else {
			// The popup receives a QR address built by appending the user id to
			// HttpConstant.addFriendQrcode, plus a callback keyed by the chosen position.
			pop = new PopInviteFriendPoints(this, new PopInviteFriendPoints.PopShareCallback() {
				@Override
				public void callback(int position) {
					switch (position) {
					case 1:
						// Position 1 shares the server-supplied link in infoTwo.rows using
						// WeixinShare mode 2. Position 2 shares a fixed download link using mode
						// 1, but it still requires infoTwo to be loaded.
						if (infoTwo != null) {
							WeixinShare weixinShare = new WeixinShare(
									InviteFriendTwoActivity.this,
									2);
							weixinShare
									.weixinShare(
											"来偷时，偷小时换咖啡",
											"来偷时，一起体验“偷一把”的快感，偷得小时换商品，秒优惠",
											"", infoTwo.rows,
											2);
						}
						break;
					case 2:
						if (infoTwo != null) {
							WeixinShare weixinShare = new WeixinShare(
									InviteFriendTwoActivity.this,
									1);
							weixinShare
									.weixinShare(
											"来偷时，偷小时换咖啡",
											"来偷时，一起体验“偷一把”的快感，偷得小时换商品，秒优惠",
											"",
											"http://a.app.qq.com/o/simple.jsp?pkgname=com.zalvania.toutime",
											2);
						}
						break;
					default:
						break;
					}
				}
			}, HttpConstant.addFriendQrcode + mUserInfo.userId,
					2);
			pop.ShowPopupWindow(findViewById(R.id.rl_parent));
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:// 分享
			showToast("分享成功");
			// showPopWindow must create popupWindow1 before it is positioned at the center,
			// relative to head_title.
			showPopWindow("偷时送小时");
			popupWindow1.showAtLocation(head_title, Gravity.CENTER,
					0, 0);

			break;
		case 1005:
			// msg.obj is treated as a JSON string, and only its rows field is read.
			infoTwo = gson.fromJson(msg.obj.toString(), InfoTwo.class);
			break;
		}
		return super.handleMessage(msg);
	}

	class InfoTwo {
		String rows;
	}

	public void addUserIntegral() {

	}

	public void addFriendShareUrl() {
		if (mUserInfo == null) {
			return;
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		// The 1005 tag is the code that handleMessage matches to store the reply.
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.addFriendShareUrl, nameValuePairs,
				1005));
	}

	@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
	public void showPopWindow(String msg) {
		// 利用layoutInflater获得View
		// 这里的意思是利用inflate方法将布局xml转换成view对象
		LayoutInflater inflater = LayoutInflater
				.from(InviteFriendTwoActivity.this);
		View view = inflater.inflate(R.layout.pop_sign_success, null);

		// For a 1080-pixel-wide screen, with is 930 and height is (int)(930 × 0.59) = 548.
		int with = ScreenUtils.getScreenWidth(InviteFriendTwoActivity.this)
				- 150;
		int height = (int) (with * 0.59);
		// 利用PopupWindow显示自定义布局
		popupWindow1 = new PopupWindow(view);
		popupWindow1.setHeight(height);
		popupWindow1.setWidth(with);
		// Undoes the 0.5 dimming applied below whenever the popup is dismissed by any means.
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// With both flags false, a tap outside does not close the popup, so the close icon is the
		// shown way to close it.
		popupWindow1.setFocusable(false);
		popupWindow1.setOutsideTouchable(false);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		TextView tv_tou_sign = (TextView) view.findViewById(R.id.tv_tou_sign);
		tv_tou_sign.setText(msg);
		TextView tv_tou_time = (TextView) view.findViewById(R.id.tv_tou_time);
		tv_tou_time.setText("分享成功");
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the popup before finishing, so the window alpha is restored first.
				closepopupWindow1one();
				InviteFriendTwoActivity.this.setResult(Activity.RESULT_OK);
				finishActivity();
			}
		});
	}

	/**
	 * 关闭窗口
	 */
	protected void closepopupWindow1one() {
		// The guard makes repeated calls harmless. Clearing the field means a later show needs a
		// new showPopWindow call.
		if (popupWindow1 != null && popupWindow1.isShowing()) {
			popupWindow1.dismiss();
			popupWindow1 = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}

	}
}
