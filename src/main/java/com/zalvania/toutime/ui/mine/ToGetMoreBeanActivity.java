/*
 * Runs a recharge screen where the user tops up a bean balance, either with one of three preset
 * packages or with an amount typed into et_money. Network calls run on a thread pool through
 * JsonRunnable, and each reply comes back to handleMessage under its own what code. On load, the
 * banner reply (1005) triggers the package-list request (1006). A payment goes through the order
 * reply (1000), then the Alipay (100) or WeChat (101) parameter reply, then the SDK call. The
 * selection flags, mInfoThree, the enabled state of iv_rights1 and otherBean carry state between
 * these steps, and success is shown either from the Alipay status or from a "success" broadcast.
 */
package com.zalvania.toutime.ui.mine;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.alipay.Alipay;
import com.zalvania.alipay.PayResult;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.TouTimeHeadImageInfo;
import com.zalvania.toutime.business.web.WebViewActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.IsInstallWechatAndQQ;
import com.zalvania.toutime.util.ScreenUtils;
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
 * 充豆子
 */
public class ToGetMoreBeanActivity extends BaseActivity {
	private ImageButton ibt_back;
	private TextView head_title, head_right,tv_one, tv_two, tv_five,tv_four;
	private Button tv_recharge_soon;
	private EditText et_money;
	/**
	 * popupWindow is the success popup and popupWindow1 is the payment-method chooser; each is
	 * built fresh when shown and set to null by its close method.
	 */
	private PopupWindow popupWindow,popupWindow1;
	private ImageView iv_rights1,iv_rights2;
	private ImageView iv_coffee_top;
	private DisplayImageOptions options;
	/**
	 * Bonus bean count taken from the order reply's total; the success popup shows the bonus line
	 * only when it is above zero.
	 */
	private int otherBean;

