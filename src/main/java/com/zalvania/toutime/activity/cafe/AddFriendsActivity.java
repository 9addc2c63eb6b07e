/*
 * Shows an "add friends" screen with up to four suggested people, share cards for contacts,
 * WeChat, QQ and a friend-time screen, and a popup for sending a friend request. initData loads
 * suggestions through PossibleKnowFriends; the response arrives in handleMessage as code 1002, is
 * stored in infoThree and knowList, and is drawn by PossibleKnow. Tapping a slot's add button
 * stores that person's id in friendUserId, and the popup's submit button then sends it through
 * AddFriends (code 1003). A completed QQ share or a "share" broadcast calls addUserIntegral (code
 * 1000). Both popups share the single popupWindows field and dim the window while open.
 */
package com.zalvania.toutime.activity.cafe;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvania.permission.apply.AppSettingsDialog;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.KnowFriendInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.MD5Util;
import com.zalvania.toutime.util.SaveDrawableInPhone;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.util.SizeUtil;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.ShapeImageView;
import com.zalvania.toutime.wxapi.WeixinShare;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddFriendsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
	private Intent intent;
	private TextView head_title;
	private ImageButton ibt_back;
	private ShapeImageView iv_one, iv_two, iv_three, iv_four;
	private TextView tv_add_one, tv_add_two, tv_add_three, tv_add_four, tv_another;
	private TextView tv_name_one, tv_name_two, tv_name_three, tv_name_four;
	private CardView cv_one, cv_two, cv_three, cv_four;
	private LinearLayout ll_one, ll_two, ll_three, ll_four;

	/**
	 * Holds whichever popup was created last, either the friend-request popup or the notice popup.
	 * closepopupwindthree dismisses it and sets it back to null.
	 */
	private PopupWindow popupWindows;
	CardView cardFriend;
	/**
	 * The people currently shown, in slot order: index 0 feeds slot one, up to index 3 for slot
	 * four. After a 1002 response it holds every row, but only the first four are displayed or can
	 * be added.
	 */
	List<KnowFriendInfo> knowList = new ArrayList<>();
	private InfoThree infoThree;
	private Tencent mTencent;
	/**
	 * Set by a tv_add_* click just before the request popup opens, and read later by that popup's
	 * submit button, so it always names the person whose popup is showing.
	 */
	private String friendUserId;
	/**
	 * Row indices already drawn during a "换一批" shuffle, so that no person is picked twice in one
	 * batch.
	 */
	List<Integer> integers = new ArrayList<>();

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_add_friends);
		cardFriend = (CardView) findViewById(R.id.cardFriend);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		iv_one = (ShapeImageView) findViewById(R.id.iv_one);
		iv_two = (ShapeImageView) findViewById(R.id.iv_two);
		iv_three = (ShapeImageView) findViewById(R.id.iv_three);
		iv_four = (ShapeImageView) findViewById(R.id.iv_four);
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		ll_three = (LinearLayout) findViewById(R.id.ll_three);
		ll_four = (LinearLayout) findViewById(R.id.ll_four);
		tv_name_one = (TextView) findViewById(R.id.tv_name_one);
		tv_name_two = (TextView) findViewById(R.id.tv_name_two);
		tv_name_three = (TextView) findViewById(R.id.tv_name_three);
		tv_name_four = (TextView) findViewById(R.id.tv_name_four);
		tv_add_one = (TextView) findViewById(R.id.tv_add_one);
		tv_add_two = (TextView) findViewById(R.id.tv_add_two);
		tv_add_three = (TextView) findViewById(R.id.tv_add_three);
		tv_add_four = (TextView) findViewById(R.id.tv_add_four);
		cv_one = (CardView) findViewById(R.id.cv_one);
		cv_two = (CardView) findViewById(R.id.cv_two);
		cv_three = (CardView) findViewById(R.id.cv_three);
		cv_four = (CardView) findViewById(R.id.cv_four);
		tv_another = (TextView) findViewById(R.id.tv_another);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.add_friends);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);

		// The four avatar sizes are set before the network request, so the images load into cells
		// that already have their final size.
		SetHight();
		PossibleKnowFriends();
		// Writes img_share_friend to storage as a JPEG up front, before any share can start;
		// doShareToQQ later passes SaveDrawableInPhone.upLoadPath() as the share's local image.
		SaveDrawableInPhone.saveDrawableById(this, R.drawable.img_share_friend, "ic_launcher.jpeg",
				Bitmap.CompressFormat.JPEG);

		// 注册分享广播
		IntentFilter filter = new IntentFilter("share");
		// Any "share" broadcast calls addUserIntegral. onDestroy unregisters the receiver, so it
		// only stays registered while this activity exists.
		registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * Handles the non-QQ share path: whatever sends the "share" action triggers the same points
	 * request as a completed QQ share.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			addUserIntegral();
		}
	};

	@Override protected void onDestroy() {
		super.onDestroy();
		//注销广播
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Makes each of the four avatars a square a quarter of the usable width. For example, with a
	 * 1080 px screen and Dp2Px(41) returning 123, each side is (1080 - 123) / 4 = 239 px, because
	 * integer division drops the .25.
	 */
	public void SetHight() {
		ViewGroup.LayoutParams lp = iv_one.getLayoutParams();
		lp.width = (ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(this, 41)) / 4;
		lp.height = (ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(this, 41)) / 4;
		iv_one.setLayoutParams(lp);

		ViewGroup.LayoutParams lp1 = iv_two.getLayoutParams();
		lp1.width = (ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(this, 41)) / 4;
		lp1.height = (ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(this, 41)) / 4;
		iv_two.setLayoutParams(lp1);

		ViewGroup.LayoutParams lp2 = iv_three.getLayoutParams();
		lp2.width = (ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(this, 41)) / 4;
		lp2.height = (ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(this, 41)) / 4;
		iv_three.setLayoutParams(lp2);

		ViewGroup.LayoutParams lp3 = iv_four.getLayoutParams();
		lp3.width = (ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(this, 41)) / 4;
		lp3.height = (ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(this, 41)) / 4;
		iv_four.setLayoutParams(lp3);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);

		tv_add_one.setOnClickListener(this);
		tv_add_two.setOnClickListener(this);
		tv_add_three.setOnClickListener(this);
		tv_add_four.setOnClickListener(this);

		cv_one.setOnClickListener(this);
		cv_two.setOnClickListener(this);
		cv_three.setOnClickListener(this);
		cv_four.setOnClickListener(this);
		tv_another.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cv_one:// 通讯录好友
			String[] perms = { Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS };
			// Both contact permissions must already be granted to open MailFriendsActivity right
			// away. Otherwise a request is made, and onPermissionsGranted opens the same screen
			// once request code 124 succeeds.
			if (EasyPermissions.hasPermissions(this, perms)) {
				intent = new Intent(this, MailFriendsActivity.class);
				startActivity(intent);
			} else {
				EasyPermissions.requestPermissions(this, "请打开获取联系人权限", 124, perms);
			}

			break;
		case R.id.cv_two:
			// The WeChat link is built from the user's id, so a user who is not logged in only
			// gets a toast.
			if (mUserInfo == null) {
				showToast("你还没登录哦~");
			} else {
				WeixinShare weixinShare2 = new WeixinShare(this, 2);
				weixinShare2.weixinShare("来偷时，偷小时换咖啡", "来偷时，一起体验“偷一把”的快感，偷得小时换商品，秒优惠",
						"", HttpConstant.appdown + mUserInfo.userId, 2);
			}
			break;

		case R.id.cv_three:
			doShareToQQ(3, "来偷时，偷小时换咖啡",
					"来偷时，一起体验“偷一把”的快感，偷得小时换商品，秒优惠");
			break;

		case R.id.cv_four:
			intent = new Intent(this, TouFriendTimeActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_another://换一批
			// With no loaded suggestions, or an empty list, the click does nothing and the current
			// slots stay as they are.
			if (infoThree == null || infoThree.rows.size() < 1) {
				return;
			} else {

				knowList = new ArrayList<>();
				integers = new ArrayList<>();

				int length = infoThree.rows.size();
				Random random = new Random();
				// Both lists are rebuilt from scratch and the first pick is always made, so even a
				// one-row list yields one person.
				int choose = random.nextInt(length);
				integers.add(choose);
				knowList.add(infoThree.rows.get(choose));

				if (infoThree.rows.size() >= 2) {
					// Draws random indices until min(4, length) distinct rows are picked. For
					// example, with 6 rows it stops at 4 unique picks. With 3 rows it stops at 3,
					// so all of them show in random order. A single row skips the loop because of
					// the size check above.
					while (knowList.size() < Math.min(4, length)) {
						choose = random.nextInt(length);
						if (!integers.contains(choose)) {
							integers.add(choose);
							knowList.add(infoThree.rows.get(choose));
						}
					}
				}

				PossibleKnow(knowList);
			}

			break;

		case R.id.tv_add_one://1
			// The size check skips taps on slots with nobody behind them, since PossibleKnow hides
			// empty slots only with INVISIBLE.
			if (knowList != null && knowList.size() >= 1) {
				friendUserId = knowList.get(0).userId;
				showAddFriendWindow(knowList.get(0).userNickname, knowList.get(0).userLogo);
			}
			break;

		case R.id.tv_add_two://2
			if (knowList != null && knowList.size() >= 2) {
				friendUserId = knowList.get(1).userId;
				showAddFriendWindow(knowList.get(1).userNickname, knowList.get(1).userLogo);
			}
			break;

		case R.id.tv_add_three://3

			if (knowList != null && knowList.size() >= 3) {
				friendUserId = knowList.get(2).userId;
				showAddFriendWindow(knowList.get(2).userNickname, knowList.get(2).userLogo);
			}
			break;

		case R.id.tv_add_four://4

			if (knowList != null && knowList.size() >= 4) {
				friendUserId = knowList.get(3).userId;
				showAddFriendWindow(knowList.get(3).userNickname, knowList.get(3).userLogo);
			}
			break;

		case R.id.ibt_back:
			finishActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a fresh request popup each time, filled with the chosen person's nickname and logo.
	 * The target id is not passed in; the submit handler reads friendUserId, which onClick sets
	 * just before this call.
	 */
	public void showAddFriendWindow(String userNickname, String userLogo) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_add_friend, null);
		popupWindows = new PopupWindow(contentView);
		// The popup is 150 px narrower than the screen and 0.59 times as tall as it is wide. On a
		// 1080 px screen that gives 930 x 548, after the cast truncates 548.7.
		popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * (0.59)));
		popupWindows.setWidth((ScreenUtils.getScreenWidth(this) - 150));
		popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupWindows.setOutsideTouchable(true);
		popupWindows.setFocusable(true);
		popupWindows.setTouchable(true);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The activity window is dimmed to half opacity while the popup shows. Both the dismiss
		// listener and closepopupwindthree set it back to 1, so any way of closing it undims the
		// screen.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		TextView txtUserNickname = (TextView) contentView.findViewById(R.id.txtUserNickname);
		txtUserNickname.setText(userNickname);

		ImageView imgLogo = (ImageView) contentView.findViewById(R.id.imgLogo);
		ImageLoader.getInstance().displayImage(userLogo, imgLogo);

		final EditText tv_apply_info = (EditText) contentView.findViewById(R.id.tv_apply_info);
		// The request message is prefilled with the current user's nickname. The user can edit it,
		// but it must not be blank.
		tv_apply_info.setText("我是：" + mUserInfo.userNickname);

		MyButton btn_submit = (MyButton) contentView.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Text that is empty after trimming is refused with a toast and the popup stays
				// open. Otherwise the popup is closed first, then the trimmed text is sent.
				if (tv_apply_info.getText().toString().trim().length() > 0) {
					closepopupwindthree();
					AddFriends(friendUserId, tv_apply_info.getText().toString().trim());
				} else {
					showToast("请输入申请信息！");
					return;
				}

			}
		});
		ImageView btn_cancel = (ImageView) contentView.findViewById(R.id.iv_close);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindthree();
			}
		});
		popupWindows.showAtLocation(cardFriend, Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows a simple notice popup with a message and a single button label. It uses the same size,
	 * dimming and dismiss behavior as the request popup, and both of its buttons only close it.
	 */
	public void showOpenDunWindow(String msgContent, String btnMsg) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_tou_dun, null);
		popupWindows = new PopupWindow(contentView);
		popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * (0.59)));
		popupWindows.setWidth((ScreenUtils.getScreenWidth(this) - 150));
		popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupWindows.setOutsideTouchable(true);
		popupWindows.setFocusable(true);
		popupWindows.setTouchable(true);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
		tv_content.setText(msgContent);

		MyButton mbt_cancle = (MyButton) contentView.findViewById(R.id.mbt_cancle);
		mbt_cancle.setText(btnMsg);
		mbt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				closepopupwindthree();

			}
		});
		ImageView btn_cancel = (ImageView) contentView.findViewById(R.id.iv_close);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindthree();
			}
		});
		popupWindows.showAtLocation(cardFriend, Gravity.CENTER, 0, 0);
	}

	/**
	 * Acts only when a popup exists and is showing, so extra calls are harmless. Setting the field
	 * to null lets the next show method start from a clean state.
	 */
	protected void closepopupwindthree() {
		if (null != popupWindows && popupWindows.isShowing()) {

			popupWindows.dismiss();
			popupWindows = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	private void PossibleKnow(List<KnowFriendInfo> know) {
		// Clears all four images first, so a slot that was filled before but is now hidden or
		// reused never shows a stale avatar while the new one loads.
		iv_one.setImageResource(0);
		iv_two.setImageResource(0);
		iv_three.setImageResource(0);
		iv_four.setImageResource(0);
		// The branches cover exactly one, two, three, and four or more people. Each fills the used
		// slots in order and hides the rest with INVISIBLE, so the grid keeps its layout.
		if (know != null & know.size() == 1) {
			tv_name_one.setText(know.get(0).userNickname);
			ll_one.setVisibility(View.VISIBLE);
			ll_two.setVisibility(View.INVISIBLE);
			ll_three.setVisibility(View.INVISIBLE);
			ll_four.setVisibility(View.INVISIBLE);

			MyApplication.iLoader.displayImage(know.get(0).userLogo, iv_one);
		} else if (know != null & know.size() == 2) {
			tv_name_one.setText(know.get(0).userNickname);
			tv_name_two.setText(know.get(1).userNickname);
			ll_one.setVisibility(View.VISIBLE);
			ll_two.setVisibility(View.VISIBLE);
			ll_three.setVisibility(View.INVISIBLE);
			ll_four.setVisibility(View.INVISIBLE);

			MyApplication.iLoader.displayImage(know.get(0).userLogo, iv_one);
			MyApplication.iLoader.displayImage(know.get(1).userLogo, iv_two);
		} else if (know != null & know.size() == 3) {
			tv_name_one.setText(know.get(0).userNickname);
			tv_name_two.setText(know.get(1).userNickname);
			tv_name_three.setText(know.get(2).userNickname);
			ll_one.setVisibility(View.VISIBLE);
			ll_two.setVisibility(View.VISIBLE);
			ll_three.setVisibility(View.VISIBLE);
			ll_four.setVisibility(View.INVISIBLE);

			MyApplication.iLoader.displayImage(know.get(0).userLogo, iv_one);
			MyApplication.iLoader.displayImage(know.get(1).userLogo, iv_two);
			MyApplication.iLoader.displayImage(know.get(2).userLogo, iv_three);
		} else if (know != null & know.size() >= 4) {
			tv_name_one.setText(know.get(0).userNickname);
			tv_name_two.setText(know.get(1).userNickname);
			tv_name_three.setText(know.get(2).userNickname);
			tv_name_four.setText(know.get(3).userNickname);
			ll_one.setVisibility(View.VISIBLE);
			ll_two.setVisibility(View.VISIBLE);
			ll_three.setVisibility(View.VISIBLE);
			ll_four.setVisibility(View.VISIBLE);

			MyApplication.iLoader.displayImage(know.get(0).userLogo, iv_one);
			MyApplication.iLoader.displayImage(know.get(1).userLogo, iv_two);
			MyApplication.iLoader.displayImage(know.get(2).userLogo, iv_three);
			MyApplication.iLoader.displayImage(know.get(3).userLogo, iv_four);
		} else {
			ll_one.setVisibility(View.INVISIBLE);
			ll_two.setVisibility(View.INVISIBLE);
			ll_three.setVisibility(View.INVISIBLE);
			ll_four.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// 124 is the code used by the contacts card, so a successful grant continues to the screen
		// the user first tapped.
		if (requestCode == 124) {
			intent = new Intent(this, MailFriendsActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial opens the settings dialog, since asking again would no longer
		// show the system prompt. An ordinary denial does nothing.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("请打开获取联系人权限")
					.setPositiveButton("确定").setNegativeButton("取消").setRequestCode(100).build().show();
		}
	}

	/**
	 * Receives the outcome of shareToQQ, which arrives through onActivityResult. Only onComplete
	 * awards points; a cancel or an error just shows a toast.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Log.e("QQShare", "onCancel");
			showToast("分享取消");
		}

		@Override
		public void onComplete(Object response) {
			Log.e("QQShare", "onComplete");
			addUserIntegral();
		}

		@Override
		public void onError(UiError e) {
			Log.e("QQShare", "onError");
			showToast("分享失败");
		}
	};

	private void doShareToQQ(final int flag, String shareContent, String newsIntroduct) {
		// The Tencent instance is created on the first share and reused after that.
		if (mTencent == null) {
			mTencent = Tencent.createInstance(BaseContent.qqAppId, this);
		}
		if (mTencent.isSessionValid() && mTencent.getOpenId() == null) {
			showToast("您还未安装QQ");
		} else {
			final Bundle bundle = new Bundle();

			// Only flag 3 builds and sends a bundle. The only caller passes 3, and a user who is
			// not logged in gets a toast, because the target URL is built from the user's id.
			if (mTencent != null && flag == 3) {
				if (mUserInfo == null) {
					showToast("你还没登录哦~");
				} else {
					bundle.putString("targetUrl", HttpConstant.appdown + mUserInfo.userId);
					bundle.putString("title", shareContent);
					bundle.putString("imageLocalUrl", SaveDrawableInPhone.upLoadPath());
					bundle.putString("summary", newsIntroduct);
					bundle.putString("appName", getString(R.string.app_name));
					mTencent.shareToQQ(this, bundle, qqShareListener);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ / QZone share request codes
		if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE || requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
		}
	}

	/**
	 * Asks the server for suggested friends for the logged-in user. JsonRunnable posts the reply
	 * to handler with code 1002, which handleMessage uses to parse it.
	 */
	public void PossibleKnowFriends() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (mUserInfo == null) {
			showToast("你还没登录哦~");
		} else {
			pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
			ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.getPossibleFriends, pairs, 1002));
		}
	}

	/**
	 * The first parameter receives friendUserId, the person being added, and is sent as
	 * friendsUserId, while loginUserId is the current user. Code 1003 routes the reply to the
	 * confirmation popup.
	 */
	public void AddFriends(String fromUserId, String applyInfo) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (mUserInfo == null) {
			showToast("请您先登录");
		} else {
			pairs.add(new BasicNameValuePair("loginUserId", mUserInfo.userId));
			pairs.add(new BasicNameValuePair("applyInfo", applyInfo));
			pairs.add(new BasicNameValuePair("friendsUserId", fromUserId));
			ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.addUserMsgV192, pairs, 1003));
		}
	}

	private String timestamp;
	private String key;

	/**
	 * Requests share points for the current user with type 2. It is reached from both the QQ
	 * listener and the "share" broadcast, and its reply arrives as code 1000.
	 */
	public void addUserIntegral() {
		key = "YOUR_SCORE_SIGN_KEY";
		// Unix time in whole seconds. For example, 1234567 ms becomes "1234".
		timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("timestamp", timestamp));
		pairs.add(new BasicNameValuePair("type", "2"));
		pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		// The signed text repeats the sent parameters in a fixed order, then appends the key. For
		// timestamp "1234" and user "u1" it reads timestamp=1234&type=2&userId=u1&key= followed by
		// the key. Changing any sent value or its order here changes the signature.
		String signs = "timestamp=" + timestamp + "&type=2" + "&userId=" + mUserInfo.userId + "&key=" + key;
		// The MD5 digest is upper-cased before it is sent as scoreSign.
		pairs.add(new BasicNameValuePair("scoreSign", MD5Util.digest(signs).toUpperCase()));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.addUserIntegral, pairs, 1000));
	}

	/**
	 * Handles the reply codes given to JsonRunnable: 1000 for points, 1002 for suggestions and
	 * 1003 for a sent request. Unknown codes fall through to the base class, as all codes do after
	 * this switch.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			showToast("分享成功");
			break;
		case 1002:// 可能认识的人
			infoThree = gson.fromJson(msg.obj.toString(), InfoThree.class);
			// A reply without rows is turned into an empty list, so later size checks in onClick
			// and PossibleKnow work on a list rather than null.
			if (infoThree.rows == null) {
				infoThree.rows = new ArrayList<>();
			}
			// A new list holding every row replaces knowList. PossibleKnow then shows the first
			// four in server order until "换一批" shuffles them.
			knowList = new ArrayList<>();
			knowList.addAll(infoThree.rows);
			PossibleKnow(knowList);
			break;

		case 1003:
			// After a request is accepted by the server, the confirmation is shown and the
			// suggestions are fetched again.
			showOpenDunWindow("好友申请已提交", "我知道了");
			PossibleKnowFriends();
			break;

		}
		return super.handleMessage(msg);
	}

	/**
	 * Gson target for the suggestions reply. Only the rows array is read, and a missing array
	 * leaves rows null until handleMessage replaces it.
	 */
	class InfoThree {
		List<KnowFriendInfo> rows;
	}
}
