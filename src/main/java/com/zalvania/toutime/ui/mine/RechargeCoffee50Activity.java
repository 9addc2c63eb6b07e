/*
 * Lets the user top up a fixed coffee-bean amount, paying through Alipay or WeChat Pay, and
 * confirms the result in a popup. initData loads a web page for the user and asks the server for
 * the amount (what 1005). The recharge button opens a chooser popup, whose confirm button creates
 * an order (1000). The order number then fetches signed parameters for the chosen channel (100 or
 * 101), and the app hands off to that SDK. Success shows a popup, either from the Alipay result
 * (7) or from a "success" broadcast; every reply is dispatched by handleMessage on the message's
 * what code.
 */
package com.zalvania.toutime.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.alipay.Alipay;
import com.zalvania.alipay.PayResult;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.TouTimeHeadImageInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.IsInstallWechatAndQQ;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.custom.view.MyWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 充值“偷时”界面
 */
public class RechargeCoffee50Activity extends BaseActivity {

	/**标题*/
	private TextView head_title, head_right;
	private Button tv_recharge_soon;
	private ImageButton ibt_back;
	private MyWebView mWebView;
	private DisplayImageOptions options;
	/**
	 * popupWindow is the success popup and popupWindow1 the payment-method chooser; each is
	 * rebuilt on every show and set to null when closed through its close method.
	 */
	private PopupWindow popupWindow,popupWindow1;
	/**
	 * et_money is the top-up amount and otherBean the bonus beans shown on success; both stay 0
	 * until a 1005 reply carries them, and a 1000 reply overwrites otherBean with its total.
	 */
	private int otherBean = 0, et_money = 0;
	/**
	 * Only one of the two check marks is enabled at a time, and iv_rights1.isEnabled() is what the
	 * confirm button and the 1000 reply read as "Alipay chosen".
	 */
	private ImageView iv_rights1, iv_rights2;
	
