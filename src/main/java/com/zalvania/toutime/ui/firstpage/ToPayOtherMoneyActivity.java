/*
 * Collects payment for the unpaid balance of a course order. The screen loads the course's
 * training sessions, lets the user pick one session and then one of that session's venues, and
 * pays through Alipay or WeChat. Selection lives in IsSelect flags on the shared timeList and
 * addressList, which the two adapters draw and the confirm button reads back. Network replies and
 * Alipay results come back through handleMessage, keyed by message code. A payment reported as
 * successful opens SuccessTrainActivity, and its return closes this screen with RESULT_OK.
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

/**
 * 补差价支付
 * 
 */
public class ToPayOtherMoneyActivity extends BaseActivity{
	private ImageButton ibt_back;
	private TextView head_title;
	private IWXAPI api;
	private ImageView iv_rights1, iv_rights2;
	private RelativeLayout rl_pay_zhifubao, rl_pay_weixin;
	private TextView tv_sure, tv_money;
	private MyOwnListView molv_two, molv_three;
	private MyAdapterThree adapterThree;
	private MyAdapterTwo adapterTwo;
	/**
	 * Backs the session adapter by reference. It is filled only by the 1000 reply, so the adapter
	 * sees new rows after notifyDataSetChanged without being handed a new list.
	 */
	List<CourseTrainDetailActivity.CourseTimeInfo> timeList = new ArrayList<CourseTrainDetailActivity.CourseTimeInfo>();
	/**
	 * Holds the venues of the currently selected session. It is cleared and refilled in place on
	 * each session tap, so adapterThree keeps pointing at the same instance.
	 */
	List<CourseTrainDetailActivity.AddressInfo> addressList = new ArrayList<CourseTrainDetailActivity.AddressInfo>();
	private String orderNumber;
	