	// 充值的一些信息数据
	 class MyInfo{
		String rows;
		int total;
	}
	/**
	 * Banner reply shape; only the first row's bannerLogo is displayed.
	 */
	class InfoTwo{
		List<TouTimeHeadImageInfo> rows;
	} 
	/**
	 * Package list reply; the code reads exactly rows 0, 1 and 2, mapped to tv_one, tv_two and
	 * tv_five.
	 */
	class InfoThree{
	List<ZengBaiInfo> rows;}
		 class ZengBaiInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String money;
		 public String moneyZeng;
	}
	/**
	 * Stays null until the 1006 reply arrives; the recharge click and the success popup read
	 * package amounts from it.
	 */
	private InfoThree mInfoThree;
		
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_get_more_bean);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		head_right = (TextView) findViewById(R.id.head_right);
		tv_recharge_soon = (Button) findViewById(R.id.tv_recharge_soon);
		et_money=(EditText) findViewById(R.id.et_money);
		
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_five = (TextView) findViewById(R.id.tv_five);
		tv_four = (TextView) findViewById(R.id.tv_four);
		
		iv_coffee_top=(ImageView) findViewById(R.id.iv_coffee_top);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.my_coffee_beacon);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		head_right.setTextColor(getResources().getColor(R.color.black));
		head_right.setText("收支明细");
		head_right.setOnClickListener(this);
		
		// Shows img_recharge while loading, for an empty URL and on failure, and caches in memory
		// and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_recharge) // 在ImageView加载过程中显示图片
		.showImageForEmptyUri(R.drawable.img_recharge) // image连接地址为空时
		.showImageOnFail(R.drawable.img_recharge) // image加载失败
		.cacheInMemory(true) // 加载图片时会在内存中加载缓存
		.cacheOnDisk(true) // 加载图片时会在磁盘中加载缓存
		.build();
		// Starts the load chain; the package list is requested only after the banner reply is
		// handled.
		findOtherBannerList();
		//注册支付成功的广播
		IntentFilter intentFilter = new IntentFilter(
				"success");
		// On API 33 and above the receiver is registered as not exported, so other apps cannot
		// deliver the "success" action to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, intentFilter);
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// showSuccessWindow must run first because it creates the popupWindow shown on the
			// next line.
			showSuccessWindow();
			popupWindow.showAtLocation(tv_recharge_soon,Gravity.CENTER, 0, 0);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void registerListener() {

		ibt_back.setOnClickListener(this);
		tv_recharge_soon.setOnClickListener(this);
		tv_one.setOnClickListener(this);
		tv_two.setOnClickListener(this);
		tv_five.setOnClickListener(this);
		tv_four.setOnClickListener(this);
	}
	/**
	 * At most one flag is true at a time, because each package click clears the other two; all
	 * false means the typed amount is used.
	 */
	private boolean flag1=false,flag2=false,flag3=false;
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibt_back:
				finishActivity();
				break;
			case R.id.tv_one:
				// First tap highlights tv_one and resets the other two; a second tap on it clears
				// all three. For example, tapping tv_one and then tv_two leaves only flag2 true.
				if(flag1==false){
					flag1=true;
					tv_one.setBackground(getResources().getDrawable(R.drawable.bg_pop_conform_pay));
					tv_one.setTextColor(getResources().getColor(R.color.white));
					tv_two.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_five.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_five.setTextColor(getResources().getColor(R.color.first_page_text_size));
				}else{
					flag1=false;
					tv_one.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_two.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_five.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_five.setTextColor(getResources().getColor(R.color.first_page_text_size));
				}
				flag2=false;
				flag3=false;
				break;
			case R.id.tv_two:
				if(flag2==false){
					flag2=true;
					tv_two.setBackground(getResources().getDrawable(R.drawable.bg_pop_conform_pay));
					tv_two.setTextColor(getResources().getColor(R.color.white));
					tv_one.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_five.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_five.setTextColor(getResources().getColor(R.color.first_page_text_size));
				}else{
					flag2=false;
					tv_one.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_two.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_five.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_five.setTextColor(getResources().getColor(R.color.first_page_text_size));
				}
				flag1=false;
				flag3=false;
				break;
			// tv_five is the third package, row index 2 in mInfoThree.
			case R.id.tv_five:
				if(flag3==false){
					flag3=true;
					tv_five.setBackground(getResources().getDrawable(R.drawable.bg_pop_conform_pay));
					tv_five.setTextColor(getResources().getColor(R.color.white));
					tv_two.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_one.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
				}else{
					flag3=false;
					tv_one.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_two.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_five.setBackground(getResources().getDrawable(R.drawable.bg_to_pay_money));
					tv_five.setTextColor(getResources().getColor(R.color.first_page_text_size));
				}
				flag2=false;
				flag1=false;
				break;
			case R.id.tv_four://兑换码
				Intent intent=new Intent(ToGetMoreBeanActivity.this,RedeemCodeActivity.class);
				// Request code 1000 is matched in onActivityResult, where RESULT_OK closes this
				// screen.
				startActivityForResult(intent, 1000);
				break;
			case R.id.tv_recharge_soon://充值
				// Rejects a selected package combined with a typed amount.
				if(flag1==true||flag2==true||flag3==true){
					if(!TextUtils.isEmpty(et_money.getText().toString())){
						showToast("您好，只能选一种充值方式哦");
						break;
					}

				}
				// Picks the amount: with no package selected, the typed text is required;
				// otherwise the matching row's money is used, e.g. flag2 true uses
				// rows.get(1).money. showArriveWindow builds popupWindow1 for the next step to
				// display.
				if(mInfoThree!=null||(flag1==false&&flag2==false&&flag3==false)){
					if(flag1==false&&flag2==false&&flag3==false){
						if(TextUtils.isEmpty(et_money.getText().toString())){
							showToast("您好，充值金额不能为空");
							break;
						}else{
							showArriveWindow(et_money.getText().toString());
						}
					}else if(flag1==true){
						showArriveWindow(mInfoThree.rows.get(0).money);
					}else if(flag2==true){
						showArriveWindow(mInfoThree.rows.get(1).money);
					}else if(flag3==true){
						showArriveWindow(mInfoThree.rows.get(2).money);
					}
				}
				if(popupWindow1!=null){
					popupWindow1.showAtLocation(tv_recharge_soon, Gravity.CENTER, 0, 0);
				}
				break;
			case R.id.head_right://收支明细
				// The user's id is appended to the consumption URL.
				WebViewActivity.startThisActivity(ToGetMoreBeanActivity.this, "收支明细", true, HttpConstant.userDouConsume + mUserInfo.userId);
				break;
		}
	}

	
	//充值抽奖广告
	public void findOtherBannerList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type","3"));
		// The reply returns to handleMessage as what 1005.
		ThreadPoolUtils.execute(new JsonRunnable(this.handler, HttpConstant.findOtherBannerList, params,1005));
	}
	//查找充值活动列表
	public void findChargeActList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends no parameters; the reply returns as what 1006.
		ThreadPoolUtils.execute(new JsonRunnable(this.handler, HttpConstant.findChargeActList, params,1006));
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 7://支付宝支付结果
			// Only resultStatus decides the outcome: "9000" shows the success popup, "8000" shows
			// a pending toast, and any other value shows a failure toast.
			PayResult payResult = new PayResult((Map) msg.obj);
			payResult.getResult();

			String resultStatus = payResult.getResultStatus();

			// 9000 表示支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				showSuccessWindow();
				popupWindow.showAtLocation(tv_recharge_soon,Gravity.CENTER, 0, 0);
			} else {
				// 8000 表示支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(ToGetMoreBeanActivity.this, "支付结果确认中",Toast.LENGTH_SHORT).show();

				} else {
					// 其他值均为支付失败
					Toast.makeText(ToGetMoreBeanActivity.this, "支付失败",Toast.LENGTH_SHORT).show();

				}
			}
			break;
			
			//支付宝支付参数
			case 100:
				// rows is the Alipay order string. It is passed trimmed to Alipay, which is given
				// this handler so its result can come back here.
				MyInfo mAlipayParamInfo = gson.fromJson(msg.obj.toString(), MyInfo.class);
				if(mAlipayParamInfo != null&&mAlipayParamInfo.rows!=null){

									Alipay aliPay = new Alipay(ToGetMoreBeanActivity.this,handler);
					//调用支付接口
					aliPay.pay(mAlipayParamInfo.rows.trim());
				}
				break;
			//微信支付参数
			case 101:
				WeixinInfo mWeixinParamInfo= gson.fromJson(msg.obj.toString(),WeixinInfo.class );

				if(mWeixinParamInfo!=null&&mWeixinParamInfo.rows!=null){

					// The appid from the reply is used both to create and to register the API. If
					// WeChat is not installed, a toast is shown and no request is sent.
					IWXAPI msgApi = WXAPIFactory.createWXAPI(ToGetMoreBeanActivity.this, mWeixinParamInfo.rows.appid);
					msgApi.registerApp(mWeixinParamInfo.rows.appid);

					boolean isPaySupported = msgApi.isWXAppInstalled();
					if(!isPaySupported){
						Toast.makeText(ToGetMoreBeanActivity.this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
						return super.handleMessage(msg);
					}
					PayReq payReq = new PayReq();


					payReq.appId  = mWeixinParamInfo.rows.appid;
					payReq.partnerId = mWeixinParamInfo.rows.partnerid;
					payReq.prepayId = mWeixinParamInfo.rows.prepayid;
					// Every other PayReq field is copied from the reply; only packageValue is
					// fixed.
					payReq.packageValue = "Sign=WXPay";
					payReq.nonceStr = mWeixinParamInfo.rows.noncestr;
					payReq.timeStamp = mWeixinParamInfo.rows.timestamp;
					payReq.sign =mWeixinParamInfo.rows.sign;

					msgApi.sendReq(payReq);
				}
				break;
			//充值订单生成
			case 1000:
				// rows is the new order number. The chooser closes first, and iv_rights1 still
				// references its view, so its enabled state still selects Alipay or WeChat. total
				// is stored as otherBean even when rows is null.
				MyInfo mMyInfo=gson.fromJson(msg.obj.toString(), MyInfo.class);
				if(mMyInfo!=null){
					if(mMyInfo.rows!=null){
						closepopupwindtwo();
						if(iv_rights1.isEnabled()){
							//支付宝
							findAlipayParam(mMyInfo.rows.trim());
						}else{
							//微信
							findWXPayAppParam(mMyInfo.rows.trim());
						}
					}
					otherBean=mMyInfo.total;
				}
				break;
				case 1005://充值抽奖广告
					InfoTwo infoTwo=gson.fromJson(msg.obj.toString(), InfoTwo.class);
					// The banner image is shown only when rows is non-empty, but the package list
					// is requested either way.
					if(infoTwo!=null&&!infoTwo.rows.isEmpty()){
						MyApplication.iLoader.displayImage(infoTwo.rows.get(0).bannerLogo,iv_coffee_top, options);
					}
					//充值活动列表
					findChargeActList();
					break;
				case 1006://充值活动列表
					mInfoThree=gson.fromJson(msg.obj.toString(), InfoThree.class);
					if(mInfoThree!=null){
						// Each label reads "充{money}送{moneyZeng}" for its row.
						tv_one.setText("充"+mInfoThree.rows.get(0).money+"送"+mInfoThree.rows.get(0).moneyZeng);
						tv_two.setText("充"+mInfoThree.rows.get(1).money+"送"+mInfoThree.rows.get(1).moneyZeng);
						tv_five.setText("充"+mInfoThree.rows.get(2).money+"送"+mInfoThree.rows.get(2).moneyZeng);
					}
					break;
			default:
				break;
		}
		return super.handleMessage(msg);
	}

	/**
	 * 选择支付方式的弹出窗
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showArriveWindow(final String money) {
		View popupwindowView = LayoutInflater.from(this).inflate(R.layout.pop_pay_type, null);
		popupWindow1 = new PopupWindow(popupwindowView);
		popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(this)-150)*0.59));
		popupWindow1.setWidth(ScreenUtils.getScreenWidth(this)-150);
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				//恢复透明度
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}

		});
		popupWindow1.setOutsideTouchable(true);
		popupWindow1.setFocusable(true);
		popupWindow1.setTouchable(true);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		//背景一半透明
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);

		RelativeLayout rl_one=(RelativeLayout) popupwindowView.findViewById(R.id.rl_one);
		RelativeLayout rl_two=(RelativeLayout) popupwindowView.findViewById(R.id.rl_two);

		iv_rights1=(ImageView) popupwindowView.findViewById(R.id.iv_rights1);
		iv_rights1.setVisibility(View.VISIBLE);
		iv_rights1.setEnabled(true);

		iv_rights2=(ImageView) popupwindowView.findViewById(R.id.iv_rights2);
		iv_rights2.setVisibility(View.GONE);
		iv_rights2.setEnabled(false);

		TextView tv_conform = (TextView) popupwindowView.findViewById(R.id.tv_conform);//立即充值
		ImageView iv_close = (ImageView) popupwindowView.findViewById(R.id.iv_close);//关闭

		// The two rows act as radio buttons. The choice lives in the check images' enabled state,
		// which is read both on confirm and again when the order reply arrives.
		rl_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_rights1.setVisibility(View.VISIBLE);
				iv_rights1.setEnabled(true);

				iv_rights2.setVisibility(View.GONE);
				iv_rights2.setEnabled(false);
			}
		});

		rl_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_rights1.setVisibility(View.GONE);
				iv_rights1.setEnabled(false);

				iv_rights2.setVisibility(View.VISIBLE);
				iv_rights2.setEnabled(true);
			}
		});
		// Sends payType "1" for Alipay and "2" for WeChat. WeChat is used only if it is installed;
		// otherwise a toast is shown and no order is created.
		tv_conform.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(iv_rights1.isEnabled()){
					createOrderWallet( "1", money);
				}else{
					boolean isPaySupported = IsInstallWechatAndQQ.isWeixinAvilible(ToGetMoreBeanActivity.this);
					if(isPaySupported){
						createOrderWallet( "2", money);
					}else{
						Toast.makeText(ToGetMoreBeanActivity.this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindtwo();
			}
		});
	}

	/**
	 * Does nothing unless the chooser is showing; otherwise it dismisses it, clears the field and
	 * restores full opacity.
	 */
	protected void closepopupwindtwo() {
		if (popupWindow1 != null && popupWindow1.isShowing()) {
			popupWindow1.dismiss();
			popupWindow1 = null;
			WindowManager.LayoutParams lp = ToGetMoreBeanActivity.this.getWindow().getAttributes();
			lp.alpha = 1f;
			ToGetMoreBeanActivity.this.getWindow().setAttributes(lp);
		}
	}

	//充值第一步：生成订单
	public void createOrderWallet(String payType,String price) {

		// The reply returns as what 1000 and leads to the channel's parameter request.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId",mUserInfo.userId));//登录id
		params.add(new BasicNameValuePair("payType",payType));//1支付宝 2 微信支付
		params.add(new BasicNameValuePair("payMoney", price));//充值金额
		ThreadPoolUtils.execute(new JsonRunnable(this.handler, HttpConstant.createOrderWallet, params,1000));
	}

	//支付宝充值第二步
	public void findAlipayParam(String orderNumber) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderNumber", orderNumber));
		params.add(new BasicNameValuePair("type", "1"));
		// The reply returns as what 100 and is handed to the Alipay SDK.
		ThreadPoolUtils.execute(new JsonRunnable(this.handler, HttpConstant.findAlipayParam, params,100));
	}

	//微信充值第二歩
	public void findWXPayAppParam(String orderNumber) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderNumber", orderNumber));
		params.add(new BasicNameValuePair("type", "1"));
		// The reply returns as what 101 and is turned into a WeChat PayReq.
		ThreadPoolUtils.execute(new JsonRunnable(this.handler, HttpConstant.findWXPayAppParam, params,101));
	}

	/**	 * 充值成功的弹出窗口	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showSuccessWindow() {
		View popupwindowView = LayoutInflater.from(this).inflate(R.layout.pop_recharge_success, null);
		popupWindow = new PopupWindow(popupwindowView);
		popupWindow.setHeight((int) ((ScreenUtils.getScreenWidth(this)-150)*0.59));
		popupWindow.setWidth(ScreenUtils.getScreenWidth(this)-150);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		//背景一半透明
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				//恢复透明度
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}

		});

		TextView tv_tou_time = (TextView) popupwindowView.findViewById(R.id.tv_tou_time);//粒咖啡豆
		TextView tv_other_time = (TextView) popupwindowView.findViewById(R.id.tv_other_time);//额外送的
		if(flag1==true||flag2==true||flag3==true){
			if(mInfoThree!=null){
				if(flag1==true){
					tv_tou_time.setText("获得"+mInfoThree.rows.get(0).money+"粒咖啡豆");

				}else if(flag2==true){
					tv_tou_time.setText("获得"+mInfoThree.rows.get(1).money+"粒咖啡豆");

				}else if(flag3==true){
					tv_tou_time.setText("获得"+mInfoThree.rows.get(2).money+"粒咖啡豆");

				}
			}
			
		}else{
			tv_tou_time.setText("获得"+et_money.getText().toString()+"粒咖啡豆");
		}
		
		// For example, a total of 0 hides the bonus line and 20 shows it with 20.
		if(otherBean<=0){
			tv_other_time.setVisibility(View.GONE);
		}else{
			tv_other_time.setVisibility(View.VISIBLE);
			tv_other_time.setText("“偷时”额外送您"+otherBean+"粒咖啡豆");
		}

		ImageView iv_close = (ImageView) popupwindowView.findViewById(R.id.iv_close);//关闭
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindone();
				finishActivity();
			}
		});

	}
	/**
	 * Does nothing unless the success popup is showing; otherwise it dismisses it, clears the
	 * field and restores full opacity.
	 */
	protected void closepopupwindone() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			WindowManager.LayoutParams lp = ToGetMoreBeanActivity.this.getWindow().getAttributes();
			lp.alpha = 1f;
			ToGetMoreBeanActivity.this.getWindow().setAttributes(lp);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false drops every touch aimed at the activity while the success popup is
		// visible.
		if(popupWindow != null && popupWindow.isShowing()){//如果弹窗存在和显示着
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the redeem-code screen (request 1000) closes this screen.
		if (requestCode == 1000 & resultCode == RESULT_OK) {
			finishActivity();
		}
	}
	/**
	 * Field names match the keys Gson reads from the WeChat reply's rows, and each is copied into
	 * the PayReq.
	 */
	public class WeixinPayInfo implements Serializable{

		private static final long serialVersionUID = 1L;

		public String prepayid;
		public String sign;
		public String partnerid;
		public String appid;
		public String noncestr;
		public String timestamp;

	}
	/**
	 * Wraps the WeChat parameter object under rows, matching the 101 reply.
	 */
	class WeixinInfo{
		WeixinPayInfo rows;
	}
}
