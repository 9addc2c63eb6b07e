/*
 * Shows the amount due for a course training booking, lets the user pick Alipay or WeChat Pay, and
 * runs a chain of network requests through one handler. Confirming creates an order, whose reply
 * (code 102) carries an order number; that number is used to fetch Alipay parameters (reply 100)
 * or WeChat parameters (reply 101), and handleMessage dispatches each reply by its code. The
 * chosen method is held only in the enabled flags of the two check icons, which both onClick and
 * handleMessage read. An Alipay result (message 7) with status 9000, or a broadcast with action
 * "success", opens SuccessTrainActivity with request code 134. When that screen returns RESULT_OK,
 * this screen passes RESULT_OK up and closes.
 */
package com.zalvania.toutime.ui.firstpage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.alipay.Alipay;
import com.zalvania.alipay.PayResult;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.util.IsInstallWechatAndQQ;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TrainToPayActivity extends BaseActivity {

	private ImageButton ibt_back;
	private TextView head_title;
	/**
	 * Booking details passed in under the "CourseTrainInfo" extra; its maxManey supplies the unit
	 * price.
	 */
	private CourseTrainActivity.CourseTrainInfo trainInfo;
	private String num;
	/**
	 * Total price shown to the user; it stays 0 unless both the "num" extra and trainInfo are
	 * present.
	 */
	private int money;
	private TextView tv_money;
	private RelativeLayout rl_pay_zhifubao;
	private ImageView iv_rights1;
	private RelativeLayout rl_pay_weixin;
	private ImageView iv_rights2;
	private TextView tv_sure;
	/**
	 * Reply to the create-order request; its rows field is the order number, read again by the
	 * Alipay result branch and by the broadcast receiver.
	 */
	private Info infoThree;
	private Object myInfo1;
	private IWXAPI api;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_train_to_pay);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_money = (TextView) findViewById(R.id.tv_money);
		rl_pay_zhifubao = (RelativeLayout) findViewById(R.id.rl_pay_zhifubao);
		iv_rights1 = (ImageView) findViewById(R.id.iv_rights1);
		rl_pay_weixin = (RelativeLayout) findViewById(R.id.rl_pay_weixin);
		iv_rights2 = (ImageView) findViewById(R.id.iv_rights2);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.train_to_pay);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);

		trainInfo = (CourseTrainActivity.CourseTrainInfo) getIntent().getSerializableExtra(
				"CourseTrainInfo");
		num = getIntent().getStringExtra("num");
		if (num != null && trainInfo != null) {
			// Total is person count times unit price: for example, "num" 3 and maxManey 200 give
			// 600.
			money = Integer.valueOf(getIntent().getStringExtra("num"))
					* Integer.valueOf(trainInfo.maxManey);
		}
		// The amount substring money + "元" is passed separately from the full sentence, together
		// with a colour resource, so that part of the text can be formatted on its own.
		BigAndSmallText.setTextViewFormatString(tv_money, "需要支付金额 " + money
				+ "元 请选择以下支付方式", money + "元", getResources().getColor(
				R.color.first_page_text_size), 1.0f, true);

		// Alipay is selected by default, and the enabled flag is what the rest of the code tests,
		// not the visibility.
		iv_rights1.setVisibility(View.VISIBLE);
		iv_rights2.setVisibility(View.INVISIBLE);
		iv_rights1.setEnabled(true);
		iv_rights2.setEnabled(false);

		IntentFilter filter = new IntentFilter();
		filter.addAction("success");
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps
		// cannot reach it; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Balances the registration in initData; without it the receiver would outlive this
		// screen.
		unregisterReceiver(broadcastReceiver);

	};

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		rl_pay_weixin.setOnClickListener(this);
		rl_pay_zhifubao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.tv_sure:
			// Alipay sends payType 1; WeChat sends payType 2, and only when the WeChat app is
			// found installed.
			if (iv_rights1.isEnabled()) {
				addOrderCourse(1);
			} else {
				if (IsInstallWechatAndQQ.isWeixinAvilible(TrainToPayActivity.this)) {
					addOrderCourse(2);
				} else {
					Toast.makeText(TrainToPayActivity.this, "未安装微信，请自行下载",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.rl_pay_zhifubao:
			iv_rights1.setVisibility(View.VISIBLE);
			iv_rights2.setVisibility(View.INVISIBLE);
			iv_rights1.setEnabled(true);
			iv_rights2.setEnabled(false);
			break;
		case R.id.rl_pay_weixin:
			iv_rights1.setVisibility(View.INVISIBLE);
			iv_rights2.setVisibility(View.VISIBLE);
			iv_rights2.setEnabled(true);
			iv_rights1.setEnabled(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the order from intent extras with orderType fixed at "2", and sends it so the reply
	 * arrives as message 102; without a logged-in user only a toast is shown.
	 */
	public void addOrderCourse(int type) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (mUserInfo != null) {
			pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
			pairs.add(new BasicNameValuePair("payType", type + ""));
			pairs.add(new BasicNameValuePair("courseId", getIntent()
					.getStringExtra("courseId")));
			pairs.add(new BasicNameValuePair("courseTime", getIntent()
					.getStringExtra("courseTime")));
			pairs.add(new BasicNameValuePair("courseAddress", getIntent()
					.getStringExtra("address")));
			pairs.add(new BasicNameValuePair("courseTimeAddressId", getIntent()
					.getStringExtra("courseTimeAddressId")));
			pairs.add(new BasicNameValuePair("personNum", getIntent()
					.getStringExtra("num")));
			pairs.add(new BasicNameValuePair("orderType", "2"));
			ThreadPoolUtils.execute(new JsonRunnable(handler,
					HttpConstant.addOrderCourse, pairs, 102));
		} else {
			showToast("你还没登录哦~");
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// Code 100: rows is the Alipay order string, trimmed and handed to Alipay.pay, which
			// is given the same handler.
			MyInfo myInfo = gson.fromJson(msg.obj.toString(), MyInfo.class);
			if (myInfo != null && myInfo.rows != null) {
				Alipay alipay = new Alipay(this, handler);
				alipay.pay(myInfo.rows.trim());
			}
			break;
		case 101:
			WeixinInfo myInfo1 = gson.fromJson(msg.obj.toString(),
					WeixinInfo.class);
			if (myInfo1 != null && myInfo1.rows != null) {
				// The WeChat API object is created and registered again for each parameter reply.
				api = WXAPIFactory
						.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
				api.registerApp("YOUR_WEIXIN_APP_ID");
				boolean isPaySupported = api.isWXAppInstalled()
						&& api.isWXAppSupportAPI();
				// WeChat parameters are discarded when the app is missing or its API is
				// unsupported.
				if (isPaySupported == false) {
					Toast.makeText(TrainToPayActivity.this, "未安装微信，请自行下载",
							Toast.LENGTH_SHORT).show();
				} else {
					PayReq request = new PayReq();
					request.appId = myInfo1.rows.appid;
					request.partnerId = myInfo1.rows.partnerid;
					request.prepayId = myInfo1.rows.prepayid;
					// packageValue is fixed at "Sign=WXPay" as the WeChat SDK requires, while the
					// other fields come from the server's rows object.
					request.packageValue = "Sign=WXPay";
					request.nonceStr = myInfo1.rows.noncestr;
					request.timeStamp = myInfo1.rows.timestamp;
					request.sign = myInfo1.rows.sign;
					api.sendReq(request);
				}
			}
			break;
		case 102:
			// Code 102: the order number is kept in infoThree, and the enabled flags are read
			// again at reply time to choose which parameter request follows.
			infoThree = gson.fromJson(msg.obj.toString(), Info.class);
			if (infoThree.rows != null) {
				if (iv_rights1.isEnabled()) {
					findAlipayParam(infoThree.rows.trim());
				} else if (iv_rights2.isEnabled()) {
					findWXPayAppParam(infoThree.rows.trim());
				}
			} else {
				showToast("提交失败");
			}
			break;
		case -2:
			finishActivity();
			break;
		case 7:// 支付宝支付结果
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);

			payResult.getResult();

			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Intent intent = new Intent(this, SuccessTrainActivity.class);
				intent.putExtra("orderNumber", infoThree.rows.trim());
				intent.putExtra("from", 1);
				startActivityForResult(intent, 134);
			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				finishActivity();
			} else {
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			}

			break;
		}
		return super.handleMessage(msg);
	}

	/**
	 * Both parameter lookups send the order number with type "3"; this one replies as message 100,
	 * and the WeChat one as 101.
	 */
	public void findAlipayParam(String orderNumber) {

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderNumber", orderNumber));
		pairs.add(new BasicNameValuePair("type", "3"));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findAlipayParam, pairs, 100));
	}

	public void findWXPayAppParam(String orderNumber) {

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderNumber", orderNumber));
		pairs.add(new BasicNameValuePair("type", "3"));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findWXPayAppParam, pairs, 101));
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only a RESULT_OK from the success screen (request 134) closes this screen; any other
		// return leaves it open.
		if (arg0 == 134 && arg1 == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finishActivity();
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// A "success" broadcast that arrives before any order number exists is ignored.
			if (infoThree == null || infoThree.rows == null) {
				return;
			}
			Intent intent = new Intent(TrainToPayActivity.this,
					SuccessTrainActivity.class);
			intent.putExtra("orderNumber", infoThree.rows.trim());
			intent.putExtra("from", 1);
			startActivityForResult(intent, 134);
		}
	};

	/**
	 * Gson reply model for code 100, where rows is the Alipay order string.
	 */
	class MyInfo {
		String rows;
	}

	class Info {
		String rows;
	}

	/**
	 * Gson model for the WeChat parameters nested under rows in the code 101 reply; each field is
	 * copied into the PayReq.
	 */
	public class WeixinPayInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String appid;
		public String prepayid;
		public String timestamp;
		public String partnerid;
		public String noncestr;
		public String sign;

	}

	class WeixinInfo {
		WeixinPayInfo rows;
	}

}
