/*
 * Drives the order-confirmation screen for a cart of café products. It requests the order's shops,
 * products, discounts and coffee-bean balance, and fills the screen in handleMessage case 1. The
 * user then chooses a fulfilment mode (eat-in, self-pickup or delivery), a discount and a payment
 * method. Much of the state lives in view text that later steps read back: the discount label in
 * tv_youhui, the mode label in tv_to_your_monry, and the bean count parsed out of tv_need_bean.
 * The selected payment method lives in the enabled flags of the check images. Submitting calls
 * findAddOrder; its reply (case 3) either requests Alipay or WeChat parameters (cases 100 and 101)
 * or shows the success popup. Broadcasts and popups then end the activity.
 */
package com.zalvania.toutime.activity.cafe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.alipay.Alipay;
import com.zalvania.alipay.PayResult;
import com.zalvania.dialog.listener.OnOperItemClickL;
import com.zalvania.dialog.widget.ActionSheetDialog;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ShopOrderDefferentAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.OrderPayShopListInfo;
import com.zalvania.toutime.entity.OrderPayiInfo;
import old.project.entity.PlistInfo;
import com.zalvania.toutime.entity.ReceiveGoodsInfo;
import com.zalvania.toutime.entity.ShopListUploadInfo;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.ui.mine.ConnectPhoneActivity;
import com.zalvania.toutime.ui.mine.ReceiveThingsActivity;
import com.zalvania.toutime.ui.mine.SettingPayPasswordActivity;
import com.zalvania.toutime.util.IsInstallWechatAndQQ;
import com.zalvania.toutime.util.LocalSaveUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.MyOwnListView;
import com.zalvania.toutime.view.PasswordViewTwo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Uses the inherited handler, gson and mUserInfo. Every network reply comes back through
 * handleMessage, keyed by the what code given to each JsonRunnable: 1 load, 3 order, 100 Alipay,
 * 101 WeChat, 110 password check.
 */
public class OrderFirmActivity extends BaseActivity {
	private ShopOrderDefferentAdapter adapter;

	private MyOwnListView mlv_one;

	private TextView tv_count;
	/**
	 * The three payment check marks. Their enabled flag, not their visibility, is what
	 * findAddOrder and case 3 read: iv_rights1 maps to payType 1 and the Alipay request,
	 * iv_rights2 to payType 2 and WeChat, iv_rights3 to payType 3 (coffee beans). iv_rights3 can
	 * be enabled together with one of the others, which is the mixed bean-plus-money case.
	 */
	private ImageView iv_rights1;
	private ImageView iv_rights2;
	private ImageView iv_rights3;

	private TextView tv_name;// 联系人
	private TextView tv_address;// 送货地址
	private TextView tv_time;// 送达时间
	private TextView tv_yuyue_time;// 预约时间
	private TextView tv_total_money;// 合计费用
	private TextView tv_youhui;// 优惠信息
	private TextView tv_user_app; // 剩余的咖啡豆
	private TextView tv_user_style;// 我对您说
	/**
	 * Its text has the form "使用咖啡豆N颗". The digits are scraped back into ss1 wherever the code
	 * needs the bean count, so the label format is part of the logic.
	 */
	private TextView tv_need_bean;// 使用咖啡豆
	/**
	 * Its text is the fulfilment state: "堂食", "自取", "免快递费", "快递 X元" or "请选择配送方式". Totals,
	 * productList and findAddOrder compare against these exact strings, so renaming a label
	 * changes pricing and sendType.
	 */
	private TextView tv_to_your_monry;// 配送金额
	private TextView tv_ticket_style;// 是否发票
	/**
	 * Made visible by CanNotPay whenever the bean count in tv_need_bean exceeds the user's
	 * balance.
	 */
	private TextView tv_cannot_pay;
	private CardView cv_message; // 我对TA说有余额框
	private TextView deliveryTime;

	/**
	 * popupWindow holds the pay-password entry; popupWindow1 holds the success notice. While
	 * popupWindow1 is showing, dispatchTouchEvent drops every touch on the activity.
	 */
	private PopupWindow popupWindow, popupWindow1;
	private PasswordViewTwo pwd_six;
	private ImageView iv_close;

	View ll_yuyue;
	View img_reviseAdress;
	private View rl_pay_zhifubao, rl_pay_weixin, rl_pay_tickes;
	private View rl_to_way, rl_coffee_bean_pay,rl_to_oneself,rl_order_remark;

	private ImageButton ibt_back;
	private TextView head_title;

	private IWXAPI api;

	/**
	 * Stays null until the case 1 reply parses. Most click cases test it so that taps before
	 * loading do nothing.
	 */
	private Info mInfo;
	/**
	 * Holds the server's send-time strings plus "尽快送达" appended as the last entry, built in case
	 * 1.
	 */
	private String[] selectTime = null;
	/**
	 * Discount labels offered while paying by money. The index layout depends on buyOneFlag, and
	 * ShowpreferentialDialog decodes a tapped position with the same layout, so the two must
	 * change together.
	 */
	private String[] preferential = null;
	/**
	 * Shorter discount list offered while coffee beans are selected: the member discount, if any,
	 * then "不使用优惠".
	 */
	private String[] preferential1 = null;
	/**
	 * Built in case 1. Entry 0 is the delivery label that rl_to_give restores when the user
	 * returns to delivery.
	 */
	private String[] sendWay = null;
	private ActionSheetDialog dialog = null;
	/**
	 * shipmentWay comes from the intent and says whether delivery is offered. shipmentWay1 says
	 * whether the current choice is delivery; findAddOrder sends address fields only when it is
	 * true.
	 */
	private boolean shipmentWay,shipmentWay1;// 是否包含外卖
	/**
	 * The value 2 makes the load request send orderSerialNumber instead of the product payload.
	 */
	private int mFrom;

	/**
	 * Address returned by ReceiveThingsActivity (request 100). When set, it takes precedence over
	 * mInfo.rows.userAddress in tv_count and findAddOrder.
	 */
	private ReceiveGoodsInfo goodsInfo;
	private ShopListUploadInfo listUploadInfo;
	/**
	 * Sum of every shop's shipment fee, recomputed in case 1 and rl_to_give, and zeroed by
	 * rl_eat_in.
	 */
	private float shipment;// 总运费
	private String myproList;// 上个界面传来的数据
	/**
	 * Undiscounted subtotal: the sum of productPrice × goodsNum over all shops. For example, two
	 * items at 12.5 plus one at 8 gives 33.
	 */
	private float priceAll;
	/**
	 * Discounted or plain subtotal plus shipment, as last computed for a delivery total.
	 */
	private float priceAndship;
	private List<OrderPayShopListInfo> list = new ArrayList<OrderPayShopListInfo>();
	private String orderSerialNumber;
	/**
	 * Rebuilt by productList right before each submission and sent as JSON in the "shopList" pair.
	 */
	private List<ShopListUploadInfo> shopList;
	private List<PlistInfo> plist,plists;
	private PlistInfo plistInfo;
	private InfoThree infoThree;
	/**
	 * ss1 holds the digits scraped from tv_need_bean (bean count); ss2 holds the number scraped
	 * from tv_total_money (amount to pay). Both are rewritten before each use.
	 */
	private String ss1, ss2;
	/**
	 * Receiver coordinates copied from whichever address is currently displayed.
	 */
	private String lat, lng;
	/**
	 * Comma-separated shop IDs passed to the address picker.
	 */
	private StringBuilder builder;
	/**
	 * Not wired in registerListener. Case 1 attaches or removes its click listener depending on
	 * whether any discount exists.
	 */
	View rl_order_youhui;

	@Override
	protected void initComponent() {
		// Must run before the lookups below; findViewById returns null until the content view is
		// set.
		setContentView(R.layout.activity_order_firm);
		img_reviseAdress = findViewById(R.id.img_reviseAdress);
		rl_order_youhui=findViewById(R.id.rl_order_youhui);
		// 标题

		ll_yuyue = findViewById(R.id.ll_yuyue);

		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setTextColor(getResources().getColor(R.color.black));
		// 商品信息
		mlv_one = (MyOwnListView) findViewById(R.id.mlv_one);
		// 地址信息
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_yuyue_time = (TextView) findViewById(R.id.tv_yuyue_time);
		// 要求
		tv_user_style = (TextView) findViewById(R.id.tv_user_style);
		tv_youhui = (TextView) findViewById(R.id.tv_youhui);
		// 价格
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		tv_cannot_pay = (TextView) findViewById(R.id.tv_cannot_pay);
		tv_user_app = (TextView) findViewById(R.id.tv_user_app);
		tv_need_bean = (TextView) findViewById(R.id.tv_need_bean);
		tv_to_your_monry = (TextView) findViewById(R.id.tv_to_your_monry);
		deliveryTime=(TextView) findViewById(R.id.deliveryTime);
		// 发票
		tv_ticket_style = (TextView) findViewById(R.id.tv_ticket_style);
		// 支付方式右边的钩
		iv_rights1 = (ImageView) findViewById(R.id.iv_rights1);
		iv_rights2 = (ImageView) findViewById(R.id.iv_rights2);
		iv_rights3 = (ImageView) findViewById(R.id.iv_rights3);
		// 跳Activity
		rl_order_remark=findViewById(R.id.rl_order_remark);
		rl_pay_zhifubao = findViewById(R.id.rl_pay_zhifubao);
		rl_to_way = findViewById(R.id.rl_to_way);
		rl_pay_weixin = findViewById(R.id.rl_pay_weixin);
		rl_pay_tickes = findViewById(R.id.rl_pay_tickes);
		rl_coffee_bean_pay = findViewById(R.id.rl_coffee_bean_pay);
		rl_to_oneself=findViewById(R.id.rl_to_oneself);

		// Fulfilment check marks: one is eat-in, two is delivery, three is self-pickup, as set by
		// the matching click cases.
		iv_rights_one = (ImageView) findViewById(R.id.iv_rights_one);
		iv_rights_two = (ImageView) findViewById(R.id.iv_rights_two);
		iv_rights_three = (ImageView) findViewById(R.id.iv_rights_three);

		// Message card shown only while delivery is chosen.
		cv_message = (CardView) findViewById(R.id.cv_message);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		mlv_one.setEnableOnMeasure(true);
		head_title.setText("确认订单");
		// Product payload from the previous screen, forwarded unchanged as the "data" parameter of
		// the load request.
		myproList = getIntent().getStringExtra("mShopRelativeProductInfos");
		shipmentWay = getIntent().getBooleanExtra("shipmentWay",
				false);
		mFrom = getIntent().getIntExtra("from", -1);
		orderSerialNumber = getIntent().getStringExtra("orderSerialNumber");
		// Only sends the request. The list stays empty until case 1 refills it and notifies the
		// adapter created next.
		findShopCartPayProductList();
		// The adapter shares this list instance; case 1 clears and refills it in place, so the
		// field must not be reassigned.
		adapter = new ShopOrderDefferentAdapter(list, this);
		mlv_one.setAdapter(adapter);

		// Alipay is the default payment method until the user picks another.
		iv_rights3.setEnabled(false);
		iv_rights1.setEnabled(true);
		iv_rights2.setEnabled(false);// 选择支付方式
		// Three local broadcasts end the payment flow: "success" shows the success popup, "fail"
		// tells the user the order is waiting in the order list and finishes, "error" just
		// finishes. On API 33 and above the first receiver is registered as not exported.
		IntentFilter filter = new IntentFilter("success");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}

		IntentFilter filter1 = new IntentFilter("fail");
		registerReceiver(broadcastReceiver1, filter1);

		IntentFilter filter2 = new IntentFilter("error");
		registerReceiver(broadcastReceiver2, filter2);

