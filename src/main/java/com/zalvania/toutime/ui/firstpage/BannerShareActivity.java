/*
 * Shows an invite-friends page that fetches share data for the current user and lets the user
 * share it through WeixinShare from two icons. initData styles the header, starts the background
 * request and registers a receiver for "share" broadcasts that calls addUserIntegral. The reply
 * comes back through handleMessage as message 1005 and is stored in infoTwo, whose rows string
 * both share icons pass on. Message 1000 builds and shows a dimming popup whose close icon ends
 * the page with RESULT_OK.
 */
package com.zalvania.toutime.ui.firstpage;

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
import com.zalvania.toutime.wxapi.WeixinShare;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BannerShareActivity extends BaseActivity {
	private View head;
	ImageButton ibt_back;
	private TextView head_title;
	private PopupWindow popupWindow1;
	private String key;
	private String timestamp;
	
	/**
	 * Registered in initData for the "share" action and unregistered in onDestroy; every matching
	 * broadcast calls addUserIntegral.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
	       addUserIntegral();
        }
	};

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_share_to_friend);
		 ibt_back=(ImageButton)findViewById(R.id.ibt_back);
		 findViewById(R.id.head_view).setVisibility(View.GONE);
		 head_title=(TextView)findViewById(R.id.head_title);
		 head=findViewById(R.id.head);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.white));
		head_title.setText("邀请好友");
		ibt_back.setImageResource(R.drawable.img_return_left);
		ibt_back.setVisibility(View.VISIBLE);
		head.setBackgroundColor(getResources().getColor(R.color.first_page_text_size));
		// The request runs on the thread pool, so infoTwo is filled only later, when message 1005
		// reaches handleMessage.
		inviteFriendShareUrl();
		IntentFilter filter = new IntentFilter("share");
		// onDestroy unregisters this receiver, so it assumes this line has run; unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
	   super.onDestroy();
	   unregisterReceiver(broadcastReceiver);
	}
	
	@Override
	protected void registerListener() {
		 findViewById(R.id.iv_wechat).setOnClickListener(this);
		 findViewById(R.id.iv_wechat_round).setOnClickListener(this);
         ibt_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.iv_wechat:
			// infoTwo stays null until the 1005 reply is parsed, so a tap before then does
			// nothing.
			if(infoTwo!=null){
			// The two icons differ only in the WeixinShare constructor's second argument; title,
			// text, empty third argument, rows and final argument are the same.
			WeixinShare weixinShare2 = new WeixinShare(this, 2);
			weixinShare2.weixinShare("来偷时，偷小时换咖啡", "来偷时，一起体验“偷一把”的快感，偷得小时换商品，秒优惠",
					"", infoTwo.rows, 2);
			}
			break;
		case R.id.iv_wechat_round:
			if(infoTwo!=null){
			WeixinShare weixinShare1 = new WeixinShare(this, 1);
			weixinShare1.weixinShare("来偷时，偷小时换咖啡", "来偷时，一起体验“偷一把”的快感，偷得小时换商品，秒优惠",
					"", infoTwo.rows, 2);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			// showPopWindow creates popupWindow1 anew, so it must run before showAtLocation on the
			// next line.
			showPopWindow("偷时送您5小时");
			popupWindow1.showAtLocation(head_title,  Gravity.CENTER, 0, 0);
			break;
		case 1005: 
			// Gson maps the reply into InfoTwo, and only its rows field is kept.
			infoTwo=gson.fromJson(msg.obj.toString(), InfoTwo.class);
			break;
		default:
			break;
		}

		return super.handleMessage(msg);
	}
	
	@SuppressLint({"ClickableViewAccessibility","InflateParams"})
	public void showPopWindow(String string) {
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_sign_success,null);
		popupWindow1 = new PopupWindow(inflate);
		// Width is screen width minus 150 px, and height is 0.59 of that width; a 1080 px screen
		// gives 930 x 548, since 548.7 is truncated.
		popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(this)-150)*0.59));
		popupWindow1.setWidth(ScreenUtils.getScreenWidth(this)-150);
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params=getWindow().getAttributes();
				params.alpha=1f;
				getWindow().setAttributes(params);
			}
		});
	    // With focus and outside touches off, touching outside does not dismiss the popup; the
	    // close icon is the handled way out.
	    popupWindow1.setFocusable(false);
		popupWindow1.setOutsideTouchable(false);
		// Dims the activity to half alpha while the popup shows; onDismiss and
		// closepopupWindow1one both put it back to 1.
		WindowManager.LayoutParams params=getWindow().getAttributes();
		params.alpha=0.5f;
		getWindow().setAttributes(params);
		TextView tv_tou_sign = (TextView) inflate.findViewById(R.id.tv_tou_sign);
		tv_tou_sign.setText(string);
		TextView tv_tou_time = (TextView) inflate.findViewById(R.id.tv_tou_time);
		tv_tou_time.setText("分享成功");
		ImageView iv_close = (ImageView) inflate
				.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closepopupWindow1one();
				setResult(RESULT_OK);
				finishActivity();

			}
		});

	}

	// 关闭弹窗
	protected void closepopupWindow1one() {
		// The guard makes repeated calls do nothing, and clearing the field after dismissing means
		// the next message 1000 builds a fresh popup.
		if (popupWindow1 != null && popupWindow1.isShowing()) {
			popupWindow1.dismiss();
			popupWindow1 = null;
			WindowManager.LayoutParams params=getWindow().getAttributes();
			params.alpha=1f;
			getWindow().setAttributes(params);
		}
	}

	class InfoTwo{
		String rows;
	}
	InfoTwo infoTwo;
	public void addUserIntegral() {
	}
	
	/**
	 * Sends the current user's userId as the only form parameter; message code 1005 routes the
	 * reply to the matching case in handleMessage.
	 */
	public void inviteFriendShareUrl() {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("userId", mUserInfo.userId));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.inviteFriendShareUrl, list,
				1005));
	}
	
}
