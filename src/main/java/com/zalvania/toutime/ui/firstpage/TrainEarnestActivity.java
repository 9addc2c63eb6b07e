/*
 * Takes a student count for a training course, shows how the price splits into a deposit and a
 * balance, creates a course order and then pays for it through Alipay or WeChat. The two
 * check-mark images also act as the payment-method switch: whichever one is enabled decides the
 * payType sent with the order and which parameter query follows. A click on tv_count posts the
 * order (reply 102), and the order number from that reply, kept in infoThree, drives a second
 * query (reply 100 or 101) that starts the chosen payment. Success, signalled either by status
 * 9000 in message 7 or by the local "success" broadcast, opens SuccessTrainActivity with request
 * 137, and an OK result from it closes this screen with OK too.
 */
package com.zalvania.toutime.ui.firstpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.zalvania.toutime.util.IsInstallWechatAndQQ;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Uses handler, gson, mUserInfo, showToast and finishActivity from BaseActivity, and overrides its
 * handleMessage to receive the HTTP replies.
 */
public class TrainEarnestActivity extends BaseActivity {
	private RelativeLayout rl_pay_zhifubao;
	private RelativeLayout rl_pay_weixin;
	private ImageButton ibt_back;
	private TextView head_title;
	private TextView tv_advitise;
	private ImageView iv_rights1;
	private ImageView iv_rights2;
	private TextView tv_count;
	private TextView tv_type;
	private EditText et_num;
	private TextView tv_earnest_money;
	private TextView tv_last_money;
	private IWXAPI api;
	/**
	 * Balance for the latest non-empty count, worked out as count × maxManey − count × minManey.
	 * It stays 0 if no count was entered and is passed as text to the success screen.
	 */
	float lastMoney;
	private CourseTrainActivity.CourseTrainInfo trainInfo;
	/**
	 * Reply to the order request, whose rows holds the order number. It is null until reply 102
	 * has been handled.
	 */
	private Info infoThree;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_train_earnest);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_advitise = (TextView) findViewById(R.id.tv_advitise);
		rl_pay_zhifubao = (RelativeLayout) findViewById(R.id.rl_pay_zhifubao);
		iv_rights1 = (ImageView) findViewById(R.id.iv_rights1);
		rl_pay_weixin = (RelativeLayout) findViewById(R.id.rl_pay_weixin);
		iv_rights2 = (ImageView) findViewById(R.id.iv_rights2);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_type = (TextView) findViewById(R.id.tv_type);
		et_num = (EditText) findViewById(R.id.et_num);
		tv_earnest_money = (TextView) findViewById(R.id.tv_earnest_money);
		tv_last_money = (TextView) findViewById(R.id.tv_last_money);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.train_to_earnest);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		// Alipay is selected by default. onClick and reply 102 read the enabled state, not the
		// visibility, to pick the method.
		iv_rights1.setVisibility(View.VISIBLE);
		iv_rights2.setVisibility(View.INVISIBLE);
		iv_rights1.setEnabled(true);
		iv_rights2.setEnabled(false);

		// Course data passed in under "CourseTrainInfo". Each later use checks it for null, so
		// without it no amounts are computed and courseId is left out of the order.
		trainInfo = (CourseTrainActivity.CourseTrainInfo) getIntent().getSerializableExtra("CourseTrainInfo");
		if (trainInfo != null) {
			tv_type.setText(trainInfo.courseName);
		}

		et_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes on every edit once the box is not empty. With count 3, minManey "100"
				// and maxManey "500", the deposit is 3×100 = 300 and the balance is 3×500 − 300 =
				// 1200. The "#.#" pattern keeps at most one decimal, so these show as "300" and
				// "1200".
				if (!TextUtils.isEmpty(et_num.getText().toString()) && trainInfo != null) {

					DecimalFormat df = new DecimalFormat("#.#");
					tv_earnest_money.setText(
							"阶段1：定金，\u00a5" + df.format(Float.valueOf(et_num.getText().toString().trim()) * Float.valueOf(trainInfo.minManey)));
					tv_last_money.setText("阶段2：尾款，\u00a5" + df.format(Float.valueOf(et_num.getText().toString().trim()) * Float.valueOf(trainInfo.maxManey)
							- Float.valueOf(et_num.getText().toString().trim()) * Float.valueOf(trainInfo.minManey)));

					// Same balance as the text above, kept as a float for the success screen.
					lastMoney = Float.valueOf(et_num.getText().toString().trim()) * Float.valueOf(trainInfo.maxManey)
							- Float.valueOf(et_num.getText().toString().trim()) * Float.valueOf(trainInfo.minManey);
				}

			}
		});

		// Listens for the "success" action as a second route to the success screen, alongside
		// status 9000 in message 7.
		IntentFilter intentFilter = new IntentFilter("success");
		// From Android 13 a receiver registered at runtime must state whether it is exported.
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, intentFilter);
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initData.
		unregisterReceiver(broadcastReceiver);
	}
 
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent received) {
			// Puts the same extras as the 9000 branch of handleMessage: from 2, lastMoney as a
			// string, courseId when known, and the order number from infoThree. That order number
			// depends on reply 102 having been handled first.
			Intent intent = new Intent(TrainEarnestActivity.this, SuccessTrainActivity.class);
			intent.putExtra("from", 2);
			intent.putExtra("lastMoney", "" + lastMoney);
			if (trainInfo != null) {
				intent.putExtra("courseId", trainInfo.courseId);
			}
			intent.putExtra("orderNumber", infoThree.rows.trim());
			// onActivityResult checks for request code 137 to close this screen.
			startActivityForResult(intent, 137);
		}
	};

	@Override
	protected void registerListener() {
		this.ibt_back.setOnClickListener(this);
		this.tv_count.setOnClickListener(this);
		this.rl_pay_weixin.setOnClickListener(this);
		this.rl_pay_zhifubao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_count:
			if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
				showToast("请输入学员人数");
				return;
			}
			// The enabled check mark picks payType: 1 for Alipay, or 2 for WeChat, which is sent
			// only when WeChat is installed.
			if (iv_rights1.isEnabled()) {
				addOrderCourse(1);
			} else {
				if (!IsInstallWechatAndQQ.isWeixinAvilible(this)) {
					Toast.makeText(this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
					return;
				}
				addOrderCourse(2);
			}
			break;

		case R.id.ibt_back:
			finishActivity();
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
	 * Posts the order with the student count and payType, and the reply comes back to
	 * handleMessage as what 102. Course time and address are sent empty with id "0". Nothing is
	 * sent when no user is logged in.
	 */
	public void addOrderCourse(int payType) {
		List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
		if (mUserInfo != null) {
			nvpList.add(new BasicNameValuePair("userId", mUserInfo.userId));
			nvpList.add(new BasicNameValuePair("payType", payType + ""));// 支付类型
			// 1.支付宝 2.微信
			if (trainInfo != null) {
				nvpList.add(new BasicNameValuePair("courseId", trainInfo.courseId));// 课程id
			}
			nvpList.add(new BasicNameValuePair("courseTime", ""));// 课程时间
			nvpList.add(new BasicNameValuePair("courseAddress", ""));// 课程地址
			nvpList.add(new BasicNameValuePair("courseTimeAddressId", "0"));// 课程时间地点id
			nvpList.add(new BasicNameValuePair("personNum", et_num.getText().toString().trim()));// 购买数量
			nvpList.add(new BasicNameValuePair("orderType", "1"));// 订单类型
			ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.addOrderCourse, nvpList, 102));

		} else {
			showToast("你还没登录哦~");
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case -2:
			finishActivity();
			break;

		case 7:

			// Message 7 carries a Map that PayResult parses, and only its status string decides
			// the outcome.
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			/**
			 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
			 */
			payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Intent intent = new Intent(this, SuccessTrainActivity.class);
				intent.putExtra("from", 2);
				intent.putExtra("lastMoney", "" + lastMoney);
				if (trainInfo != null) {
					intent.putExtra("courseId", trainInfo.courseId);
				}
				intent.putExtra("orderNumber", infoThree.rows.trim());
				startActivityForResult(intent, 137);
			} else {
				// 判断resultStatus 为非"9000"则代表可能支付失败
				// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					// The pending status closes this screen without showing the success page. Any
					// other status leaves the screen open so the user can pay again.
					finishActivity();
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();

				}
			}
			break;
		case 100:
			// Alipay parameter reply. Its rows string is passed to Alipay.pay along with this
			// screen's handler.
			MyInfo myInfo = gson.fromJson(msg.obj.toString(), MyInfo.class);
			if (myInfo != null && myInfo.rows != null) {
				Alipay alipay = new Alipay(this, handler);
				alipay.pay(myInfo.rows.trim());
			}
			break;
		case 101:
			WeixinInfo weixinInfo = gson.fromJson(msg.obj.toString(), WeixinInfo.class);
			if (weixinInfo != null && weixinInfo.rows != null) {
				// The API is created and registered on every reply, before the install check. The
				// PayReq fields are copied from the server's rows, and packageValue is fixed at
				// "Sign=WXPay".
				api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
				api.registerApp("WX_APP_ID_PLACEHOLDER");
				// 判断微信客户端是否已安装，若无，则跳出提示；
				if (!api.isWXAppInstalled()) {
					Toast.makeText(this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
					break;
				}
				PayReq req = new PayReq();
				req.appId = weixinInfo.rows.appid;
				req.partnerId = weixinInfo.rows.partnerid;
				req.prepayId = weixinInfo.rows.prepayid;
				req.packageValue = "Sign=WXPay";
				req.nonceStr = weixinInfo.rows.noncestr;
				req.timeStamp = weixinInfo.rows.timestamp;
				req.sign = weixinInfo.rows.sign;
				api.sendReq(req);
			}
			break;

		case 102:
			// Keeps the reply for the success path. A null rows means the order was not created.
			// The same enabled flag that onClick reads chooses which parameter query follows.
			infoThree = gson.fromJson(msg.obj.toString(), Info.class);
			if (infoThree.rows != null) {
				if (iv_rights1.isEnabled()) {
					findAlipayParam(infoThree.rows.trim());
				} else if (iv_rights2.isEnabled()) {
					findWXPayAppParam(infoThree.rows.trim());
				}
			}else{
				showToast("提交失败");
			}
			break;

		default:
			break;
		}

		// Every message, handled here or not, is also passed on to the base class.
		return super.handleMessage(msg);
	}

	/**
	 * 支付宝支付 查询支付参数
	 */
	public void findAlipayParam(String orderNumber) {
		List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
		// Both parameter queries send the order number with type "3" and differ only in endpoint
		// and reply code: 100 here, 101 for WeChat.
		nvpList.add(new BasicNameValuePair("orderNumber", orderNumber));
		nvpList.add(new BasicNameValuePair("type", "3"));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findAlipayParam, nvpList, 100));
	}

	/**
	 * 微信支付 查询支付参数
	 */
	public void findWXPayAppParam(String orderNumber) {
		List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
		nvpList.add(new BasicNameValuePair("orderNumber", orderNumber));
		nvpList.add(new BasicNameValuePair("type", "3"));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findWXPayAppParam, nvpList, 101));
	}

	/**
	 * Gson targets: Info and MyInfo read rows as a string, while WeixinInfo reads it as a nested
	 * object of payment fields.
	 */
	class Info {
		String rows;
	}

	class MyInfo {
		String rows;
	}

	class WeixinInfo {
		WeixinPayInfo rows;
	}

	public class WeixinPayInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		public String appid;// 应用id
		public String partnerid;// 商户号id
		public String prepayid;// 预支付号
		public String timestamp;// 时间戳
		public String noncestr;// 随机字符串
		public String sign;// 签名

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The success screen returned OK, so this screen passes OK to its own caller and closes.
		if (requestCode == 137 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finishActivity();
		}
	}
}