		// Defaults to true when the extra is absent. That hides the delivery row, and case 1 then
		// simulates a tap on the eat-in row.
		isGeJiang = getIntent().getBooleanExtra("isGeJiang", true);
		if (isGeJiang) {
			findViewById(R.id.rl_to_give).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// All three receivers registered in initData are unregistered here; adding a receiver
		// there needs a matching line here.
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(broadcastReceiver1);
		unregisterReceiver(broadcastReceiver2);
	};
	
	@Override
	protected void registerListener() {
		img_reviseAdress.setOnClickListener(this);
		ll_yuyue.setOnClickListener(this);
		rl_to_way.setOnClickListener(this);
		rl_pay_zhifubao.setOnClickListener(this);
		rl_to_oneself.setOnClickListener(this);
		rl_pay_weixin.setOnClickListener(this);
		rl_coffee_bean_pay.setOnClickListener(this);
		tv_count.setOnClickListener(this);
		ibt_back.setOnClickListener(this);
		rl_pay_tickes.setOnClickListener(this);
		rl_order_remark.setOnClickListener(this);
		findViewById(R.id.rl_eat_in).setOnClickListener(this);
		findViewById(R.id.rl_to_give).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case works from current view text and check-image flags rather than from a separate
		// model, so the order of the setText and setEnabled calls inside a case matters.
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.img_reviseAdress:
			// 收货地址
			Intent intent1 = new Intent(OrderFirmActivity.this,
					ReceiveThingsActivity.class);
			intent1.putExtra("information", 2);
			// The picker needs the shop IDs, so without loaded data the tap is ignored.
			if (mInfo == null) {
				break;
			}
			if (mInfo != null) {
				// Joins shop IDs with commas and then drops the trailing comma. For example, shops
				// 5 and 9 give "5,9," and then "5,9". With no shops the builder stays empty and
				// nothing is removed.
				builder = new StringBuilder();
				for (int i = 0; i < mInfo.rows.shopList.size(); i++) {
					builder.append(mInfo.rows.shopList.get(i).shopId + ",");
				}
			}
			if (builder.length() > 1) {
				builder.deleteCharAt(builder.length() - 1);
			}
			intent1.putExtra("shopId", builder.toString());
			// The result is handled in onActivityResult under request 100, which fills goodsInfo
			// and the name and address labels.
			startActivityForResult(intent1, 100);
			break;
		case R.id.rl_order_remark:
			Intent it=new Intent(OrderFirmActivity.this,QuickMarkActivity.class);
			// The remark screen returns its text under request 102, which lands in tv_user_style
			// and is sent per shop as the remark.
			startActivityForResult(it, 102);
			break;
		case R.id.rl_eat_in:
			if (mInfo != null) {
				tv_time.setText("尽快到店");
				deliveryTime.setText("堂食时间:");
				rl_to_way.setVisibility(View.GONE);
				// Marks eat-in as the fulfilment mode, hides the delivery-fee row and message
				// card, and zeroes shipment so totals drop the fee.
				iv_rights_one.setEnabled(true);
				iv_rights_two.setEnabled(false);
				iv_rights_three.setEnabled(false);
				iv_rights_one.setVisibility(View.VISIBLE);
				iv_rights_two.setVisibility(View.INVISIBLE);
				iv_rights_three.setVisibility(View.INVISIBLE);
				cv_message.setVisibility(View.GONE);
				shipment=0;
				tv_to_your_monry.setText("堂食");
				tv_to_your_monry.setVisibility(View.INVISIBLE);
				// Unless the buy-two-free-one deal is active, switching mode discards any coupon,
				// card or member discount, and the label goes back to the "choose" prompt (or
				// keeps the "none available" text).
				if(!tv_youhui.getText().toString().equals("买二免一")){
					zhekouCard = 0;
					couponMoney=0;
					zhekouGrade=0;
					couponUserId=0;
					youHuiPrice=0;
					ss1 = "";
					// Scrapes the digits from the bean label one character at a time; "[0-9]*"
					// tested on a single character matches only a digit. For example, "使用咖啡豆33颗"
					// yields "33".
					for (int m = 0; m < tv_need_bean.getText().toString()
							.length(); m++) {
						char[] goalarr = (tv_need_bean.getText().toString())
								.toCharArray();
						Pattern p = Pattern.compile("[0-9]*");
						Matcher n = p.matcher(String.valueOf(goalarr[m]));
						if (n.matches()) {
							ss1 += String.valueOf(goalarr[m]);
						}
					}
		    		if (mInfo != null) {
		    			// Both branches switch payment to Alipay. Only when there are several
		    			// shops and the bean count fits the balance is the bean selection cleared
		    			// as well; otherwise iv_rights3 keeps its state.
		    			if (mInfo.rows.shopList.size() > 1) {
							if (Float.valueOf(ss1)<=mInfo.rows.userCoin) {
								iv_rights1.setVisibility(View.VISIBLE);
								iv_rights2.setVisibility(View.INVISIBLE);
								iv_rights3.setVisibility(View.INVISIBLE);
								iv_rights3.setEnabled(false);
								iv_rights1.setEnabled(true);
								iv_rights2.setEnabled(false);
							} else {
								iv_rights1.setVisibility(View.VISIBLE);
								iv_rights1.setEnabled(true);
								iv_rights2.setVisibility(View.INVISIBLE);
								iv_rights2.setEnabled(false);
							}
		    			} else {
							iv_rights1.setVisibility(View.VISIBLE);
							iv_rights1.setEnabled(true);
							iv_rights2.setVisibility(View.INVISIBLE);
							iv_rights2.setEnabled(false);
						}
					}
					if (!tv_youhui.getText().toString().equals("没有可享优惠券")) {
						tv_youhui.setText("请选择优惠券");
					}
				}
				// A specific discount label (coupon, card, buy-two) shows youHuiPrice. Otherwise
				// the plain subtotal is shown when no discounted price exists. For example,
				// priceAll 33 with youHuiPrice 0 shows "合计：¥33".
				if(!tv_youhui.getText().toString().equals("不使用优惠")&&!tv_youhui.getText().toString().equals("没有可享优惠券")&&!tv_youhui.getText().toString().equals("请选择优惠券")&&(tv_youhui.getText().toString().indexOf("会员折扣")==-1)){
					tv_total_money.setText("合计：¥"
							+ new DecimalFormat("##.##").format(youHuiPrice));
				}else if (youHuiPrice==0) {
					tv_total_money.setText("合计：¥"
							+ new DecimalFormat("##.##").format(priceAll));
				}else {
					tv_total_money.setText("合计：¥"
							+ new DecimalFormat("##.##").format(youHuiPrice));
				}
				if (youHuiPrice==0) {
					// Beans are whole units: floor of the price, so 33.8 needs 33 beans.
					tv_need_bean.setText("使用咖啡豆" + (int)Math.floor(priceAll) + "颗");
				}else {
					tv_need_bean.setText("使用咖啡豆" + (int)Math.floor(youHuiPrice) + "颗");
				}
				
				// Eat-in sends no address in findAddOrder.
				shipmentWay1 = false;
				// Must follow the setText above, because CanNotPay parses the label just written.
				CanNotPay();
				// The bean count is shown only when no coupon or card discount is applied and the
				// price fits the balance. Because the label is now "堂食", the shipment-free
				// comparison in the else branch applies.
				if (tv_youhui.getText().toString().equals("不使用优惠")||tv_youhui.getText().toString().equals("请选择优惠券")||tv_youhui.getText().toString().equals("没有可享优惠券")||(tv_youhui.getText().toString().indexOf("会员折扣")!=-1)) {
					if (!tv_to_your_monry.getText().toString().equals("堂食")&&!tv_to_your_monry.getText().toString().equals("免快递费")) {
						if (youHuiPrice==0) {
							if (priceAll+shipment > mInfo.rows.userCoin) {
								tv_need_bean.setVisibility(View.INVISIBLE);
							} else {
								tv_need_bean.setVisibility(View.VISIBLE);
							}
						}else {
							if ((int)Math.floor(youHuiPrice)+shipment> mInfo.rows.userCoin) {
								tv_need_bean.setVisibility(View.INVISIBLE);
							} else {
								tv_need_bean.setVisibility(View.VISIBLE);
							}
						}
					}else {
						if (youHuiPrice==0) {
							if (priceAll> mInfo.rows.userCoin) {
								tv_need_bean.setVisibility(View.INVISIBLE);
							} else {
								tv_need_bean.setVisibility(View.VISIBLE);
							}
						}else {
							if ((int)Math.floor(youHuiPrice)> mInfo.rows.userCoin) {
								tv_need_bean.setVisibility(View.INVISIBLE);
							} else {
								tv_need_bean.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					tv_need_bean.setVisibility(View.INVISIBLE);
				}
				
				// Re-reads the new bean count. If it fits the balance and beans are selected,
				// Alipay and WeChat are cleared so beans become the sole payment.
				ss1 = "";
				for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
					char[] goalarr = (tv_need_bean.getText().toString())
							.toCharArray();
					Pattern p = Pattern.compile("[0-9]*");
					Matcher n = p.matcher(String.valueOf(goalarr[m]));
					if (n.matches()) {
						ss1 += String.valueOf(goalarr[m]);
					}
				}
				if (mInfo != null) {
					if (Float.valueOf(ss1)<=mInfo.rows.userCoin) {
						if (iv_rights3.isEnabled()) {
							iv_rights1.setVisibility(View.INVISIBLE);
							iv_rights2.setVisibility(View.INVISIBLE);
							iv_rights1.setEnabled(false);
							iv_rights2.setEnabled(false);
						}
					}
				}
			}
			break;
		// Self-pickup mirrors eat-in but labels the mode "自取", which findAddOrder sends as
		// sendType 5 with zero freight.
		case R.id.rl_to_oneself:
			if (mInfo!=null) {
				iv_rights_one.setEnabled(false);
				iv_rights_two.setEnabled(false);
				iv_rights_three.setEnabled(true);
				iv_rights_one.setVisibility(View.INVISIBLE);
				iv_rights_two.setVisibility(View.INVISIBLE);
				iv_rights_three.setVisibility(View.VISIBLE);
				tv_to_your_monry.setVisibility(View.INVISIBLE);
				cv_message.setVisibility(View.GONE);
				rl_to_way.setVisibility(View.GONE);
				tv_to_your_monry.setText("自取");
				tv_time.setText("尽快自取");
				deliveryTime.setText("自取时间:");
				if(!tv_youhui.getText().toString().equals("买二免一")){
					zhekouCard = 0;
					couponMoney=0;
					zhekouGrade=0;
					couponUserId=0;
					youHuiPrice=0;
					ss1 = "";
					for (int m = 0; m < tv_need_bean.getText().toString()
							.length(); m++) {
						char[] goalarr = (tv_need_bean.getText().toString())
								.toCharArray();
						Pattern p = Pattern.compile("[0-9]*");
						Matcher n = p.matcher(String.valueOf(goalarr[m]));
						if (n.matches()) {
							ss1 += String.valueOf(goalarr[m]);
						}
					}
		    		if (mInfo != null) {
		    			// Unlike eat-in, either several shops or an affordable bean count clears
		    			// the bean selection here; both branches select Alipay.
		    			if (mInfo.rows.shopList.size() > 1||Float.valueOf(ss1)<=mInfo.rows.userCoin) {
							iv_rights1.setVisibility(View.VISIBLE);
							iv_rights2.setVisibility(View.INVISIBLE);
							iv_rights3.setVisibility(View.INVISIBLE);
							iv_rights3.setEnabled(false);
							iv_rights1.setEnabled(true);
							iv_rights2.setEnabled(false);
						} else {
							iv_rights1.setVisibility(View.VISIBLE);
							iv_rights1.setEnabled(true);
							iv_rights2.setVisibility(View.INVISIBLE);
							iv_rights2.setEnabled(false);
						}
					}
					if (!tv_youhui.getText().toString().equals("没有可享优惠券")) {
						tv_youhui.setText("请选择优惠券");
					}
				}
				if(!tv_youhui.getText().toString().equals("不使用优惠")&&!tv_youhui.getText().toString().equals("没有可享优惠券")&&!tv_youhui.getText().toString().equals("请选择优惠券")&&(tv_youhui.getText().toString().indexOf("会员折扣")==-1)){
					tv_total_money.setText("合计：¥"
							+ new DecimalFormat("##.##").format(youHuiPrice));
				}else if (youHuiPrice==0) {
					tv_total_money.setText("合计：¥"+ new DecimalFormat("##.##").format(priceAll));
				}else {
					tv_total_money.setText("合计：¥"+ new DecimalFormat("##.##").format(youHuiPrice));
				}
				if (youHuiPrice==0) {
					tv_need_bean.setText("使用咖啡豆" + (int)Math.floor(priceAll) + "颗");
				}else {
					tv_need_bean.setText("使用咖啡豆" + (int)Math.floor(youHuiPrice) + "颗");
				}
				
				shipmentWay1 = false;
				CanNotPay();
				if (tv_youhui.getText().toString().equals("不使用优惠")||tv_youhui.getText().toString().equals("请选择优惠券")||tv_youhui.getText().toString().equals("没有可享优惠券")||(tv_youhui.getText().toString().indexOf("会员折扣")!=-1)) {
					// "自取" matches neither text, so this comparison uses the outer branch that
					// includes whatever shipment currently holds.
					if (!tv_to_your_monry.getText().toString().equals("堂食")&&!tv_to_your_monry.getText().toString().equals("免快递费")) {
						if (youHuiPrice==0) {
							if (priceAll+shipment > mInfo.rows.userCoin) {
								tv_need_bean.setVisibility(View.INVISIBLE);
							} else {
								tv_need_bean.setVisibility(View.VISIBLE);
							}
						}else {
							if ((int)Math.floor(youHuiPrice)+shipment> mInfo.rows.userCoin) {
								tv_need_bean.setVisibility(View.INVISIBLE);
							} else {
								tv_need_bean.setVisibility(View.VISIBLE);
							}
						}
					}else {
						if (youHuiPrice==0) {
							if (priceAll> mInfo.rows.userCoin) {
								tv_need_bean.setVisibility(View.INVISIBLE);
							} else {
								tv_need_bean.setVisibility(View.VISIBLE);
							}
						}else {
							if ((int)Math.floor(youHuiPrice)> mInfo.rows.userCoin) {
								tv_need_bean.setVisibility(View.INVISIBLE);
							} else {
								tv_need_bean.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					tv_need_bean.setVisibility(View.INVISIBLE);
				}
				
				ss1 = "";
				for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
					char[] goalarr = (tv_need_bean.getText().toString())
							.toCharArray();
					Pattern p = Pattern.compile("[0-9]*");
					Matcher n = p.matcher(String.valueOf(goalarr[m]));
					if (n.matches()) {
						ss1 += String.valueOf(goalarr[m]);
					}
				}
				if (mInfo != null) {
					if (Float.valueOf(ss1)<=mInfo.rows.userCoin) {
						if (iv_rights3.isEnabled()) {
							iv_rights1.setVisibility(View.INVISIBLE);
							iv_rights2.setVisibility(View.INVISIBLE);
							iv_rights1.setEnabled(false);
							iv_rights2.setEnabled(false);
						}
					}
				}
			}
			break;
		case R.id.rl_to_give:
			if (mInfo != null) {
				// Only a toast is shown; the switch to delivery still proceeds.
				if (!shipmentWay) {
					showToast("该商家不支持配送");
				}
				tv_time.setText("尽快送达");
				deliveryTime.setText("送达时间:");
				rl_to_way.setVisibility(View.VISIBLE);
				iv_rights_one.setEnabled(false);
				iv_rights_two.setEnabled(true);
				iv_rights_three.setEnabled(false);
				iv_rights_one.setVisibility(View.INVISIBLE);
				iv_rights_two.setVisibility(View.VISIBLE);
				iv_rights_three.setVisibility(View.INVISIBLE);
				cv_message.setVisibility(View.VISIBLE);
				tv_to_your_monry.setVisibility(View.VISIBLE);
				// Restores the delivery label built in case 1, for example "快递 8.0元" or "免快递费".
				tv_to_your_monry.setText(sendWay[0]);
				// Recomputes the fee from each shop. For example, shops charging 5 and 3 give 8.
				shipment = 0;
				for (int i = 0; i < mInfo.rows.shopList.size(); i++) {
					shipment += mInfo.rows.shopList.get(i).shipment;
				}
				if(!tv_youhui.getText().toString().equals("买二免一")){
					zhekouCard = 0;
					couponMoney=0;
					zhekouGrade=0;
					couponUserId=0;
					youHuiPrice=0;
					ss1 = "";
					for (int m = 0; m < tv_need_bean.getText().toString()
							.length(); m++) {
						char[] goalarr = (tv_need_bean.getText().toString())
								.toCharArray();
						Pattern p = Pattern.compile("[0-9]*");
						Matcher n = p.matcher(String.valueOf(goalarr[m]));
						if (n.matches()) {
							ss1 += String.valueOf(goalarr[m]);
						}
					}
		    		if (mInfo != null) {
		    			if (mInfo.rows.shopList.size() > 1||Float.valueOf(ss1)<=mInfo.rows.userCoin) {
							iv_rights1.setVisibility(View.VISIBLE);
							iv_rights2.setVisibility(View.INVISIBLE);
							iv_rights3.setVisibility(View.INVISIBLE);
							iv_rights3.setEnabled(false);
							iv_rights1.setEnabled(true);
							iv_rights2.setEnabled(false);
						} else {
							iv_rights1.setVisibility(View.VISIBLE);
							iv_rights1.setEnabled(true);
							iv_rights2.setVisibility(View.INVISIBLE);
							iv_rights2.setEnabled(false);
						}
					}
					if (!tv_youhui.getText().toString().equals("没有可享优惠券")) {
						tv_youhui.setText("请选择优惠券");
					}
				}
				
				// Delivery totals add shipment. For example, priceAll 33 and shipment 8 with no
				// discount give priceAndship 41, shown as "合计：¥41".
				if(!tv_youhui.getText().toString().equals("不使用优惠")&&!tv_youhui.getText().toString().equals("没有可享优惠券")&&!tv_youhui.getText().toString().equals("请选择优惠券")&&(tv_youhui.getText().toString().indexOf("会员折扣")==-1)){
					tv_total_money.setText("合计：¥"
							+ new DecimalFormat("##.##").format(youHuiPrice + shipment));
				}else if (youHuiPrice==0) {
					priceAndship=Float.valueOf(priceAll)+shipment;
					tv_total_money.setText("合计：¥"
							+ new DecimalFormat("##.##").format(priceAndship));
				}else {
					priceAndship=Float.valueOf(youHuiPrice)+shipment;
					tv_total_money.setText("合计：¥"
							+ new DecimalFormat("##.##").format(priceAndship));
				}
				tv_need_bean.setText("使用咖啡豆" + (int)Math.floor(priceAndship) + "颗");
				// Delivery requires an address; tv_count and findAddOrder check for one when this
				// is true.
				shipmentWay1 = true;
				CanNotPay();
				if (tv_youhui.getText().toString().equals("不使用优惠")||tv_youhui.getText().toString().equals("请选择优惠券")||tv_youhui.getText().toString().equals("没有可享优惠券")||(tv_youhui.getText().toString().indexOf("会员折扣")!=-1)) {
					if (!tv_to_your_monry.getText().toString().equals("堂食")&&!tv_to_your_monry.getText().toString().equals("免快递费")) {
						if (youHuiPrice==0) {
							if (priceAll+shipment > mInfo.rows.userCoin) {
								tv_need_bean.setVisibility(View.INVISIBLE);
							} else {
								tv_need_bean.setVisibility(View.VISIBLE);
							}
						}else {
							if ((int)Math.floor(youHuiPrice)+shipment> mInfo.rows.userCoin) {
								tv_need_bean.setVisibility(View.INVISIBLE);
							} else {
								tv_need_bean.setVisibility(View.VISIBLE);
							}
						}
					}else {
						if (youHuiPrice==0) {
							if (priceAll> mInfo.rows.userCoin) {
								tv_need_bean.setVisibility(View.INVISIBLE);
							} else {
								tv_need_bean.setVisibility(View.VISIBLE);
							}
						}else {
							if ((int)Math.floor(youHuiPrice)> mInfo.rows.userCoin) {
								tv_need_bean.setVisibility(View.INVISIBLE);
							} else {
								tv_need_bean.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					tv_need_bean.setVisibility(View.INVISIBLE);
				}
				
				ss1 = "";
				for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
					char[] goalarr = (tv_need_bean.getText().toString())
							.toCharArray();
					Pattern p = Pattern.compile("[0-9]*");
					Matcher n = p.matcher(String.valueOf(goalarr[m]));
					if (n.matches()) {
						ss1 += String.valueOf(goalarr[m]);
					}
				}
				// The reverse of the other modes: if beans alone no longer cover the total and
				// beans are the only method, Alipay is re-added as the companion method for a
				// mixed payment.
				if (mInfo != null) {
					if (Float.valueOf(ss1)> mInfo.rows.userCoin) {
						if (iv_rights3.isEnabled() && !iv_rights1.isEnabled()
								&& !iv_rights2.isEnabled()) {
							iv_rights1.setVisibility(View.VISIBLE);
							iv_rights2.setVisibility(View.INVISIBLE);
							iv_rights1.setEnabled(true);
							iv_rights2.setEnabled(false);
						}
					}
				}
			}
			break;
		case R.id.ll_yuyue:
			// Scheduled times are offered only when the shop supports delivery.
			if (shipmentWay) {
				showSelectTimeDialog();
			} else {
				showToast("仅堂食商家不能下预约订单");
			}
			break;

		case R.id.rl_pay_tickes:
			// isInvoices is true when any shop refuses invoices, in which case the invoice screen
			// is not opened. Its result arrives under request 101.
			if (!isInvoices) {
				Intent intent = new Intent(OrderFirmActivity.this,
						PayTicketsActivity.class);
				startActivityForResult(intent, 101);
			} else {
				showToast("您好，商家不支持发票");
			}
			break;
		case R.id.rl_order_youhui:
			// Reachable only after case 1 has attached this listener.
			if (mInfo!=null) {
				ShowpreferentialDialog();
			}
			break;
		case R.id.rl_pay_zhifubao:
			// Selecting Alipay always enables iv_rights1. With one shop and an unaffordable bean
			// count, the bean selection is kept, which makes the order a mixed bean-plus-Alipay
			// payment.
			ss1 = "";
			for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
				char[] goalarr = (tv_need_bean.getText().toString())
						.toCharArray();
				Pattern p = Pattern.compile("[0-9]*");
				Matcher n = p.matcher(String.valueOf(goalarr[m]));
				if (n.matches()) {
					ss1 += String.valueOf(goalarr[m]);
				}
			}
    		if (mInfo != null) {
    			if (mInfo.rows.shopList.size() > 1||Float.valueOf(ss1)<=mInfo.rows.userCoin) {
					iv_rights1.setVisibility(View.VISIBLE);
					iv_rights2.setVisibility(View.INVISIBLE);
					iv_rights3.setVisibility(View.INVISIBLE);
					iv_rights3.setEnabled(false);
					iv_rights1.setEnabled(true);
					iv_rights2.setEnabled(false);
				} else {
					iv_rights1.setVisibility(View.VISIBLE);
					iv_rights1.setEnabled(true);
					iv_rights2.setVisibility(View.INVISIBLE);
					iv_rights2.setEnabled(false);
				}
			}
			break;
		case R.id.rl_pay_weixin:
			// Same rules as Alipay, applied to WeChat via iv_rights2.
			ss1 = "";
			for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
				char[] goalarr = (tv_need_bean.getText().toString())
						.toCharArray();
				Pattern p = Pattern.compile("[0-9]*");
				Matcher n = p.matcher(String.valueOf(goalarr[m]));
				if (n.matches()) {
					ss1 += String.valueOf(goalarr[m]);
				}
			}
    		if (mInfo != null) {
    			if (mInfo.rows.shopList.size() > 1||Float.valueOf(ss1)<=mInfo.rows.userCoin) {
					iv_rights1.setVisibility(View.INVISIBLE);
					iv_rights2.setVisibility(View.VISIBLE);
					iv_rights3.setVisibility(View.INVISIBLE);
					iv_rights3.setEnabled(false);
					iv_rights2.setEnabled(true);
					iv_rights1.setEnabled(false);
				} else {
					iv_rights2.setVisibility(View.VISIBLE);
					iv_rights2.setEnabled(true);
					iv_rights1.setVisibility(View.INVISIBLE);
					iv_rights1.setEnabled(false);
				}
			}
			break;
		case R.id.rl_coffee_bean_pay:
			if (mInfo == null) {
				break;
			}
			// Bean payment needs a positive balance and is refused while a coupon, card or buy-two
			// discount is chosen; only the member discount or no discount is allowed.
			if (mInfo.rows.userCoin > 0) {
				ss1 = "";
				for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
					char[] goalarr = (tv_need_bean.getText().toString())
							.toCharArray();
					Pattern p = Pattern.compile("[0-9]*");
					Matcher n = p.matcher(String.valueOf(goalarr[m]));
					if (n.matches()) {
						ss1 += String.valueOf(goalarr[m]);
					}
				}
	    		if (mInfo != null) {
	    			// When several shops exist or beans cover the total, beans become the only
	    			// method. Otherwise the bean check toggles on or off beside the existing money
	    			// method, giving the mixed case.
	    			if (mInfo.rows.shopList.size() > 1||Float.valueOf(ss1)<=mInfo.rows.userCoin) {
	    				if(tv_youhui.getText().toString().equals("不使用优惠")||tv_youhui.getText().toString().equals("没有可享优惠券")||tv_youhui.getText().toString().equals("请选择优惠券")||(tv_youhui.getText().toString().indexOf("会员折扣")!=-1)){
							iv_rights1.setVisibility(View.INVISIBLE);
							iv_rights2.setVisibility(View.INVISIBLE);
							iv_rights3.setVisibility(View.VISIBLE);
							iv_rights3.setEnabled(true);
							iv_rights1.setEnabled(false);
							iv_rights2.setEnabled(false);
	    	    			}else {
	    						showToast("亲，您选择了优惠就不能使用咖啡豆支付了~");
	    					}
						}else {
	    				if(tv_youhui.getText().toString().equals("不使用优惠")||tv_youhui.getText().toString().equals("没有可享优惠券")||tv_youhui.getText().toString().equals("请选择优惠券")||(tv_youhui.getText().toString().indexOf("会员折扣")!=-1)){
	    	    				
	    	    				if (iv_rights3.isEnabled()) {
	    	    					iv_rights3.setVisibility(View.INVISIBLE);
	    	    					iv_rights3.setEnabled(false);
	    	    				}else {
	    	    					iv_rights3.setVisibility(View.VISIBLE);
	    	    					iv_rights3.setEnabled(true);
	    	    				}
	    	    			}else {
	    						showToast("亲，您选择了优惠就不能使用咖啡豆支付了~");
	    					}
						}
				}
			} else {
				showToast("亲，您没有咖啡豆~");
			}
			break;
		case R.id.tv_count:
			// Delivery without a picked address needs the server's default address. Before
			// loading, the tap is ignored.
			if (shipmentWay1 && goodsInfo == null) {
				if (mInfo != null) {
					if (mInfo.rows.userAddress == null) {
						showToast("请您填写完整收货信息");
						return;
					}
				} else {
					break;
				}
			}
			// Bean payment path. The bean count is scraped again because the discount or mode may
			// have changed it.
			if (iv_rights3.isEnabled()) {
				ss1 = "";
				for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
					char[] goalarr = (tv_need_bean.getText().toString())
							.toCharArray();
					Pattern p = Pattern.compile("[0-9]*");
					Matcher n = p.matcher(String.valueOf(goalarr[m]));
					if (n.matches()) {
						ss1 += String.valueOf(goalarr[m]);
					}
				}
				if (mInfo != null) {
					// Beans fall short, so a money method must also be selected. WeChat
					// additionally requires the app to be installed. findAddOrder(2) then sends
					// the whole balance as payCoin and the remainder as payMoney.
					if(Float.valueOf(ss1)>mInfo.rows.userCoin){
						if (iv_rights1.isEnabled()||iv_rights2.isEnabled()) {
							if (iv_rights2.isEnabled()) {
								if (!IsInstallWechatAndQQ.isWeixinAvilible(OrderFirmActivity.this)) {
									Toast.makeText(OrderFirmActivity.this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
									break;
								}
							}
						}else {
							if (mInfo != null) {
								if (mInfo.rows.shopList.size()>1) {
									showToast("亲，您的余额不足请先去充值");
								}else{
									showToast("亲，您的余额不足请先去充值或加选支付宝/微信支付");
								}
							}
							break;
						}
						chooseTwoType = 2;
						findAddOrder(2);
						break;
					}
					// Beans cover the total, so the pay password is needed. When payPasswordFlag
					// is "0" the user is sent to set one first, going through phone linking if the
					// account is empty. Both routes use request 1010.
					LocalSaveUtils saveUtils = new LocalSaveUtils(this);
					UserInfo userInfo = saveUtils.getUserInfo(gson);
					if (userInfo.payPasswordFlag.equals("0")) {
						if (TextUtils.isEmpty(userInfo.userAccount)) {
							Intent intent=new Intent(OrderFirmActivity.this,ConnectPhoneActivity.class);
							intent.putExtra("pay", 2);
							startActivityForResult(intent, 1010);
							break;
						} else {
							Intent intent = new Intent(OrderFirmActivity.this,
									SettingPayPasswordActivity.class);
							intent.putExtra("from", 1);
							intent.putExtra("froms", 3);
							intent.putExtra("phone", userInfo.userAccount);
							startActivityForResult(intent, 1010);
							break;
						}
					} else {
						// The popup's input triggers checkPayPassword, whose reply (case 110)
						// submits the order as a bean-only payment.
						showArriveWindow();
						popupWindow.showAtLocation(tv_count, Gravity.CENTER, 0, 0);
					}
				}
			} else {
				// Money-only path: WeChat requires the app to be installed; then the order is
				// submitted with chooseTwoType 1.
				if (iv_rights2.isEnabled()) {
					if (!IsInstallWechatAndQQ.isWeixinAvilible(OrderFirmActivity.this)) {
						Toast.makeText(OrderFirmActivity.this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				chooseTwoType = 1;
				findAddOrder(1);
			}
			break;
		default:
			break;
		}
	}

	private void showSelectTimeDialog() {
		// Nothing to show until case 1 has built the time list.
		if (selectTime == null) {
			return;
		}
		dialog = new ActionSheetDialog(OrderFirmActivity.this, selectTime, null);
		// Lists of seven or more entries get a half-height sheet.
		if(selectTime.length>=7){
			dialog.heightScale((float) 0.5);
		}
		dialog.isTitleShow(false)
				.show();
		dialog.itemTextColor(getResources().getColor(R.color.gray_deep));
		dialog.cancelText(getResources().getColor(R.color.first_page_text_size));
		dialog.setOnOperItemClickL(new OnOperItemClickL() {

			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the label changes; findAddOrder sends this text as sendTime.
				tv_time.setText(selectTime[position]);

				dialog.dismiss();
			}
		});
	}

	private void ShowpreferentialDialog() {
		
		// While beans are selected, only preferential1 is offered, because other discounts cannot
		// combine with bean payment.
		if (iv_rights3.isEnabled()) {
			dialog = new ActionSheetDialog(this, preferential1, null);
		}else {
			dialog = new ActionSheetDialog(this, preferential, null);
			if(preferential.length>=7){
				dialog.heightScale((float) 0.5);
			}
		}
		
		dialog.isTitleShow(false).show();
		dialog.itemTextColor(getResources().getColor(R.color.gray_deep));
		dialog.cancelText(getResources().getColor(R.color.first_page_text_size));
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		    	// Every pick starts from a clean state, so discounts never stack. Clearing freeBuy
		    	// makes findAddOrder send buyOneFlag 0 unless buy-two is picked again.
		    	zhekouCard = 0;
		    	couponMoney=0;
		    	zhekouGrade=0;
		    	couponUserId=0;
		    	freeBuy=0;
		    	
		    	if (iv_rights3.isEnabled()) {
		    		tv_youhui.setText(preferential1[position]);
					// In the bean list, position 0 is the member discount when one exists.
					// gradeZhekou is in tenths, so a grade of 9 on priceAll 33 gives 33 × 9 / 10 =
					// 29.7.
					if (mInfo.rows.gradeZhekou>0) {
						if (position==0) {
							zhekouGrade=mInfo.rows.gradeZhekou;
							youHuiPrice = priceAll * zhekouGrade / 10;
						} else {
							youHuiPrice = priceAll;
						}
					} else {
						youHuiPrice = priceAll;
					}
				}else {
					// With buy-two-free-one the layout is: 0 the deal, then c coupons, then k
					// cards, then the member discount (only if gradeZhekou > 0), then "none".
					// Position is shifted by one before indexing the coupon and card lists. For
					// example, with 2 coupons, 1 card and a grade: 1–2 are coupons, 3 is the card,
					// 4 is the member discount, 5 is none.
					if (mInfo.rows.buyOneFlag==1) {
						if (mInfo.rows.gradeZhekou>0) {
							if(position==0){
								// The free item is the cheapest product price in the first shop
								// only. For example, prices 12.5, 8 and 15 make freeBuy 8, so 33
								// becomes 25.
								freeBuy=Float.valueOf(mInfo.rows.shopList.get(0).productList.get(0).productPrice);
								for (int i = 0; i < mInfo.rows.shopList.get(0).productList.size(); i++) {
									if (freeBuy>Float.valueOf(mInfo.rows.shopList.get(0).productList.get(i).productPrice)) {
										freeBuy=Float.valueOf(mInfo.rows.shopList.get(0).productList.get(i).productPrice);
									}
								}
								youHuiPrice = priceAll -freeBuy;
							}else if(position-1<mInfo.rows.userCouponList.size()){
								// Coupons are refused for multi-shop orders, and the dialog stays
								// open.
								if (mInfo.rows.shopList.size() > 1&&position-1<mInfo.rows.userCouponList.size()) {
									showToast("亲，多家店铺不可使用优惠券");
									return;
								}else {
									// The coupon threshold is checked against subtotal plus
									// shipment. For example, minMoney 30 with priceAll 25 and
									// shipment 6 (31) passes.
									if ((mInfo.rows.userCouponList.get(position-1).minMoney)>(priceAll+shipment)) {
										showToast("您好，此优惠券至少消费"+mInfo.rows.userCouponList.get(position-1).minMoney+"元才能使用");
										return;
									} else {
							    		couponUserId=mInfo.rows.userCouponList.get(position-1).couponUserId;
										couponMoney = mInfo.rows.userCouponList.get(position-1).couponPrice;
										// Clamped at zero. For example, a 40 coupon on a 33
										// subtotal gives 0.
										youHuiPrice = priceAll - couponMoney;
										if (youHuiPrice<=0) {
											youHuiPrice=0;
										}
									}
								}
							}else if(position-1>=mInfo.rows.userCouponList.size()&&position-1<mInfo.rows.userCouponList.size()+mInfo.rows.zhekoucardList.size()){
								// Card kouPer is also in tenths. Subtracting the coupon count maps
								// the position into the card list; for example, position 3 with 2
								// coupons is card index 0.
								zhekouCard = mInfo.rows.zhekoucardList.get(position-1-mInfo.rows.userCouponList.size()).kouPer;
								youHuiPrice = priceAll * zhekouCard / 10;
							}else if(position-1>=mInfo.rows.userCouponList.size()+mInfo.rows.zhekoucardList.size()&&position-1<mInfo.rows.userCouponList.size()+mInfo.rows.zhekoucardList.size()+1){
								zhekouGrade=mInfo.rows.gradeZhekou;
								youHuiPrice = priceAll * zhekouGrade / 10;
							}else {
								youHuiPrice = priceAll;
							}
						}else{
							if(position==0){
								freeBuy=Float.valueOf(mInfo.rows.shopList.get(0).productList.get(0).productPrice);
								for (int i = 0; i < mInfo.rows.shopList.get(0).productList.size(); i++) {
									if (freeBuy>Float.valueOf(mInfo.rows.shopList.get(0).productList.get(i).productPrice)) {
										freeBuy=Float.valueOf(mInfo.rows.shopList.get(0).productList.get(i).productPrice);
									}
								}
								youHuiPrice = priceAll -freeBuy;
							}else if(position-1<mInfo.rows.userCouponList.size()){
								if (mInfo.rows.shopList.size() > 1&&position-1<mInfo.rows.userCouponList.size()) {
									showToast("亲，多家店铺不可使用优惠券");
									return;
								}else {
									if ((mInfo.rows.userCouponList.get(position-1).minMoney)>(priceAll+shipment)) {
										showToast("您好，此优惠券至少消费"+mInfo.rows.userCouponList.get(position-1).minMoney+"元才能使用");
										return;
									} else {
										couponUserId=mInfo.rows.userCouponList.get(position-1).couponUserId;
										couponMoney = mInfo.rows.userCouponList.get(position-1).couponPrice;
										youHuiPrice = priceAll - couponMoney;
										if (youHuiPrice<=0) {
											youHuiPrice=0;
										}
									}
								}
							}else if(position-1>=mInfo.rows.userCouponList.size()&&position-1<mInfo.rows.zhekoucardList.size()+mInfo.rows.userCouponList.size()){
								zhekouCard = mInfo.rows.zhekoucardList.get(position-1-mInfo.rows.userCouponList.size()).kouPer;
								youHuiPrice = priceAll * zhekouCard / 10;
							}else {
								youHuiPrice = priceAll;
							}
						}
					}else{
						// Without buy-two-free-one the same layout starts at index 0, so positions
						// index the coupon and card lists directly.
						if (mInfo.rows.gradeZhekou>0) {
							if (position<mInfo.rows.userCouponList.size()) {
								if (mInfo.rows.shopList.size() > 1&&position<mInfo.rows.userCouponList.size()) {
									showToast("亲，多家店铺不可使用优惠券");
									return;
								}else {
									if ((mInfo.rows.userCouponList.get(position).minMoney)>(priceAll+shipment)) {
										showToast("您好，此优惠券至少消费"+mInfo.rows.userCouponList.get(position).minMoney+"元才能使用");
										return;
									} else {
										couponUserId=mInfo.rows.userCouponList.get(position).couponUserId;
										couponMoney = mInfo.rows.userCouponList.get(position).couponPrice;
										youHuiPrice = priceAll - couponMoney;
										if (youHuiPrice<=0) {
											youHuiPrice=0;
										}
									}
								}
							}else if(position>=mInfo.rows.userCouponList.size()&&position<mInfo.rows.userCouponList.size()+mInfo.rows.zhekoucardList.size()){
								zhekouCard = mInfo.rows.zhekoucardList.get(position-mInfo.rows.userCouponList.size()).kouPer;
								youHuiPrice = priceAll * zhekouCard / 10;
							}else if(position>=mInfo.rows.userCouponList.size()+mInfo.rows.zhekoucardList.size()&&position<mInfo.rows.userCouponList.size()+mInfo.rows.zhekoucardList.size()+1){
								zhekouGrade=mInfo.rows.gradeZhekou;
								youHuiPrice = priceAll * zhekouGrade / 10;
							}else {
								youHuiPrice = priceAll;
							}
						}else{
							if (position<mInfo.rows.userCouponList.size()) {
								if (mInfo.rows.shopList.size() > 1&&position<mInfo.rows.userCouponList.size()) {
									showToast("亲，多家店铺不可使用优惠券");
									return;
								}else {
									if ((mInfo.rows.userCouponList.get(position).minMoney)>(priceAll+shipment)) {
										showToast("您好，此优惠券至少消费"+mInfo.rows.userCouponList.get(position).minMoney+"元才能使用");
										return;
									} else {
										couponUserId=mInfo.rows.userCouponList.get(position).couponUserId;
										couponMoney = mInfo.rows.userCouponList.get(position).couponPrice;
										youHuiPrice = priceAll - couponMoney;
										if (youHuiPrice<=0) {
											youHuiPrice=0;
										}
									}
								}
							}else if(position>=mInfo.rows.userCouponList.size()&&position<mInfo.rows.zhekoucardList.size()+mInfo.rows.userCouponList.size()){
								zhekouCard = mInfo.rows.zhekoucardList.get(position-mInfo.rows.userCouponList.size()).kouPer;
								youHuiPrice = priceAll * zhekouCard / 10;
							}else {
								youHuiPrice = priceAll;
							}
						}
						
					}
					// The label is set only when no early return happened above.
					tv_youhui.setText(preferential[position]);
				}

				// Eat-in and free-shipping totals omit shipment; every other mode adds it.
				if (tv_to_your_monry.getText().toString().equals("堂食")
						|| tv_to_your_monry.getText().toString().equals("免快递费")) {
					tv_total_money.setText("合计：¥"
							+ new DecimalFormat("##.##").format(youHuiPrice));
				} else {
					tv_total_money.setText("合计：¥"
							+ new DecimalFormat("##.##").format(youHuiPrice
									+ shipment));
				}
				// The bean count is shown only for no discount or the member discount.
				// Affordability is tested with the undiscounted priceAll, while the displayed
				// count uses the discounted price.
				if(tv_youhui.getText().toString().equals("不使用优惠")||tv_youhui.getText().toString().equals("请选择优惠券")||tv_youhui.getText().toString().equals("没有可享优惠券")||(tv_youhui.getText().toString().indexOf("会员折扣")!=-1)){
					if (tv_to_your_monry.getText().toString().equals("堂食")||tv_to_your_monry.getText().toString().equals("免快递费")) {
						if (priceAll > mInfo.rows.userCoin) {
							tv_need_bean.setVisibility(View.INVISIBLE);
						} else {
							tv_need_bean.setVisibility(View.VISIBLE);
							tv_need_bean.setText("使用咖啡豆" + (int)Math.floor(youHuiPrice) + "颗");
						}
					}else {
						if (priceAll + shipment > mInfo.rows.userCoin) {
							tv_need_bean.setVisibility(View.INVISIBLE);
						} else {
							tv_need_bean.setVisibility(View.VISIBLE);
							tv_need_bean.setText("使用咖啡豆" + (int)Math.floor((double) youHuiPrice+shipment) + "颗");
						}
					}
				}else {
					tv_need_bean.setVisibility(View.INVISIBLE);
				}
				
				ss1 = "";
				for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
					char[] goalarr = (tv_need_bean.getText().toString())
							.toCharArray();
					Pattern p = Pattern.compile("[0-9]*");
					Matcher n = p.matcher(String.valueOf(goalarr[m]));
					if (n.matches()) {
						ss1 += String.valueOf(goalarr[m]);
					}
				}
				// Keeps the payment marks consistent with the new bean count: an unaffordable
				// bean-only choice gets Alipay added, and an affordable bean choice drops the
				// money methods.
				if (mInfo != null) {
					if (Float.valueOf(ss1) > mInfo.rows.userCoin) {
						if (iv_rights3.isEnabled() && !iv_rights1.isEnabled()
								&& !iv_rights2.isEnabled()) {
							iv_rights1.setVisibility(View.VISIBLE);
							iv_rights2.setVisibility(View.INVISIBLE);
							iv_rights1.setEnabled(true);
							iv_rights2.setEnabled(false);
						}
					}else {
						if (iv_rights3.isEnabled()) {
							iv_rights1.setVisibility(View.INVISIBLE);
							iv_rights2.setVisibility(View.INVISIBLE);
							iv_rights1.setEnabled(false);
							iv_rights2.setEnabled(false);
						}
					}
				}
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Subtotal after the chosen discount, excluding shipment. Zero is treated elsewhere as "no
	 * discounted price".
	 */
	private float youHuiPrice;
	/**
	 * The discount fields below are all sent to the server by findAddOrder; zero means that kind
	 * of discount is not applied.
	 */
	private long couponUserId = 0;
	private float zhekouCard = 0;// 折扣卡
	private float couponMoney = 0;// 优惠券金额
	private float zhekouGrade = 0;// 会员折扣
	private float freeBuy = 0;// 买二免一
	private int chooseTwoType = -1;// 0:咖啡豆支付/1:支付宝或微信支付/2:咖啡豆不足时加选支付宝或微信支付
	private boolean isInvoices = false;// 是否有商家不支持发票
	
	private void findShopCartPayProductList() {
		// The reply arrives as what 1 and is handled in case 1.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		if (mFrom == 2) {
			pairs.add(new BasicNameValuePair("data", orderSerialNumber));
		} else {
			if (myproList != null) {
				pairs.add(new BasicNameValuePair("data", myproList));
			}
		}
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findShopCartPayProductList, pairs, 1));
	}
	
	/**
	 * Reassigned from the intent in initData before the load reply can use it.
	 */
	private boolean isGeJiang = false;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Each negative code only re-enables the submit button that findAddOrder disabled, so a
		// failed request does not leave it locked.
		case -1:
			tv_count.setEnabled(true);
			break;
		case -2:
			tv_count.setEnabled(true);
			break;
		case -3:
			tv_count.setEnabled(true);
			break;
		case -4:
			tv_count.setEnabled(true);
			break;
		case -6:
			tv_count.setEnabled(true);
			break;

		case 1:
			// Parses the load reply; every later case and click handler reads from this object.
			mInfo = gson.fromJson(msg.obj.toString(), Info.class);
			// The click is posted from another thread, so it cannot run before this handler
			// returns. It therefore overrides the delivery defaults set below.
			if (isGeJiang) {
				new Thread() {
					public void run() {
						super.run();
						SystemClock.sleep(200);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onClick(findViewById(R.id.rl_eat_in));
							}
						});
					}
				}.start();
			}
			if (mInfo.rows!=null) {
				// Reset before summing so a repeated load does not double the subtotal.
				priceAll = 0;
				if (mInfo.rows.userAddress!=null) {
					// The server's sex code 1 picks the "先生" suffix, and anything else picks "女士".
					if (mInfo.rows.userAddress.receivePeopleSex == 1) {
						tv_name.setText(mInfo.rows.userAddress.receiveMan + " 先生 "
								+ mInfo.rows.userAddress.receivePhone);
					} else {
						tv_name.setText(mInfo.rows.userAddress.receiveMan + " 女士 "
								+ mInfo.rows.userAddress.receivePhone);
					}
					tv_address.setText(mInfo.rows.userAddress.receiveAddress);
					lat=mInfo.rows.userAddress.lat;
					lng=mInfo.rows.userAddress.lng;
				}
				for (int i = 0; i < mInfo.rows.shopList.size(); i++) {
					for (int j = 0; j < mInfo.rows.shopList.get(i).productList
							.size(); j++) {
						priceAll += Float
								.valueOf(mInfo.rows.shopList.get(i).productList
										.get(j).productPrice)
								* Float.valueOf(mInfo.rows.shopList.get(i).productList
										.get(j).goodsNum);
					}
				}

				// One extra slot for the trailing "尽快送达" entry.
				selectTime = new String[mInfo.rows.sendTimeList.size() + 1];
				for (int i = 0; i < mInfo.rows.sendTimeList.size(); i++) {
					selectTime[i] = (mInfo.rows.sendTimeList.get(i));
				}
				selectTime[mInfo.rows.sendTimeList.size()] = ("尽快送达");

		    	// Buy-two-free-one is pre-applied: youHuiPrice starts at priceAll minus the
		    	// cheapest first-shop item, and the label shows the deal.
		    	if (mInfo.rows.buyOneFlag==1) {
		    		freeBuy=Float.valueOf(mInfo.rows.shopList.get(0).productList.get(0).productPrice);
					for (int i = 0; i < mInfo.rows.shopList.get(0).productList.size(); i++) {
						if (freeBuy>Float.valueOf(mInfo.rows.shopList.get(0).productList.get(i).productPrice)) {
							freeBuy=Float.valueOf(mInfo.rows.shopList.get(0).productList.get(i).productPrice);
						}
					}
					youHuiPrice = priceAll - freeBuy;
					// With no coupons or cards the list is just the deal, the optional member
					// discount and "none". This matches the decoding in ShowpreferentialDialog
					// with c = k = 0.
					if(mInfo.rows.userCouponList.size()==0&&mInfo.rows.zhekoucardList.size()==0){
						rl_order_youhui.setOnClickListener(this);
						tv_youhui.setText("买二免一");
						if (mInfo.rows.gradeZhekou>0) {
							preferential = new String[3];
							preferential[0] = "买二免一";
							preferential[1] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
							preferential[2] = "不使用优惠";
							preferential1=new String[2];
							preferential1[0] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
							preferential1[1] = "不使用优惠";
						}else{
							preferential = new String[2];
							preferential[0] = "买二免一";
							preferential[1] = "不使用优惠";
							preferential1=new String[1];
							preferential1[0] = "不使用优惠";
						}
					}else {
						tv_youhui.setText("买二免一");
						rl_order_youhui.setOnClickListener(this);
						if (mInfo.rows.gradeZhekou>0) {
							preferential1=new String[2];
							preferential1[0] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
							preferential1[1] = "不使用优惠";
							// Size is coupons + cards + 3 (deal, member discount, none). For
							// example, 2 coupons and 1 card give 6 entries.
							preferential = new String[mInfo.rows.userCouponList
													.size()
											+ mInfo.rows.zhekoucardList.size() + 3];
							preferential[0] = "买二免一";
							for (int i = 0; i < mInfo.rows.userCouponList.size(); i++) {
								preferential[i + 1] = mInfo.rows.userCouponList.get(i).couponPrice
										+ "元优惠券";
							}
							for (int i = 0; i < mInfo.rows.zhekoucardList.size(); i++) {
								preferential[i + mInfo.rows.userCouponList.size() + 1] = mInfo.rows.zhekoucardList
										.get(i).kouPer + "折折扣卡";
							}
							preferential[mInfo.rows.userCouponList.size()
										+ mInfo.rows.zhekoucardList.size() + 1] = "会员折扣"
										+ mInfo.rows.gradeZhekou + "折";
							preferential[mInfo.rows.userCouponList.size()
										+ mInfo.rows.zhekoucardList.size() + 2] = "不使用优惠";
						}else{
							preferential1=new String[1];
							preferential1[0] = "不使用优惠";
							preferential = new String[mInfo.rows.userCouponList
										.size() + mInfo.rows.zhekoucardList.size() + 2];
							preferential[0] = "买二免一";
							for (int i = 0; i < mInfo.rows.userCouponList.size(); i++) {
								preferential[i + 1] = mInfo.rows.userCouponList.get(i).couponPrice
										+ "元优惠券";
							}
							for (int i = 0; i < mInfo.rows.zhekoucardList.size(); i++) {
								preferential[i + mInfo.rows.userCouponList
										.size() + 1] = mInfo.rows.zhekoucardList
										.get(i).kouPer + "折折扣卡";
							}
							preferential[mInfo.rows.userCouponList.size()
										+ mInfo.rows.zhekoucardList.size() + 1] = "不使用优惠";
						}
					}
				} else {
					// Without the deal, entries start at index 0. If there is nothing at all to
					// offer, the row's listener is removed and the label reads "没有可享优惠券".
					if(mInfo.rows.userCouponList.size()==0&&mInfo.rows.zhekoucardList.size()==0){
						if (mInfo.rows.gradeZhekou>0) {
							tv_youhui.setText("请选择优惠券");
							rl_order_youhui.setOnClickListener(this);
							preferential = new String[2];
							preferential[0] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
							preferential[1] = "不使用优惠";
							preferential1=new String[2];
							preferential1[0] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
							preferential1[1] = "不使用优惠";
						}else {
							
							rl_order_youhui.setOnClickListener(null);
							tv_youhui.setText("没有可享优惠券");
						}
					}else {
						tv_youhui.setText("请选择优惠券");
						rl_order_youhui.setOnClickListener(this);
						if (mInfo.rows.gradeZhekou>0) {
							preferential1=new String[2];
							preferential1[0] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
							preferential1[1] = "不使用优惠";
							preferential = new String[mInfo.rows.userCouponList
													.size()
											+ mInfo.rows.zhekoucardList.size() + 2];
							for (int i = 0; i < mInfo.rows.userCouponList.size(); i++) {
								preferential[i] = mInfo.rows.userCouponList.get(i).couponPrice
										+ "元优惠券";
							}
							for (int i = 0; i < mInfo.rows.zhekoucardList.size(); i++) {
								preferential[i + mInfo.rows.userCouponList.size()] = mInfo.rows.zhekoucardList
										.get(i).kouPer + "折折扣卡";
							}
							preferential[mInfo.rows.userCouponList.size()
										+ mInfo.rows.zhekoucardList.size()] = "会员折扣"
										+ mInfo.rows.gradeZhekou + "折";
							preferential[mInfo.rows.userCouponList.size()
										+ mInfo.rows.zhekoucardList.size() + 1] = "不使用优惠";
						}else {
							preferential1=new String[1];
							preferential1[0] = "不使用优惠";
							preferential = new String[mInfo.rows.userCouponList
										.size() + mInfo.rows.zhekoucardList.size() + 1];
							for (int i = 0; i < mInfo.rows.userCouponList.size(); i++) {
								preferential[i] = mInfo.rows.userCouponList.get(i).couponPrice
										+ "元优惠券";
							}
							for (int i = 0; i < mInfo.rows.zhekoucardList.size(); i++) {
								preferential[i + mInfo.rows.userCouponList
										.size()] = mInfo.rows.zhekoucardList
										.get(i).kouPer + "折折扣卡";
							}
							preferential[mInfo.rows.userCouponList.size()
										+ mInfo.rows.zhekoucardList.size()] = "不使用优惠";
						}
					}
				}
				
				// The mode label is reset here and then replaced by the delivery or eat-in default
				// below.
				shipment = 0;
				tv_to_your_monry.setText("请选择配送方式");
				for (int i = 0; i < mInfo.rows.shopList.size(); i++) {
					shipment += mInfo.rows.shopList.get(i).shipment;
				}
				// Delivery is the default whenever the shop offers it, with "免快递费" when the summed
				// fee is zero.
				if (shipmentWay) {
					if (shipment==0) {
						sendWay = new String[2];
						sendWay[0] = "免快递费";
						sendWay[1] = "堂食";
						tv_to_your_monry.setText("免快递费");
					} else {
						sendWay = new String[2];
						sendWay[0] = "快递 " + shipment + "元";
						sendWay[1] = "堂食";
						tv_to_your_monry.setText("快递 " + shipment + "元");
					}
					shipmentWay1=true;
					iv_rights_one.setEnabled(false);
					iv_rights_two.setEnabled(true);
					iv_rights_two.setVisibility(View.VISIBLE);
					iv_rights_one.setVisibility(View.INVISIBLE);
					cv_message.setVisibility(View.VISIBLE);
					tv_to_your_monry.setVisibility(View.VISIBLE);
				} else {
					sendWay = new String[1];
					sendWay[0] = "堂食";
					tv_to_your_monry.setText("堂食");
					shipmentWay1 = false;
					iv_rights_two.setEnabled(false);
					iv_rights_one.setEnabled(true);
					iv_rights_one.setVisibility(View.VISIBLE);
					iv_rights_two.setVisibility(View.INVISIBLE);
					cv_message.setVisibility(View.GONE);
					tv_to_your_monry.setVisibility(View.INVISIBLE);
				}
				
				
				// Totals for the default mode. For example, priceAll 33, a cheapest item of 8
				// under buy-two, and shipment 5 give 30, so 30 beans are needed.
				if (!tv_to_your_monry.getText().toString().equals("堂食")) {
					if (mInfo.rows.buyOneFlag==0) {
						priceAndship=Float.valueOf(priceAll)+shipment;
						tv_need_bean.setText("使用咖啡豆"
								+ (int) Math.floor(priceAndship) + "颗");
						tv_total_money.setText("合计：¥"
								+ new DecimalFormat("##.##").format(priceAndship));
					}else {
						priceAndship=Float.valueOf(youHuiPrice)+shipment;
						tv_need_bean.setText("使用咖啡豆"
								+ (int) Math.floor(priceAndship) + "颗");
						tv_total_money.setText("合计：¥"
								+ new DecimalFormat("##.##").format(priceAndship));
					}
				} else {
					if (mInfo.rows.buyOneFlag==0) {
						tv_need_bean
						.setText("使用咖啡豆" + (int) Math.floor(priceAll) + "颗");
						tv_total_money.setText("合计：¥"
								+ new DecimalFormat("##.##").format(priceAll));
					}else {
						tv_need_bean
						.setText("使用咖啡豆" + (int) Math.floor(youHuiPrice) + "颗");
						tv_total_money.setText("合计：¥"
								+ new DecimalFormat("##.##").format(youHuiPrice));
					}
				}
				tv_user_app.setText("¥" + mInfo.rows.userCoin);
				CanNotPay();
				// The list is refilled in place so the adapter built in initData sees the shops.
				list.clear();
				list.addAll(mInfo.rows.shopList);
				adapter.notifyDataSetChanged();
				// 发票
				isInvoices=false;
				for (int i = 0; i < mInfo.rows.shopList.size(); i++) {
					if (mInfo.rows.shopList.get(i).isInvoices==0) {
						isInvoices=true;
						break;
					}
				}
				if (!isInvoices) {
					tv_ticket_style.setText("不需要发票");
				} else {
					tv_ticket_style.setText("商家不支持发票");
				}
				// Only the two prompt labels allow the bean count to show; the buy-two default
				// hides it. Each break leaves the switch, and super.handleMessage still runs.
				if (tv_youhui.getText().toString().equals("没有可享优惠券")||tv_youhui.getText().toString().equals("请选择优惠券")) {
					if (tv_to_your_monry.getText().toString().equals("堂食")||tv_to_your_monry.getText().toString().equals("免快递费")) {
						if (priceAll > mInfo.rows.userCoin) {
							tv_need_bean.setVisibility(View.INVISIBLE);
							break;
						} else {
							tv_need_bean.setVisibility(View.VISIBLE);
							break;
						}
					}else {
						if (priceAll + shipment > mInfo.rows.userCoin) {
							tv_need_bean.setVisibility(View.INVISIBLE);
							break;
						} else {
							tv_need_bean.setVisibility(View.VISIBLE);
							break;
						}
					}
				}else {
					tv_need_bean.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case 100:// 支付宝支付参数
			// rows is the Alipay order string. Alipay.pay is given the same handler, and case 7
			// handles a Map result.
			MyInfo myInfo = gson.fromJson(msg.obj.toString(), MyInfo.class);
			if (myInfo != null) {
				if(myInfo.rows!=null) {
					Alipay alipay = new Alipay(OrderFirmActivity.this, handler);
					alipay.pay(myInfo.rows.trim());
				}
			}
			tv_count.setEnabled(true);
			break;
		case 101: // 微信支付
			WeixinInfo myInfo1 = gson.fromJson(msg.obj.toString(),
					WeixinInfo.class);
			if (myInfo1 != null) {

				if (myInfo1.rows != null) {
					// Builds the app-pay request from the server's signed fields. "Sign=WXPay" is
					// the fixed package value the WeChat app-pay SDK expects.
					api = WXAPIFactory.createWXAPI(this,
							"YOUR_WECHAT_APP_ID");
					api.registerApp("YOUR_WECHAT_APP_ID");
					if (!api.isWXAppInstalled()) {
						Toast.makeText(OrderFirmActivity.this,
								"未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
						break;
					}
					PayReq payReq = new PayReq();
					payReq.appId = myInfo1.rows.appid;
					payReq.partnerId = myInfo1.rows.partnerid;
					payReq.prepayId = myInfo1.rows.prepayid;
					payReq.packageValue = "Sign=WXPay";
					payReq.nonceStr = myInfo1.rows.noncestr;
					payReq.timeStamp = myInfo1.rows.timestamp;
					payReq.sign = myInfo1.rows.sign;
					api.sendReq(payReq);
				}
			}
			tv_count.setEnabled(true);
			break;
		case 3: // 提交订单 判断使用哪一种支付方式
			dismissProgressDialog();
			// rows is the new order's serial number, which is passed on to the payment-parameter
			// requests.
			infoThree = gson.fromJson(msg.obj.toString(), InfoThree.class);
			if (infoThree.rows!=null) {
				// Delivery and pickup orders: money or mixed payments request parameters for the
				// selected money method, and a bean-only order (chooseTwoType 0) goes straight to
				// success.
				if (!tv_to_your_monry.getText().toString().equals("堂食")&&!tv_to_your_monry.getText().toString().equals("免快递费")) {
					if (chooseTwoType == 1 || chooseTwoType == 2) {
						if (iv_rights1.isEnabled()) {
							findAlipayParam(infoThree.rows.trim());
						} else if (iv_rights2.isEnabled()) {
							findWXPayAppParam(infoThree.rows.trim());
						}
					} else if (chooseTwoType == 0) {
						tv_count.setEnabled(true);
						closepopupwindone();
						showSuccessWindow();
						popupWindow1.showAtLocation(tv_count, Gravity.CENTER, 0, 0);
					}
				}else {
					// Eat-in and free-shipping orders with nothing left after the coupon skip
					// payment entirely. Locale.US keeps "." as the decimal mark so Float.valueOf
					// can parse the text. For example, 20 − 25 formats to "-5" and leads straight
					// to success.
					if (Float.valueOf(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(priceAll-couponMoney))>0) {
						if (chooseTwoType == 1 || chooseTwoType == 2) {
							if (iv_rights1.isEnabled()) {
								findAlipayParam(infoThree.rows.trim());
							} else if (iv_rights2.isEnabled()) {
								findWXPayAppParam(infoThree.rows.trim());
							}
						} else if (chooseTwoType == 0) {
							tv_count.setEnabled(true);
							closepopupwindone();
							showSuccessWindow();
							popupWindow1.showAtLocation(tv_count, Gravity.CENTER, 0, 0);
						}
					}else {
						tv_count.setEnabled(true);
						closepopupwindone();
						showSuccessWindow();
						popupWindow1.showAtLocation(tv_count, Gravity.CENTER, 0, 0);
					}
				}
			} else {
				tv_count.setEnabled(true);
				showToast("提交失败");
				break;
			}
			break;
		case 7:// 支付宝同步阻塞之后
			// Also reached when the payment ends in success, pending or failure; every non-success
			// result finishes the activity.
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				showSuccessWindow();
				popupWindow1.showAtLocation(tv_count, Gravity.CENTER, 0, 0);
			} else {
				// "8000"代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(OrderFirmActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
					finishActivity();
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(OrderFirmActivity.this,
							"订单已在订单列表中，请快去支付", Toast.LENGTH_SHORT).show();
					finishActivity();
				}
			}
			break;
		case 110:
			// The password reply submits the order as a bean-only payment.
			chooseTwoType=0;
			findAddOrder(1);
			break;
		default:
			break;
		}
		// Runs for every code, including those handled above.
		return super.handleMessage(msg);
	}
	
	public void CanNotPay(){
		// Rebuilds ss1 from the bean label, keeping digits and one decimal point. For example,
		// "使用咖啡豆33颗" gives "33". When the text contains ".", the integer and fraction digits are
		// joined around it.
		ss1 = "";
		if (tv_need_bean.getText().toString().indexOf(".") == -1) {
			for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
				char[] goalarr = (tv_need_bean.getText().toString())
						.toCharArray();
				Pattern p = Pattern.compile("[0-9]*");
				Matcher n = p.matcher(String.valueOf(goalarr[m]));
				if (n.matches()) {
					ss1 += String.valueOf(goalarr[m]);
				}
			}
		}else {
			String[] str = tv_need_bean.getText().toString().split("[.]");
			for (int m = 0; m < str[0].length(); m++) {
				char[] goalarr = (str[0]).toCharArray();
				Pattern p = Pattern.compile("[0-9]*");
				Matcher n = p.matcher(String.valueOf(goalarr[m]));
				if (n.matches()) {
					ss1 += String.valueOf(goalarr[m]);
				}
			}
			ss1 += ".";
			for (int m = 0; m < str[1].length(); m++) {
				char[] goalarr = (str[1]).toCharArray();
				Pattern p = Pattern.compile("[0-9]*");
				Matcher n = p.matcher(String.valueOf(goalarr[m]));
				if (n.matches()) {
					ss1 += String.valueOf(goalarr[m]);
				}
			}
		}
		if (mInfo != null) {
			// The warning shows when the bean count exceeds userCoin. For example, 41 beans
			// against a balance of 30 shows it.
			if (Float.valueOf(ss1) > mInfo.rows.userCoin) {
				tv_cannot_pay.setVisibility(View.VISIBLE);
			} else {
				tv_cannot_pay.setVisibility(View.GONE);
			}
		}
	}
	public void getMoney(){
		// Extracts the amount from the total label. For example, "合计：¥41.5" splits at "." into
		// "合计：¥41" and "5", leaving "41.5". Non-digit characters such as "¥" are dropped.
		ss2 = "";
		if (tv_total_money.getText().toString().indexOf(".") == -1) {
			for (int m = 0; m < tv_total_money.getText().toString().length(); m++) {
				char[] goalarr = (tv_total_money.getText().toString())
						.toCharArray();
				Pattern p = Pattern.compile("[0-9]*");
				Matcher n = p.matcher(String.valueOf(goalarr[m]));
				if (n.matches()) {
					ss2 += String.valueOf(goalarr[m]);
				}
			}
		}else {
			String[] str = tv_total_money.getText().toString().split("[.]");
			for (int m = 0; m < str[0].length(); m++) {
				char[] goalarr = (str[0]).toCharArray();
				Pattern p = Pattern.compile("[0-9]*");
				Matcher n = p.matcher(String.valueOf(goalarr[m]));
				if (n.matches()) {
					ss2 += String.valueOf(goalarr[m]);
				}
			}
			ss2 += ".";
			for (int m = 0; m < str[1].length(); m++) {
				char[] goalarr = (str[1]).toCharArray();
				Pattern p = Pattern.compile("[0-9]*");
				Matcher n = p.matcher(String.valueOf(goalarr[m]));
				if (n.matches()) {
					ss2 += String.valueOf(goalarr[m]);
				}
			}
		}
	}

	private void findAddOrder(int index) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// These three calls refresh ss1, ss2 and shopList from the current view state and must run
		// before the pairs below read them.
		CanNotPay();
		getMoney();
		productList();
		pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		// index 1 is a single method: beans send the bean count with zero money, while Alipay or
		// WeChat send the full amount with zero beans.
		if (index==1) {
			if (iv_rights3.isEnabled()) {
				pairs.add(new BasicNameValuePair("payCoin", ss1));
				pairs.add(new BasicNameValuePair("payMoney", "0"));
				pairs.add(new BasicNameValuePair("payType", "3"));
			}else if (iv_rights1.isEnabled()) {
				pairs.add(new BasicNameValuePair("payType", "1"));
				pairs.add(new BasicNameValuePair("payCoin", "0"));
				pairs.add(new BasicNameValuePair("payMoney", ss2));
			}else if (iv_rights2.isEnabled()) {
				pairs.add(new BasicNameValuePair("payType", "2"));
				pairs.add(new BasicNameValuePair("payCoin", "0"));
				pairs.add(new BasicNameValuePair("payMoney", ss2));
			}
		} else {
			// index 2 is the mixed case: the entire balance is paid in beans and the rest in
			// money. For example, a total of 41.5 with a balance of 30 sends payCoin 30 and
			// payMoney 11.5.
			if (iv_rights1.isEnabled()) {
				pairs.add(new BasicNameValuePair("payType", "1"));
				pairs.add(new BasicNameValuePair("payCoin", ""+mInfo.rows.userCoin));
				pairs.add(new BasicNameValuePair("payMoney",""+ (Double.valueOf(ss2)-mInfo.rows.userCoin)));
			}else if (iv_rights2.isEnabled()) {
				pairs.add(new BasicNameValuePair("payType", "2"));
				pairs.add(new BasicNameValuePair("payCoin", ""+mInfo.rows.userCoin));
				pairs.add(new BasicNameValuePair("payMoney", ""+(Double.valueOf(ss2)-mInfo.rows.userCoin)));
			}
		}
		// Non-delivery orders send empty contact fields.
		if (!shipmentWay1) {
			pairs.add(new BasicNameValuePair("userPhone", ""));
			pairs.add(new BasicNameValuePair("userName", ""));
			pairs.add(new BasicNameValuePair("address", ""));
		} else {
			if (goodsInfo != null) {
				pairs.add(new BasicNameValuePair("userPhone", goodsInfo.receivePhone));
				if (goodsInfo.receivePeopleSex.equals("1")) {
					pairs.add(new BasicNameValuePair("userName", goodsInfo.receiveMan
							+ "先生"));
				} else {
					pairs.add(new BasicNameValuePair("userName", goodsInfo.receiveMan
							+ "女士"));
				}
				pairs.add(new BasicNameValuePair("address", goodsInfo.receiveAddress
						+ goodsInfo.receiveArea));
				pairs.add(new BasicNameValuePair("receiverLat", goodsInfo.lat));
				pairs.add(new BasicNameValuePair("receiverLng", goodsInfo.lng));
			} else {
				// Returns before the button is disabled and before any request is sent, so the
				// user can fix the address and retry.
				if (mInfo.rows.userAddress == null) {
					showToast("请您填写完整收货信息");
					return;
				}
				pairs.add(new BasicNameValuePair("userPhone",
						mInfo.rows.userAddress.receivePhone));
				pairs.add(new BasicNameValuePair("address",
						mInfo.rows.userAddress.receiveAddress));
				pairs.add(new BasicNameValuePair("receiverLat",mInfo.rows.userAddress.lat));
				pairs.add(new BasicNameValuePair("receiverLng",mInfo.rows.userAddress.lng));
				if (mInfo.rows.userAddress.receivePeopleSex == 1) {
					pairs.add(new BasicNameValuePair("userName",mInfo.rows.userAddress.receiveMan + "先生"));
				} else {
					pairs.add(new BasicNameValuePair("userName",mInfo.rows.userAddress.receiveMan + "女士"));
				}
			}
		}
		// Eat-in, pickup and free-shipping totals exclude shipment and zero every shop's freight.
		// "##.00" always prints two decimals: 33 becomes "33.00" and 0.5 becomes ".50".
		if (tv_to_your_monry.getText().toString().equals("堂食")||tv_to_your_monry.getText().toString().equals("自取")||tv_to_your_monry.getText().toString().equals("免快递费")) {
			pairs.add(new BasicNameValuePair("totalMoney", new DecimalFormat(
					"##.00").format(priceAll)));
			for (ShopListUploadInfo e:shopList) {
				e.setOrderFreight(0);
			}
		} else {
			pairs.add(new BasicNameValuePair("totalMoney", new DecimalFormat(
					"##.00").format(priceAll + shipment)));
		}
		// sendType mapping: eat-in is 2, self-pickup is 5, and every other label (delivery) is 1.
		if (tv_to_your_monry.getText().toString().equals("堂食")) {
			pairs.add(new BasicNameValuePair("sendType", "2"));
		} else if (tv_to_your_monry.getText().toString().equals("自取")) {
			pairs.add(new BasicNameValuePair("sendType", "5"));
		}else {
			pairs.add(new BasicNameValuePair("sendType", "1"));
		}
		pairs.add(new BasicNameValuePair("sendTime", tv_time.getText()
				.toString()));
		pairs.add(new BasicNameValuePair("buyOneMoney", freeBuy+""));
		// The flag follows freeBuy, which is nonzero only while the buy-two deal stands.
		if (freeBuy!=0) {
			pairs.add(new BasicNameValuePair("buyOneFlag", "1"));
		} else {
			pairs.add(new BasicNameValuePair("buyOneFlag", "0"));
		}
		pairs.add(new BasicNameValuePair("couponUserId", couponUserId+""));
		pairs.add(new BasicNameValuePair("couponMoney", couponMoney+""));
		pairs.add(new BasicNameValuePair("zhekouCard", zhekouCard+""));
		pairs.add(new BasicNameValuePair("zhekouGrade", zhekouGrade+""));
		// Any label other than the two defaults is invoice text returned by PayTicketsActivity,
		// and it is sent as the invoice info.
		if (!tv_ticket_style.getText().toString().equals("不需要发票") && !tv_ticket_style.getText().toString().equals("商家不支持发票")) {
			pairs.add(new BasicNameValuePair("orderInvoices", "1"));
			pairs.add(new BasicNameValuePair("invoicesinfo", tv_ticket_style.getText().toString()));
		} else {
			pairs.add(new BasicNameValuePair("orderInvoices", "0"));
			pairs.add(new BasicNameValuePair("invoicesinfo", ""));
		}
		
		pairs.add(new BasicNameValuePair("shopList", gson.toJson(shopList)));
		showProgressDialog("请稍等...");
		// Disabled until a reply arrives. The error codes and cases 3, 100 and 101 turn it back
		// on.
		tv_count.setEnabled(false);
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findAddOrder, pairs, 3));
	}

	/**
	 * "success" broadcast: builds and shows the success popup, whose dismissal finishes the
	 * activity.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			showSuccessWindow();
			popupWindow1.showAtLocation(tv_count, Gravity.CENTER, 0, 0);
		}
	};

	/**
	 * "fail" broadcast: the order already exists unpaid, so the user is pointed to the order list
	 * and the screen closes.
	 */
	BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(OrderFirmActivity.this, "订单已在订单列表中，请快去支付",
					Toast.LENGTH_SHORT).show();
			finishActivity();
		}
	};

	/**
	 * "error" broadcast: closes the screen without a message.
	 */
	BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finishActivity();
		}
	};
	long oldTime = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing. Request 1010 from the password and phone screens has
		// no branch here.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				goodsInfo = (ReceiveGoodsInfo) data
						.getSerializableExtra("address");
				// Picked addresses carry sex as a string, so "1" is compared here; the server
				// address uses an int.
				if (goodsInfo.receivePeopleSex.equals("1")) {
					tv_name.setText(goodsInfo.receiveMan + " 先生 "
							+ goodsInfo.receivePhone);
				} else {
					tv_name.setText(goodsInfo.receiveMan + " 女士 "
							+ goodsInfo.receivePhone);
				}
				tv_address.setText(goodsInfo.receiveAddress
						+ goodsInfo.receiveArea);
				lat=goodsInfo.lat;
				lng=goodsInfo.lng;
			} else if (requestCode == 101) {
				tv_ticket_style.setText(data.getStringExtra("name"));
			}else if (requestCode == 102) {
				tv_user_style.setText(data.getStringExtra("type"));
			}
		}
	}

	public void productList() {
		// Builds the upload model per shop from the loaded products, parsing the string id, count
		// and price fields into Long, Integer and Float.
		shopList = new ArrayList<ShopListUploadInfo>();
		for (int i = 0; i < mInfo.rows.shopList.size(); i++) {
			plist=new ArrayList<PlistInfo>();
			for (int j = 0; j < mInfo.rows.shopList.get(i).productList
					.size(); j++) {
				plistInfo=new PlistInfo(Long.valueOf(mInfo.rows.shopList.get(i).productList.get(j).productId), 
						mInfo.rows.shopList.get(i).productList.get(j).productName, 
						Integer.valueOf(mInfo.rows.shopList.get(i).productList.get(j).goodsNum), 
						Float.valueOf(mInfo.rows.shopList.get(i).productList.get(j).productPrice));
				plist.add(plistInfo);
			}
			// Freight is rounded to a whole number with "#", which rounds half to even: 5.5
			// becomes 6 and 4.5 becomes 4. Eat-in sends 0. The remark text from tv_user_style is
			// copied into every shop.
			if (!tv_to_your_monry.getText().toString().equals("堂食")) {
				listUploadInfo=new ShopListUploadInfo(Long.valueOf(mInfo.rows.shopList.get(i).shopId), 
						mInfo.rows.shopList.get(i).shopName, 
						Integer.valueOf(new DecimalFormat("#").format(mInfo.rows.shopList.get(i).shipment)), 
						tv_user_style.getText().toString(), 0, 0d, "", plist);
			}else {
				listUploadInfo=new ShopListUploadInfo(Long.valueOf(mInfo.rows.shopList.get(i).shopId), 
						mInfo.rows.shopList.get(i).shopName, 
						0, 
						tv_user_style.getText().toString(), 0, 0d, "", plist);
			}
			
			shopList.add(listUploadInfo);
		}
	}
	
	// 支付宝微信
	public void findAlipayParam(String orderSerialNumber) {
		// The reply comes back as what 100, which launches Alipay with the returned order string.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderNumber", orderSerialNumber));
		pairs.add(new BasicNameValuePair("type", "2"));
		ThreadPoolUtils
				.execute(new JsonRunnable(handler, HttpConstant.findAlipayParam,
						pairs, 100));
	}

	public void findWXPayAppParam(String orderSerialNumber) {
		// The reply comes back as what 101, which builds the WeChat PayReq.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderNumber", orderSerialNumber));
		pairs.add(new BasicNameValuePair("type", "2"));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findWXPayAppParam, pairs, 101));
	}
	

	private ImageView iv_rights_one;
	private ImageView iv_rights_two;
	private ImageView iv_rights_three;

	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showSuccessWindow() {
		// Builds but does not show the popup; callers call showAtLocation themselves.
		View completeView = LayoutInflater.from(this).inflate(
				R.layout.pop_pay_success, null);
		popupWindow1 = new PopupWindow(completeView);
		// Width is screen width minus 150 and height is 0.59 of that. For example, a 1080-pixel
		// screen gives 930 × 548.
		popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		popupWindow1.setWidth(ScreenUtils.getScreenWidth(this) - 150);
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
				// Any dismissal of the success popup restores the dim and closes the screen.
				finishActivity();
			}
		});
		// Not focusable and not dismissed by outside touches, and dispatchTouchEvent blocks the
		// activity, so the close icon is the way out.
		popupWindow1.setFocusable(false);
		popupWindow1.setOutsideTouchable(false);

		// Dims the activity to half opacity while the popup is up.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		ImageView iv_close = (ImageView) completeView
				.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closepopupwindtwo();
			}
		});
	}

	protected void closepopupwindtwo() {
		// Clearing the field lets dispatchTouchEvent pass touches again.
		if (popupWindow1 != null && popupWindow1.isShowing()) {
			popupWindow1.dismiss();
			popupWindow1 = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false drops every touch on the activity while the success popup is visible.
		if (popupWindow1 != null && popupWindow1.isShowing()) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	// 弹出输入支付密码的窗口
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showArriveWindow() {
		// The password popup is focusable and closes on outside touches. Finishing input sends the
		// password to checkPayPassword; a dismissal only restores the dim.
		View completeView = LayoutInflater.from(this).inflate(
				R.layout.pop_pay_password, null);

		popupWindow = new PopupWindow(completeView);
		popupWindow.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		popupWindow.setWidth(ScreenUtils.getScreenWidth(this) - 150);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		pwd_six = (PasswordViewTwo) completeView.findViewById(R.id.pwd_six);
		pwd_six.setOnInputFinishListener(new PasswordViewTwo.OnInputFinishListener() {
			@Override
			public void onInputFinish(String psw) {
				checkPayPassword(psw);
			}
		});

		iv_close = (ImageView) completeView.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				closepopupwindone();
			}
		});
	}

	protected void closepopupwindone() {
		// Also called from case 3 after a bean-only order succeeds, before the success popup
		// opens.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}
	
	// 验证支付密码
	public void checkPayPassword(String psw) {
		// The server's reply is handled in case 110, which submits the order.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		pairs.add(new BasicNameValuePair("payPassword", psw));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.checkPayPassword, pairs, 110));
	}

	/**
	 * Gson wrapper whose rows field is the Alipay order string.
	 */
	class MyInfo {
		String rows;
	}

	/**
	 * Gson model; field names must match the reply's JSON keys.
	 */
	public class InfoRows implements Serializable {
		private static final long serialVersionUID = 1L;
		public String orderNumber;
		public int payStatus;
		public String status;

	}

	class InfoTwo {
		InfoRows rows;
	}

	/**
	 * Gson wrapper for the WeChat parameter reply of case 101.
	 */
	class WeixinInfo {
		WeixinPayInfo rows;
	}

	/**
	 * Field names match the JSON keys that Gson maps; each value is copied into the PayReq in case
	 * 101.
	 */
	public class WeixinPayInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String appid;
		public String noncestr;
		public String partnerid;
		public String prepayid;
		public String sign;
		public String timestamp;
	}

	/**
	 * Order-creation reply: rows carries the order serial number, and null rows means the
	 * submission failed.
	 */
	class InfoThree {
		String rows;
		String msg;
	}
	
	/**
	 * Load reply wrapper; rows holds shops, address, balance, coupons, cards and send times.
	 */
	class Info {
		OrderPayiInfo rows;
	}
}
