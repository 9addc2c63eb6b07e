/*
 * Shows the invite-a-friend screen: on start it requests a share link for the signed-in user, and
 * the invite button opens a popup with the user's QR-code address and two WeChat share choices
 * that use that link. A reply with what 1005 stores the link in infoTwo. A message with what 1000
 * shows a dimmed success popup whose close button returns RESULT_OK and closes the screen. A
 * receiver for the "share" broadcast action is registered in initData and released in onDestroy.
 */
package com.zalvania.toutime.activity.cafe;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InviteFriendActivity extends BaseActivity {

	private View head;
	private TextView head_title;
	ImageButton ibt_back;
	TextView btn_inviteFriend;//邀请好友
	private PopInviteFriendPoints pop;
	private InfoTwo infoTwo;
	private PopupWindow popupWindow1;
	private String key;
	private String timestamp;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_invite_friend);
		btn_inviteFriend = (TextView) findViewById(R.id.btn_inviteFriend);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		findViewById(R.id.head_view).setVisibility(View.GONE);
		head_title = (TextView) findViewById(R.id.head_title);
			head=findViewById(R.id.head);
	}

	/**
	 * Each broadcast of the "share" action registered in initData is forwarded to addUserIntegral.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			addUserIntegral();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initData, so each screen registers and releases
		// the receiver once.
		unregisterReceiver(broadcastReceiver);
	}
	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.white));
		head_title.setText(R.string.rob_together);
		ibt_back.setImageResource(R.drawable.img_return_left);
		ibt_back.setVisibility(View.VISIBLE);
			head.setBackgroundColor(getResources().getColor(R.color.first_page_text_size));

		// Skipped when no user is signed in, in which case infoTwo stays null and the popup's
		// share choices do nothing.
		inviteFriendShareUrl();
		IntentFilter filter = new IntentFilter("share");
		registerReceiver(broadcastReceiver, filter);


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
			default:
				break;
		}
	}

	private void showPop() {
		// Without a signed-in user only a toast is shown, since the QR-code address is built from
		// mUserInfo.userId.
		if (mUserInfo == null) {
			showToast("你还没登录哦~");
		} else {
			pop = new PopInviteFriendPoints(InviteFriendActivity.this, new PopInviteFriendPoints.PopShareCallback() {

				@Override
				public void callback(int position) {
					// Choice 1 builds WeixinShare with 2 and choice 2 with 1; both share the same
					// title, text and fetched link, and neither acts until the 1005 reply has
					// filled infoTwo.
					switch (position) {
						case 1:
							if (infoTwo != null) {
								WeixinShare weixinShare2 = new WeixinShare(InviteFriendActivity.this, 2);
								weixinShare2.weixinShare("来偷时，偷小时换咖啡", "来偷时，一起体验“偷一把”的快感，偷得小时换商品，秒优惠", "", infoTwo.rows, 2);
							}
							break;
						case 2:
							if (infoTwo != null) {
								WeixinShare weixinShare1 = new WeixinShare(InviteFriendActivity.this, 1);
								weixinShare1.weixinShare("来偷时，偷小时换咖啡", "来偷时，一起体验“偷一把”的快感，偷得小时换商品，秒优惠", "", infoTwo.rows, 2);
							}
							break;
					}
				}
			}, HttpConstant.inviteFriendQrcode + mUserInfo.userId, 1);
			pop.ShowPopupWindow(findViewById(R.id.rl_parent));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1000:
				showToast("分享成功");
				// showPopWindow builds a fresh popupWindow1 just before it is shown, so the field
				// is non-null here even after an earlier close set it to null.
				showPopWindow("偷时送小时");
				popupWindow1.showAtLocation(head_title, Gravity.CENTER, 0, 0);
				break;
			case 1005:
				infoTwo = gson.fromJson(msg.obj.toString(), InfoTwo.class);
				break;
		}
		return super.handleMessage(msg);
	}

	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showPopWindow(String msg) {
		View inflate = LayoutInflater.from(InviteFriendActivity.this).inflate(R.layout.pop_sign_success, null);
		popupWindow1 = new PopupWindow(inflate);
		// Width is the screen width minus 150 pixels and height is 0.59 of that width; on a
		// 1080-wide screen that gives 930 by 548 after the int cast.
		popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(InviteFriendActivity.this)-150)*0.59));
		popupWindow1.setWidth(ScreenUtils.getScreenWidth(InviteFriendActivity.this)-150);
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupWindow1.setFocusable(false);
		popupWindow1.setOutsideTouchable(false);
		// The window is dimmed to half opacity while the popup is up; both the dismiss listener
		// and closepopupWindow1one restore alpha 1.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		TextView tv_tou_sign = (TextView) inflate.findViewById(R.id.tv_tou_sign);
		tv_tou_sign.setText(msg);
		TextView tv_tou_time = (TextView) inflate.findViewById(R.id.tv_tou_time);
		tv_tou_time.setText("分享成功");
		ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing the popup also ends the screen with RESULT_OK, so the caller sees a
				// successful share.
				closepopupWindow1one();
				setResult(RESULT_OK);
				finishActivity();
			}
		});
	}

	/**
	 * Does nothing unless the popup exists and is showing; in that case it dismisses the popup,
	 * drops the reference and undims the window.
	 */
	protected void closepopupWindow1one() {
		if (popupWindow1 != null) {
			if (popupWindow1.isShowing()) {
				popupWindow1.dismiss();
				popupWindow1 = null;
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		}
	}

	/**
	 * Reply shape for the share-link request: rows holds the link as a single string, not a list.
	 */
	class InfoTwo{
		String rows;
	}

	public void addUserIntegral() {
	}

	public void inviteFriendShareUrl() {
		if (mUserInfo == null) {
			return;
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.inviteFriendShareUrl, pairs, 1005));
	}
}