	/**
	 * Any broadcast with action "success" builds and shows the success popup, so a payment
	 * finishing outside handleMessage can still report back here.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			showSuccessWindow();
			popupWindow.showAtLocation(tv_recharge_soon, Gravity.CENTER, 0, 0);
		}
	};

    @SuppressWarnings("deprecation")
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_my_coffee_50);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		head_right = (TextView) findViewById(R.id.head_right);
		tv_recharge_soon = (Button) findViewById(R.id.tv_recharge_soon);
		mWebView = (MyWebView) findViewById(R.id.webview);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.my_coffee_beacon50);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_recharge).showImageForEmptyUri(R.drawable.img_recharge)
				.showImageOnFail(R.drawable.img_recharge).cacheInMemory(true).cacheOnDisk(true).build();
		// mUserInfo must be set here because the URL below and every request body read
		// mUserInfo.userId.
		mUserInfo = getUserInfo();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);// 支持缩放
		mWebView.requestFocus();
		//声明WebViewClient对象
        mWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL in the same view and returning true keeps every clicked link inside
            // this WebView instead of handing it to a browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });
		mWebView.loadUrl(HttpConstant.findChargeMoney50Html+"?userId="+mUserInfo.userId);
		findChargeMoney();//加载充值金额
		// On API 33 and above the receiver must state its export mode; RECEIVER_NOT_EXPORTED keeps
		// broadcasts from other apps out. The registration is paired with unregisterReceiver in
		// onDestroy.
		IntentFilter filter = new IntentFilter("success");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		tv_recharge_soon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.tv_recharge_soon://立即充值
			showArriveWindow();
			// showArriveWindow must run first, since it creates the popupWindow1 instance shown
			// here.
			popupWindow1.showAtLocation(tv_recharge_soon, Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both operands are booleans, so the non-short-circuit & gives the same result as &&; the
		// screen closes only when request 1000 comes back RESULT_OK.
		if( requestCode == 1000 & resultCode == Activity.RESULT_OK) {
			finishActivity();
		}
	}
	
	/** 加载充值金额*/
	public void findChargeMoney(){
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("userId", mUserInfo.userId));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findChargeMoney50, paramsList, 1005));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1005:
				// Every link of the rows.systemCharge.money chain is checked, so a reply without
				// money leaves the button's visibility and et_money unchanged. A missing moneyZeng
				// leaves the earlier otherBean in place.
				InfoMoney msgMap = gson.fromJson(msg.obj.toString(), InfoMoney.class);
				if (msgMap != null && msgMap.rows != null && msgMap.rows.systemCharge != null
						&& msgMap.rows.systemCharge.money != null) {
					tv_recharge_soon.setVisibility(View.VISIBLE);
					et_money =msgMap.rows.systemCharge.money;
					if (msgMap.rows.systemCharge.moneyZeng != null) {
						otherBean =msgMap.rows.systemCharge.moneyZeng;
					}
				}
				break;

			case 1000:
				// Here rows holds the new order number, trimmed before use. The chooser is closed
				// first, but iv_rights1 keeps its last enabled state, so the channel picked before
				// confirming still decides which signing request is sent.
				MyInfo mInfo = gson.fromJson(msg.obj.toString(), MyInfo.class);
				if (null != mInfo) {
					if (mInfo.rows != null) {
						closepopupwindtwo();
						if (iv_rights1.isEnabled()) {
							findAlipayParam(mInfo.rows.trim());
						}else{
							findWXPayAppParam(mInfo.rows.trim());
						}
					}
					otherBean = mInfo.total;
				}
				break;
			case 100:
				// rows is the signed order string, which Alipay.pay receives together with this
				// handler.
				MyInfo myInfo = gson.fromJson(msg.obj.toString(), MyInfo.class);
				if (myInfo != null && myInfo.rows != null) {
					Alipay alipay = new Alipay(this, handler);
					alipay.pay(myInfo.rows.trim());
				}
				break;
			case 101:
				WeixinInfo myInfo1 = gson.fromJson(msg.obj.toString(), WeixinInfo.class);
				if (myInfo1 != null && myInfo1.rows != null) {
					// The appid from the server both creates and registers the API. The installed
					// check is repeated here because the earlier check used a different helper;
					// every PayReq field except the fixed "Sign=WXPay" package value is copied
					// from the reply.
					IWXAPI api = WXAPIFactory.createWXAPI(this, myInfo1.rows.appid);
					api.registerApp(myInfo1.rows.appid);
					if(!api.isWXAppInstalled()){
						 Toast.makeText(this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
					}else{
						PayReq req = new PayReq();
						req.appId = myInfo1.rows.appid;
						req.partnerId = myInfo1.rows.partnerid;
						req.prepayId = myInfo1.rows.prepayid;
						req.packageValue = "Sign=WXPay";
						req.nonceStr = myInfo1.rows.noncestr;
						req.timeStamp = myInfo1.rows.timestamp;
						req.sign = myInfo1.rows.sign;
						api.sendReq(req);
					}
				}
				break;
			case 7:
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatu = payResult.getResultStatus();
				if (TextUtils.equals(resultStatu, "9000")) {
					showSuccessWindow();
					popupWindow.showAtLocation(tv_recharge_soon, Gravity.CENTER, 0, 0);
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatu, "8000")) {
						Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
		// The base class also sees every message after this switch, including the codes handled
		// above.
		return super.handleMessage(msg);
	}
	
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showArriveWindow() {
		RelativeLayout  rl_one, rl_two;
		TextView tv_conform;
		ImageView iv_close;
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_pay_type,
				null);
		popupWindow1 = new PopupWindow(inflate);
		// The popup is as wide as the screen minus 150 px, and 0.59 of that tall, with the height
		// truncated to int; for example, a 1080 px screen gives 930 by (int) 548.7 = 548.
		popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		popupWindow1.setWidth(ScreenUtils.getScreenWidth(this) - 150);
		popupWindow1.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		popupWindow1.setOutsideTouchable(true);
		popupWindow1.setFocusable(true);
		popupWindow1.setTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The activity window is dimmed to half opacity while the chooser is open; the dismiss
		// listener above and closepopupwindtwo both restore it to 1.0.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		rl_one = (RelativeLayout) inflate.findViewById(R.id.rl_one);
		rl_two = (RelativeLayout) inflate.findViewById(R.id.rl_two);
		iv_rights1 = (ImageView) inflate.findViewById(R.id.iv_rights1);
		// Each new chooser starts with the first row selected, whatever was picked last time.
		iv_rights1.setVisibility(View.VISIBLE);
		iv_rights1.setEnabled(true);
		iv_rights2 = (ImageView) inflate.findViewById(R.id.iv_rights2);
		iv_rights2.setVisibility(View.GONE);
		iv_rights2.setEnabled(false);
		tv_conform = (TextView) inflate.findViewById(R.id.tv_conform);
		iv_close = (ImageView) inflate.findViewById(R.id.iv_close);

		rl_one.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_rights1.setVisibility(View.VISIBLE);
				iv_rights1.setEnabled(true);
				iv_rights2.setVisibility(View.GONE);
				iv_rights2.setEnabled(false);
			}
		});
		rl_two.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_rights1.setVisibility(View.GONE);
				iv_rights1.setEnabled(false);
				iv_rights2.setVisibility(View.VISIBLE);
				iv_rights2.setEnabled(true);
			}
		});

		tv_conform.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (iv_rights1.isEnabled()) {//支付宝支付
					createOrderWallet("1");
				}else{//微信支付
					// For WeChat no order is created unless the app reports WeChat installed,
					// which avoids leaving an unpaid order on the server.
					if(!IsInstallWechatAndQQ.isWeixinAvilible(RechargeCoffee50Activity.this)){ //判断是否安装微信
						Toast.makeText(RechargeCoffee50Activity.this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
					} else {
						createOrderWallet("2");
					}

				}
			}
		});
		iv_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindtwo();
			}
		});

	}
	
	protected void closepopupwindtwo() {
		// The null and isShowing guard makes repeated calls harmless, for example from the close
		// icon and then from a 1000 reply.
		if (popupWindow1 != null && popupWindow1.isShowing()) {
			popupWindow1.dismiss();
			popupWindow1 = null;
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}
	}
	
	/**
	 * 创建充值订单
	 * @param payType 支付方式（1：支付宝,2：微信
	 */
	public void createOrderWallet(String payType){
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("userId", mUserInfo.userId));
		paramsList.add(new BasicNameValuePair("payType", payType));
		paramsList.add(new BasicNameValuePair("payMoney", et_money+""));
		paramsList.add(new BasicNameValuePair("chargeType", "3"));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.createOrderWallet, paramsList, 1000));
	}
	
	/** 1. 为支付宝支付接口获取签名信息  (支付宝) */
	public void findAlipayParam(String orderNumber) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("orderNumber", orderNumber));
		paramsList.add(new BasicNameValuePair("type", "1"));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findAlipayParam, paramsList, 100));
	}
	
	/** 1. 为微信支付接口获取签名信息 */
	public void findWXPayAppParam(String orderNumber) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("orderNumber", orderNumber));
		paramsList.add(new BasicNameValuePair("type", "1"));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findWXPayAppParam, paramsList, 101));
	}
    
	class InfoTwo{
		List<TouTimeHeadImageInfo> rows;
	}

	/**
	 * Gson shape of the WeChat signing reply; its fields map one to one onto the PayReq built for
	 * what 101.
	 */
	public class WeixinPayInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 应用ID */
		public String appid;
		/** 商家号 */
		public String partnerid;
		/** 预支付交易会话ID */
		public String prepayid;
		/** 随机串 */
		public String noncestr;
		/** 时间戳 */
		public String timestamp;
		/** 签名 */
		public String sign;
	}
	class WeixinInfo {
		WeixinPayInfo rows;
	}
	
	/**
	 * Shared shape for replies 1000 and 100: rows is a plain string (an order number or a signed
	 * order), and total is copied into otherBean for the 1000 reply.
	 */
	class MyInfo{
		String rows;
		int total;
	}
	/**
	 * The popup is only built here; callers must call showAtLocation on popupWindow afterwards, as
	 * the receiver and case 7 do.
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showSuccessWindow() {
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_recharge_success,null);
		popupWindow = new PopupWindow(inflate);
		popupWindow.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150)* 0.59));
		popupWindow.setWidth(ScreenUtils.getScreenWidth(this) - 150);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		TextView tv_tou_time = (TextView) inflate.findViewById(R.id.tv_tou_time);
		TextView tv_other_time = (TextView) inflate.findViewById(R.id.tv_other_time);
		tv_tou_time.setText("获得"+et_money+"粒咖啡豆");
		// The bonus line is hidden when otherBean is zero or negative, so a purchase without a
		// bonus shows only the bean count.
		if (otherBean <= 0) {
			tv_other_time.setVisibility(View.GONE);
		} else {
			tv_other_time.setVisibility(View.VISIBLE);
			tv_other_time.setText("“偷时”额外送您"+otherBean+"粒咖啡豆");
		}
		
		ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closepopupwindone();
			}
		});

	}
	
	
	/**
	 * Same guard and opacity reset as closepopupwindtwo, applied to the success popup.
	 */
	protected void closepopupwindone() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}
	}
	
	class InfoRows{
		InfoSystemCharge systemCharge;
	}
	
	/**
	 * Integer rather than int lets handleMessage tell a field missing from the reply (null) apart
	 * from a real 0.
	 */
	class InfoSystemCharge{
		Integer money;
		Integer moneyZeng;
	}
	
	/**
	 * Root of the 1005 reply, read as rows.systemCharge.money and moneyZeng.
	 */
	class InfoMoney{
		InfoRows rows;
	}
}