	/**
	 * Filled from the selected rows when the confirm button is pressed, then sent with either
	 * payment request. These three are reset to empty before each confirm.
	 */
	private String courseTime;
	private String address;
	private String courseTimeAddressId;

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
		tv_sure = (TextView) findViewById(R.id.tv_sure);
	}
	
	
	@Override
	protected void initData() {
		molv_two.setEnableOnMeasure(true);
		molv_three.setEnableOnMeasure(true);
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.train_to_pay);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		// The order number goes into both payment requests and is passed on to the success screen.
		orderNumber=getIntent().getStringExtra("orderNumber");
		// The lastMoney extra is used twice: once inside the full sentence and once as the
		// substring to style. For example, "50" yields "需要支付金额 50元 请选择以下支付方式" with "50元" styled.
		BigAndSmallText.setTextViewFormatString(tv_money, "需要支付金额 "+getIntent().getStringExtra("lastMoney")+"元 请选择以下支付方式", 
				getIntent().getStringExtra("lastMoney")+"元", getResources().getColor(R.color.first_page_text_size), 1, true);
		// Alipay is preselected. The enabled state of iv_rights1, not its visibility, is what
		// onClick later reads to choose the payment method.
		iv_rights1.setVisibility(View.VISIBLE);
		iv_rights2.setVisibility(View.INVISIBLE);
		iv_rights1.setEnabled(true);
		iv_rights2.setEnabled(false);
		molv_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks only the tapped session and copies that session's venues into addressList.
				// A session with a null venue list leaves the venue list empty.
				for (int i = 0; i < timeList.size(); i++) {
					if (i==position) {
						timeList.get(i).IsSelect=true;
						addressList.clear();
						if (timeList.get(i).addressList != null) {
							addressList.addAll(timeList.get(i).addressList);
						}
					}else {
						timeList.get(i).IsSelect=false;
					}
				}
				// The venue objects belong to their session, so their flags survive switching.
				// Without this reset, picking venue 2 of session A, switching to B and back to A
				// would still show venue 2 as chosen.
				for (int i = 0; i < addressList.size(); i++) {
					addressList.get(i).IsSelect=false;
				}
				adapterTwo.upData(timeList);
				adapterThree.upData(addressList);
			}
		});
		molv_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps at most one venue flagged, so the confirm loop finds a single selected
				// venue.
				for (int i = 0; i < addressList.size(); i++) {
					if (i==position) {
						addressList.get(i).IsSelect=true;
					}else {
						addressList.get(i).IsSelect=false;
					}
				}
				adapterThree.upData(addressList);
			}
		});
		adapterTwo = new MyAdapterTwo(timeList);
		molv_two.setAdapter(adapterTwo);
		adapterThree = new MyAdapterThree(addressList);
		molv_three.setAdapter(adapterThree);
		// 支付结果广播接收
		IntentFilter filter = new IntentFilter("success");
		// On API 33 and above the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}
		// Runs after both adapters exist, because the 1000 reply calls
		// adapterTwo.notifyDataSetChanged.
		findCourseTimeList();
	}
	public void findCourseTimeList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("courseId", getIntent().getStringExtra("courseId")));
		// The reply is posted to handler with what 1000 and handled in handleMessage.
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findCourseTimeList, params, 1000));
	}
	/**
	 * Opens the same success screen as the Alipay 9000 path, with request code 101, so
	 * onActivityResult closes this screen when the user comes back.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent startIntent = new Intent(ToPayOtherMoneyActivity.this,
					SuccessTrainActivity.class);
			startIntent.putExtra("orderNumber", orderNumber);
			startIntent.putExtra("from", 1);
			startActivityForResult(startIntent, 101);
		};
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
		tv_sure.setOnClickListener(this);
		rl_pay_weixin.setOnClickListener(this);
		rl_pay_zhifubao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int ids = v.getId();
		switch (ids) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.tv_sure:
			// The loops keep the last flagged row; the click handlers keep at most one flagged per
			// list.
			courseTime="";
			address="";
			courseTimeAddressId="";
			for (int i = 0; i < timeList.size(); i++) {
				if (timeList.get(i).IsSelect) {
					courseTime=timeList.get(i).courseTime;
				}
			}
			for (int i = 0; i < addressList.size(); i++) {
				if (addressList.get(i).IsSelect) {
					address=addressList.get(i).address;
					courseTimeAddressId=addressList.get(i).courseTimeAddressId;
				}
			}
			if (TextUtils.isEmpty(courseTime)) {
				showToast("请选择培训时间");
				break;
			}
			// Passes when either the venue text or its id is present.
			if (TextUtils.isEmpty(address)&&TextUtils.isEmpty(courseTimeAddressId)) {
				showToast("请选择培训地点");
				break;
			}
			// iv_rights1 is enabled only while Alipay is the chosen method, as set by the two
			// payment rows below.
			if (iv_rights1.isEnabled()) {
				findAlipayParam();
			} else {
				// WeChat presence is checked before any request, so no server call is made when it
				// is missing.
				if (!IsInstallWechatAndQQ.isWeixinAvilible(this)) {
					Toast.makeText(this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
				} else {
					findWXPayAppParam();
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
	 * 处理各种结果反应
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 7:
			@SuppressWarnings("unchecked")
			PayResult payResult = new PayResult((Map<String,String>) msg.obj);
			payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Intent intent=new Intent(this,SuccessTrainActivity.class);
				intent.putExtra("orderNumber", orderNumber);
				intent.putExtra("from", 1);
				startActivityForResult(intent, 101);
			} else {
				// "8000"代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					// A pending status closes the screen without opening the success screen.
					finishActivity();
				} else {
					// 其他值就可以判断为支付失败
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 100:// 支付宝支付
			// Reply to findAlipayParam. rows is the order string handed to Alipay, which gets this
			// handler so its outcome is posted back here.
			MyInfo myInfo = gson.fromJson(msg.obj.toString(), MyInfo.class);
			if (myInfo != null && myInfo.rows != null) {
				Alipay alipay = new Alipay(this, handler);
				alipay.pay(myInfo.rows.trim());
			}
			break;
		case 101:// 微信支付
			WeixinInfo myInfo1 = gson.fromJson(msg.obj.toString(), WeixinInfo.class);
			if (myInfo1 != null && myInfo1.rows != null) {
				// The API object is created and registered on each reply, and installation is
				// checked again before sending.
				api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
				api.registerApp("YOUR_WECHAT_APP_ID");
				if (!api.isWXAppInstalled()) {
					Toast.makeText(this, "未安装微信，请自行下载", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Every field except packageValue is copied from the server reply;
					// packageValue is the fixed value the WeChat SDK expects for app payment.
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
		case 1000:
			// Appends the sessions to timeList. The adapter already holds that list, so notifying
			// it is enough to show them.
			InfoTwo info = gson.fromJson(msg.obj.toString(), InfoTwo.class);
			if (info.rows != null) {
				timeList.addAll(info.rows);
			}
			adapterTwo.notifyDataSetChanged();
			break;
		// A failed request closes the screen.
		case -2:// 失败
			finishActivity();
			break;
		}
		// Every code, handled or not, is also passed on to the base class.
		return super.handleMessage(msg);
	}

	/**
	 * Gson shape of the Alipay parameter reply, where rows is a single string.
	 */
	class MyInfo {
		String rows;
	}

	/**
	 * Gson shape of the session list reply.
	 */
	class InfoTwo {
		List<CourseTrainDetailActivity.CourseTimeInfo> rows;
	}
	/**
	 * Gson shape of the WeChat parameter reply, where rows is an object.
	 */
	class WeixinInfo {
		WeixinPayInfo rows;
	}

	/**
	 * 支付宝支付
	 */
	public void findAlipayParam() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderNumber", orderNumber));
		params.add(new BasicNameValuePair("type", "3"));
		params.add(new BasicNameValuePair("courseTime", courseTime));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("courseTimeAddressId", courseTimeAddressId));
		// The reply arrives in handleMessage as what 100.
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findAlipayParam, params, 100));
	}
	/**
	 * 微信支付
	 */
	public void findWXPayAppParam() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderNumber", orderNumber));
		params.add(new BasicNameValuePair("type", "3"));
		params.add(new BasicNameValuePair("courseTime", courseTime));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("courseTimeAddressId", courseTimeAddressId));
		// The reply arrives in handleMessage as what 101.
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findWXPayAppParam, params, 101));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever result the success screen returns, this screen reports RESULT_OK and closes.
		setResult(RESULT_OK);
		finishActivity();
	}
	/**
	 * Gson fills these fields from the JSON keys of the same names; handleMessage copies them into
	 * a PayReq.
	 */
	public class WeixinPayInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String appid;
		public String noncestr;
		public String partnerid;
		public String prepayid;
		public String sign;
		public String timestamp;

	}
	/**
	 * 培训地点
	 * 
	 */
	class MyAdapterThree extends BaseAdapter {
		List<CourseTrainDetailActivity.AddressInfo> causeList;

		public MyAdapterThree(
				List<CourseTrainDetailActivity.AddressInfo> causeList) {
			this.causeList = causeList;
		}

		/**
		 * Callers pass the same addressList instance, so in practice this refreshes the list view.
		 */
		public void upData(List<CourseTrainDetailActivity.AddressInfo> causeList) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row and its cached views when one is offered, and inflates only
			// when convertView is null.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						ToPayOtherMoneyActivity.this).inflate(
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
			// INVISIBLE rather than GONE keeps the tick's space, so the text does not shift when
			// selection changes.
			if (causeList.get(position).IsSelect) {
				holder.iv_cancle.setVisibility(View.VISIBLE);
				holder.iv_cancle.setImageResource(R.drawable.img_cancle_choose);
			} else {
				holder.iv_cancle.setVisibility(View.INVISIBLE);
			}
			holder.tv_cancle.setTextColor(getResources().getColor(R.color.gray));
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
	/**
	 * 培训时间
	 * 
	 */
	class MyAdapterTwo extends BaseAdapter {
		List<CourseTrainDetailActivity.CourseTimeInfo> causeList;

		public MyAdapterTwo(List<CourseTrainDetailActivity.CourseTimeInfo> causeList) {
			this.causeList = causeList;
		}

		/**
		 * Callers pass timeList itself, so this mainly triggers a redraw.
		 */
		public void upData(List<CourseTrainDetailActivity.CourseTimeInfo> causeList) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Same recycling pattern as the venue adapter, with the session row layout.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						ToPayOtherMoneyActivity.this).inflate(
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
			if (causeList.get(position).IsSelect) {
				holder.iv_cancle.setVisibility(View.VISIBLE);
				holder.iv_cancle.setImageResource(R.drawable.img_cancle_choose);
			} else {
				holder.iv_cancle.setVisibility(View.INVISIBLE);
			}
			holder.tv_cancle.setTextColor(getResources().getColor(R.color.gray));
			holder.tv_cancle.setTextSize(11);
			// Shows showTime, while the confirm button sends courseTime to the server.
			holder.tv_cancle.setText(causeList.get(position).showTime);
			return convertView;
		}

		class ViewHolder {
			ImageView iv_cancle;
			TextView tv_cancle;
			RelativeLayout rl_cancle;
		}
	}
}
