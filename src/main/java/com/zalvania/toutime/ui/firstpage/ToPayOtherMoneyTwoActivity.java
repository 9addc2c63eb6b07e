/*
 * Lets the user pick a training time, then an address offered for that time, then Alipay or WeChat
 * Pay, and pay the remaining amount on an existing order. initData loads the time list with a
 * background request, and handleMessage receives the reply under what 1000. Picking a time copies
 * that time's addresses into the second list. The confirm button stores the chosen time and
 * address in fields, which findAlipayParam or findWXPayAppParam send with the order number;
 * replies 100 and 101 start the Alipay or WeChat SDK. Success comes either as a result map under
 * what 7 or as a "success" broadcast, and both open SuccessTrainActivity with from = 1 and close
 * this screen.
 */
package com.zalvania.toutime.ui.firstpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.zalvania.toutime.ui.firstpage.CourseTrainDetailActivity.AddressInfo;
import com.zalvania.toutime.ui.firstpage.CourseTrainDetailActivity.CourseTimeInfo;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.util.IsInstallWechatAndQQ;
import com.zalvania.toutime.view.MyOwnListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class ToPayOtherMoneyTwoActivity extends BaseActivity {

	private ImageButton ibt_back;
	private TextView head_title;
	private TextView tv_money;
	private TextView tv_sure;
	/* 支付宝支付 */
	private RelativeLayout rl_pay_zhifubao;
	/**
	 * onClick reads the enabled state of iv_rights1, not its visibility, to pick Alipay;
	 * iv_rights2 is always set to the opposite state.
	 */
	private ImageView iv_rights1;
	/* 微信支付 */
	private RelativeLayout rl_pay_weixin;
	private ImageView iv_rights2;
	private MyOwnListView molv_two;
	private MyOwnListView molv_three;
	private MyAdapterTwo adapterTwo;
	private MyAdapterThree adapterThree;
	/**
	 * Backs molv_two and is filled by the reply to findCourseTimeList; each entry's IsSelect flag
	 * marks the chosen time.
	 */
	List<CourseTimeInfo> timeList = new ArrayList<CourseTimeInfo>();
	/**
	 * Backs molv_three; this one list object is cleared and refilled with the addresses of the
	 * time picked last.
	 */
	List<AddressInfo> addressList = new ArrayList<AddressInfo>();
	private IWXAPI api;
	/*订单号*/
	private String orderNumber;
	
	
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_to_pay_other_money);
		molv_two = (MyOwnListView) findViewById(R.id.molv_two);
		molv_three = (MyOwnListView) findViewById(R.id.molv_three);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_money = (TextView) findViewById(R.id.tv_money);

		rl_pay_zhifubao = (RelativeLayout) findViewById(R.id.rl_pay_zhifubao);
		iv_rights1 = (ImageView) findViewById(R.id.iv_rights1);

		rl_pay_weixin = (RelativeLayout) findViewById(R.id.rl_pay_weixin);
		iv_rights2 = (ImageView) findViewById(R.id.iv_rights2);
		tv_sure  = (TextView) findViewById(R.id.tv_sure);

	}

	@Override
	protected void initData() {
		molv_two.setEnableOnMeasure(true);
		molv_three.setEnableOnMeasure(true);
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.train_to_pay);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		// Read once here and reused by both payment requests and by both success paths.
		orderNumber = getIntent().getStringExtra("orderNumber");
		// Highlights the amount inside the sentence. For example, lastMoney "120" gives "需要支付金额
		// 120元 请选择以下支付方式", with "120元" styled in the first_page_text_size colour.
		BigAndSmallText.setTextViewFormatString(tv_money, "需要支付金额 "+getIntent().getStringExtra("lastMoney")+"元 请选择以下支付方式",getIntent().getStringExtra("lastMoney")+"元" ,getResources().getColor(R.color.first_page_text_size) ,1.0f ,true);
		// Alipay is the default choice until the WeChat row is tapped.
		iv_rights1.setVisibility(View.VISIBLE);
		iv_rights2.setVisibility(View.INVISIBLE);
		iv_rights1.setEnabled(true);
		iv_rights2.setEnabled(false);
		molv_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Single selection: only the tapped row stays selected, and its addresses replace
				// the contents of addressList; a time whose addressList is null leaves the address
				// list empty.
				for (int i = 0; i < timeList.size(); i++) {
					if(i == position){
						timeList.get(i).IsSelect = true;
						addressList.clear();
						if (timeList.get(i).addressList != null) {
							addressList.addAll(timeList.get(i).addressList);
						}
					}else{
					timeList.get(i).IsSelect = false;
					}
				}
				// addAll copies references, so these AddressInfo objects may still carry IsSelect
				// from an earlier pick of the same time; clearing it forces a new address choice.
				for (int i = 0; i < addressList.size(); i++) {
					addressList.get(i).IsSelect = false;
				}
				// Both adapters already hold these same list objects, so these calls only trigger
				// a redraw.
				adapterTwo.upData(timeList);
				adapterThree.upData(addressList);
			}
			
		});
		
		molv_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Single selection over the addresses of the current time.
				for (int i = 0; i < addressList.size(); i++) {
					if(i == position){
						addressList.get(i).IsSelect = true;
					}else{
						addressList.get(i).IsSelect = false;
					}
				}
				adapterThree.upData(addressList);
			}
			
		});
		// The adapters keep references to timeList and addressList, so changes made in place show
		// after notifyDataSetChanged.
		adapterTwo = new MyAdapterTwo(timeList);
		molv_two.setAdapter(adapterTwo);
		
		adapterThree = new MyAdapterThree(addressList);
		molv_three.setAdapter(adapterThree);
		// From API 33 the receiver must declare whether it is exported; RECEIVER_NOT_EXPORTED
		// keeps broadcasts from other apps out.
		IntentFilter filter = new IntentFilter("success");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}
		// Runs after both adapters exist, because the reply handler calls
		// adapterTwo.notifyDataSetChanged.
		findCourseTimeList();
	}
	/* 查询培训时间 */
	public void findCourseTimeList() {
		// Sends the courseId extra of the launching intent; the what value 1000 passed below is
		// the case in handleMessage that handles the reply.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("courseId",getIntent().getStringExtra("courseId")));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findCourseTimeList, nameValuePairs,
				1000));
	}

	/**
	 * Handles the "success" broadcast the same way as an Alipay "9000" result: it opens
	 * SuccessTrainActivity with the order number and from = 1, then closes this screen.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent intent2 = new Intent(ToPayOtherMoneyTwoActivity.this,
					SuccessTrainActivity.class);
			intent2.putExtra("orderNumber", orderNumber);
			intent2.putExtra("from", 1);
			startActivity(intent2);
			finishActivity();
		}
	};

	/**
	 * Gson target for the Alipay parameter reply; rows holds the order string that is trimmed and
	 * passed to Alipay.pay.
	 */
	class MyInfo {
		String rows;
	}

	/* 外层time */
	class InfoTwo {
		/**
		 * Filled by Gson from the time-list reply; it may be null, and handleMessage checks for
		 * that.
		 */
		List<CourseTimeInfo> rows;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initData; unregisterReceiver throws for a
		// receiver that is not registered.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		rl_pay_weixin.setOnClickListener(this);
		rl_pay_zhifubao.setOnClickListener(this);
	}

	/**
	 * Filled from the current selections on each confirm tap and read by both request builders.
	 */
	private String courseTime  ;
	private String address  ;
	private String courseTimeAddressId;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.tv_sure:
			 // Reset first, so an earlier choice never carries into a new request.
			 courseTime = "" ;
			 address = "" ;
			 courseTimeAddressId = "" ;
			// If several entries were marked, the last one wins; single selection leaves at most
			// one.
			for (int i = 0; i < timeList.size(); i++) {
				if(timeList.get(i).IsSelect == true){
					courseTime = timeList.get(i).courseTime;
				}
			}
			for (int i = 0; i < addressList.size(); i++) {
				if(addressList.get(i).IsSelect == true){
					address = addressList.get(i).address;
					courseTimeAddressId = addressList.get(i).courseTimeAddressId;
				}
			}
			if(TextUtils.isEmpty(courseTime)){
				showToast("请选择培训时间");
				return;
			}
			// Passes when either the address text or the id is non-empty. For example, an entry
			// with an id but an empty address still goes on to payment.
			if(TextUtils.isEmpty(address) && TextUtils.isEmpty(courseTimeAddressId)){
				showToast("请选择培训地点");
				return;
			}
			
			// Alipay goes straight to the server request; WeChat is requested only when the app is
			// installed, and otherwise only a toast is shown.
			if (iv_rights1.isEnabled()) { // 支付宝
				findAlipayParam();
			} else if(IsInstallWechatAndQQ.isWeixinAvilible(ToPayOtherMoneyTwoActivity.this)){ // 微信
				findWXPayAppParam();
			}else {
				Toast.makeText(ToPayOtherMoneyTwoActivity.this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_pay_zhifubao:
			// These two branches keep exactly one of iv_rights1 and iv_rights2 enabled and
			// visible.
			iv_rights1.setVisibility(View.VISIBLE);
			iv_rights2.setVisibility(View.INVISIBLE);
			iv_rights1.setEnabled(true);
			iv_rights2.setEnabled(false);
			break;
		case R.id.rl_pay_weixin:// 微信
			iv_rights1.setVisibility(View.INVISIBLE);
			iv_rights2.setVisibility(View.VISIBLE);
			iv_rights2.setEnabled(true);
			iv_rights1.setEnabled(false);
			break;

		default:
			break;
		}

	}
	
	@SuppressWarnings({ "unchecked"  })
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100: // alipay
			// Reply to findAlipayParam; a missing body or missing rows does nothing, and the user
			// stays on this screen.
			MyInfo myInfo = gson.fromJson(msg.obj.toString(), MyInfo.class);
			if(myInfo!=null && myInfo.rows!=null){
				Alipay pay = new Alipay(ToPayOtherMoneyTwoActivity.this, handler);
				pay.pay(myInfo.rows.trim());
			}
			break;
		case 101: // 微信
			WeixinInfo myInfo1 = gson.fromJson(msg.obj.toString(), WeixinInfo.class);
			if(myInfo1!=null && myInfo1.rows!=null){
				// The api is created and registered with the same app id; installation is checked
				// again because this reply arrives some time after the confirm tap.
				api = WXAPIFactory.createWXAPI(ToPayOtherMoneyTwoActivity.this, "YOUR_WECHAT_APP_ID");
				api.registerApp("YOUR_WECHAT_APP_ID");
				if (!api.isWXAppInstalled()) {
					Toast.makeText(ToPayOtherMoneyTwoActivity.this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
					break;
				}
				// Every field except packageValue is copied unchanged from the server's rows,
				// including the signature; packageValue is the fixed "Sign=WXPay".
				PayReq req = new PayReq();
				req.appId = myInfo1.rows.appid;
				req.partnerId = myInfo1.rows.partnerid;
				req.prepayId = myInfo1.rows.prepayid;
				req.packageValue = "Sign=WXPay";
				req.nonceStr = myInfo1.rows.noncestr;
				req.timeStamp = myInfo1.rows.timestamp;
				req.sign = myInfo1.rows.sign;
				// This class does not read the WeChat result directly; this screen closes on
				// success only when the "success" broadcast arrives.
				api.sendReq(req);

			}
			break;
		case 7: // alipay
			// The unchecked cast expects msg.obj to be the Map<String, String> result; the return
			// value of getResult is not used.
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			payResult.getResult();
			String resultStatu = payResult.getResultStatus();
			//判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatu, "9000")) {
				Intent intent = new Intent(ToPayOtherMoneyTwoActivity.this,
						SuccessTrainActivity.class);
				intent.putExtra("orderNumber", orderNumber);
				intent.putExtra("from", 1);
				startActivity(intent);
				finishActivity();
			} else {
				// “8000”代表支付结果还在等待确认
				if (TextUtils.equals(resultStatu, "8000")) {
					// A pending result closes this screen without opening the success page; any
					// other status only shows a toast and keeps the screen open so the user can
					// retry.
					Toast.makeText(ToPayOtherMoneyTwoActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
					finishActivity();
				} else {
					// 其他值判断为支付失败
					Toast.makeText(ToPayOtherMoneyTwoActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
			}
			break;
		case 1000:
			// Rows are appended to whatever timeList already holds, and the adapter is refreshed
			// even when rows is null.
			InfoTwo info = gson.fromJson(msg.obj.toString(), InfoTwo.class);
			if(info.rows!=null){
				timeList.addAll(info.rows);
			}
			adapterTwo.notifyDataSetChanged();
			
			break;
		// Any message with what -2 closes the screen.
		case -2:
			finishActivity();
			break;
		default:
			break;
		}
		// Every case falls through to the base handler, which also receives these messages.
		return super.handleMessage(msg);
	}
	public void findAlipayParam() {
		// Both payment requests send the same five fields; only the endpoint and the reply code
		// (100 here, 101 for WeChat) differ.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("orderNumber", orderNumber));
		nameValuePairs.add(new BasicNameValuePair("type", "3"));
		nameValuePairs.add(new BasicNameValuePair("courseTime", courseTime));
		nameValuePairs.add(new BasicNameValuePair("address", address));
		nameValuePairs.add(new BasicNameValuePair("courseTimeAddressId", courseTimeAddressId));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findAlipayParam, nameValuePairs,
				100));
	}
	// 微信
	public void findWXPayAppParam() {
		// Must run after onClick has filled courseTime, address and courseTimeAddressId.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("orderNumber", orderNumber));
		nameValuePairs.add(new BasicNameValuePair("type", "3"));
		nameValuePairs.add(new BasicNameValuePair("courseTime", courseTime));
		nameValuePairs.add(new BasicNameValuePair("address", address));
		nameValuePairs.add(new BasicNameValuePair("courseTimeAddressId", courseTimeAddressId));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findWXPayAppParam,
				nameValuePairs, 101));
	}
	
	class WeixinInfo {
		WeixinPayInfo rows;
	}

	/**
	 * Gson maps JSON keys to these fields by name, so renaming a field breaks parsing of the
	 * WeChat reply.
	 */
	public class WeixinPayInfo implements Serializable {
		private static final long serialVersionUID = 1L;// 序列化ID
		public String appid = null; // 应用ID
		public String noncestr = null; // 随机串
		public String partnerid = null; // 商户ID
		public String prepayid = null; // 预支付流水号
		public String sign = null; // 签名
		public String timestamp = null; // 时间戳
	}
	
	/**
	 * Lists each CourseTimeInfo by its showTime and shows a check image on the selected row;
	 * getItemId returns the position.
	 */
	class MyAdapterTwo extends BaseAdapter {

		List<CourseTimeInfo> causeList;

		public MyAdapterTwo(List<CourseTimeInfo> causeList) {
			super();
			this.causeList = causeList;
		}

		public void upData(List<CourseTimeInfo> causeList) {
			this.causeList = causeList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return causeList.size();
		}

		@Override
		public Object getItem(int position) {
			return causeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						ToPayOtherMoneyTwoActivity.this).inflate(
						R.layout.item_cancle_cause_two, null);
				holder = new ViewHolder();
				holder.iv_cancle = (ImageView) convertView
						.findViewById(R.id.iv_cancle);
				holder.tv_cancle = (TextView) convertView
						.findViewById(R.id.tv_cause);
				holder.rl_cancle = (RelativeLayout) convertView
						.findViewById(R.id.rl_cancle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so visibility is set in both branches; otherwise a reused row
			// could keep a stale check.
			if (causeList.get(position).IsSelect == true) {
				holder.iv_cancle.setVisibility(View.VISIBLE);
				holder.iv_cancle.setImageResource(R.drawable.img_cancle_choose);
			} else {
				holder.iv_cancle.setVisibility(View.INVISIBLE);
			}
			holder.tv_cancle.setTextColor(ToPayOtherMoneyTwoActivity.this.getResources().getColor(R.color.gray));
			holder.tv_cancle.setTextSize(11);
			holder.tv_cancle.setText(causeList.get(position).showTime);

			return convertView;
		}

		class ViewHolder {
			ImageView iv_cancle;
			TextView tv_cancle;
			RelativeLayout rl_cancle;
		}
	}
	
	/**
	 * Works like MyAdapterTwo but inflates item_cancle_cause_three and shows each AddressInfo's
	 * address text.
	 */
	class MyAdapterThree extends BaseAdapter {

		List<AddressInfo> causeList;

		public MyAdapterThree(List<AddressInfo> causeList) {
			super();
			this.causeList = causeList;
		}

		public void upData(List<AddressInfo> causeList) {
			this.causeList = causeList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return causeList.size();
		}

		@Override
		public Object getItem(int position) {
			return causeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						ToPayOtherMoneyTwoActivity.this).inflate(
						R.layout.item_cancle_cause_three, null);
				holder = new ViewHolder();
				holder.iv_cancle = (ImageView) convertView
						.findViewById(R.id.iv_cancle);
				holder.tv_cancle = (TextView) convertView
						.findViewById(R.id.tv_cause);
				holder.rl_cancle = (RelativeLayout) convertView
						.findViewById(R.id.rl_cancle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Visibility is set in both branches for the same recycling reason as in MyAdapterTwo.
			if (causeList.get(position).IsSelect == true) {
				holder.iv_cancle.setVisibility(View.VISIBLE);
				holder.iv_cancle.setImageResource(R.drawable.img_cancle_choose);
			} else {
				holder.iv_cancle.setVisibility(View.INVISIBLE);
			}
			holder.tv_cancle.setTextColor(ToPayOtherMoneyTwoActivity.this.getResources().getColor(R.color.gray));
			holder.tv_cancle.setTextSize(11);
			holder.tv_cancle.setText(causeList.get(position).address);

			return convertView;
		}

		class ViewHolder {
			ImageView iv_cancle;
			TextView tv_cancle;
			RelativeLayout rl_cancle;
		}
	}
}
