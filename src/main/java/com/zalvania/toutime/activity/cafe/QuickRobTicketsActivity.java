/*
 * Runs a coupon-grab screen. On start it sizes the banner and, if a user is logged in, fetches
 * their remaining grab count (message 1). A tap on tv_click_me posts a grab request (message 2)
 * after checking login. handleMessage writes the count into tv_num, and after a grab reply it
 * refetches the count so the display follows the grab.
 */
package com.zalvania.toutime.activity.cafe;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.util.SizeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 快速抢券
 * 
 */
public class QuickRobTicketsActivity extends BaseActivity {
	private ImageButton ibt_back;
	private TextView head_title, tv_click_me, tv_num;
	private ImageView iv_rob;
	private RelativeLayout rl_iv;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_quick_rob_tickets);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setTextColor(getResources().getColor(R.color.black));
		rl_iv = (RelativeLayout) findViewById(R.id.rl_iv);
		iv_rob = (ImageView) findViewById(R.id.iv_rob);
		tv_click_me = (TextView) findViewById(R.id.tv_click_me);
		tv_num = (TextView) findViewById(R.id.tv_number);

	}

	@Override
	protected void initData() {
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		head_title.setText(R.string.quick_rob);
		// Sizing is done here, before any reply arrives, so the banner has its final height on
		// first layout.
		getHight();
		// Without a login no count is requested, and tv_num keeps its layout text.
		if (mUserInfo != null) {
			findUserIntegral();
		}
	}

	private void getHight() {
		ViewGroup.LayoutParams params = iv_rob.getLayoutParams();
		// The height is (screen width − 10dp) × 0.5425, truncated to int. For example, on a
		// 1080px-wide screen at 3× density, 10dp is 30px, and 1050 × 0.5425 = 569.6 gives 569px.
		params.height = (int) ((ScreenUtils.getScreenWidth(this) - SizeUtil
				.Dp2Px(this, 10)) * 0.5425);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		iv_rob.setLayoutParams(params);
		// This cast requires rl_iv to sit inside a LinearLayout. The container gets the same
		// height as the image it holds.
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rl_iv
				.getLayoutParams();
		params1.height = (int) ((ScreenUtils.getScreenWidth(this) - SizeUtil
				.Dp2Px(this, 10)) * 0.5425);
		params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
		rl_iv.setLayoutParams(params1);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		tv_click_me.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.tv_click_me:
			if (mUserInfo != null) {
				userMiaosha();
			} else {
				showToast("请您先登录");
			}
			break;
		default:
			break;
		}
	}

	private void findUserIntegral() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		// 获取用户秒杀次数
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findUserIntegral, params, 1));
	}

	// 用户秒杀优惠券
	private void userMiaosha() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		// Message code 2 routes this reply to the refresh-and-toast case in handleMessage.
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.userMiaosha, params, 2));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Here rows is a single object, not a list, and a null rows leaves tv_num unchanged.
			Info info = gson.fromJson(msg.obj.toString(), Info.class);
			if (info.rows != null) {
				// The count followed by "个" is passed as the full text and the bare count as the
				// part to style, with vip_color and factor 2f.
				BigAndSmallText.setTextViewFormatString(
						tv_num,
						info.rows.remainMiaosha + "个",
						info.rows.remainMiaosha + "",
						getResources().getColor(R.color.vip_color), 2f, false);

			}
			break;
		case 2:
			// The count is refetched after a grab so that tv_num shows the remaining number.
			findUserIntegral();
			showToast("秒杀成功");
			break;
		default:
			break;
		}
		return super.handleMessage(msg);
	}

	class Info {
		JiFenInfo rows;
	}

	class JiFenInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		public String remainMiaosha;
		public String userIntegral;
	}

}
