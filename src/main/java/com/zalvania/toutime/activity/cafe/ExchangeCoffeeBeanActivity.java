/*
 * Lists the products of integral class 2 in a grid and lets the user trade hours for coffee beans
 * through two popups. initData sends the list request and hooks the adapter callback. A tapped
 * item stores its id, price and bean count in fields, then opens a confirmation popup. Confirming
 * posts the exchange on the thread pool, and handleMessage receives both responses on the handler:
 * code 1 refills the list, and code 2 replaces the confirmation popup with a success popup. Each
 * popup dims the activity window to half alpha while it is up.
 */
package com.zalvania.toutime.activity.cafe;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvania.toutime.custom.view.NoScrollGridView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ExchangeCafeBeanAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.MyFootListViewTwo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 兑换咖啡豆
 */
public class ExchangeCoffeeBeanActivity extends BaseActivity implements MyFootListViewTwo.OnFootClickListener{
	private TextView head_left;
	NoScrollGridView mGridView;
	ExchangeCafeBeanAdapter mAdapter;
	/**
	 * The adapter holds this same list, so handleMessage refills it in place and notifies the
	 * adapter instead of replacing the reference.
	 */
	List<IntegralProductListInfo> mProductListInfos = new ArrayList<IntegralProductListInfo>();
	int page = 1;
	int size = 10;
	boolean isEnd = false;
	private PopupWindow popupWindow,popupWindow1;
	private EditText et_input;
	private MyButton mbt_sure;
	private MyButton mbt_cancle;
	private Button btn_cancle,btn_confirm;
	private Button btn_rob;
	private Button btn_exchange;
	private ImageView iv_close;
	private TextView tv_tou_time;
	/**
	 * The selected product's id, price in hours and bean count. The adapter callback sets them,
	 * and they are read later when the exchange is sent and when the success popup is built.
	 */
	private String integralProductId;
	private String needIntegral;
	private String beanNum;
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_exchange_cafe_bean);
		head_left = (TextView) findViewById(R.id.head_left);
		mGridView = (NoScrollGridView) findViewById(R.id.gv_goods);
	}

	@Override
	protected void initData() {
		// The list request is handed to the thread pool, so the grid is bound while still empty
		// and fills when handleMessage gets the response tagged 1.
		mAdapter = new ExchangeCafeBeanAdapter(this, mProductListInfos);
		findIntegralProductList();
		mGridView.setAdapter(mAdapter);
		mAdapter.setExchangeCafeBeanCallback(new ExchangeCafeBeanAdapter.ExchangeCafeBeanCallback() {
			
			@Override
			public void callback(boolean track, int position) {
				// position indexes the same list the adapter shows, so these fields capture the
				// product the user tapped.
				integralProductId  = mProductListInfos.get(position).integralProductId;
				needIntegral = mProductListInfos.get(position).needIntegral;
				beanNum = Integer.valueOf(mProductListInfos.get(position).douNumber) + "";
				// showPopWindow must run before showAtLocation, because it creates a new
				// popupWindow each time and the previous one was set to null when it closed.
				showPopWindow(mProductListInfos.get(position).needIntegral,
						Integer.valueOf(mProductListInfos.get(position).douNumber) + "");
				popupWindow.showAtLocation(mGridView, Gravity.CENTER, 0, 0);
			}
		});
	}

	@Override
	protected void registerListener() {
		head_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finishActivity();
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Sends the product stored by the last grid tap. Class 2 matches the list request, and the
	 * response comes back tagged 2.
	 */
	private void integralProductExchange(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		params.add(new BasicNameValuePair("integralProductId", integralProductId + ""));
		params.add(new BasicNameValuePair("integralClassId", "2"));
		params.add(new BasicNameValuePair("price", needIntegral + ""));
		ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.integralProductExchange, params, 2));
	}
	
	private void findIntegralProductList(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("integralClassId","2"));
		ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.findIntegralProductList, params, 1));
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
			mProductListInfos.clear();
			// Clear followed by addAll replaces the whole list with the returned rows, so
			// repeating the request never duplicates items.
			mProductListInfos.addAll(mInfo.rows);
			mAdapter.notifyDataSetChanged();
			break;
		case 2:
			// The confirmation popup closes before the success popup is built, so only one popup
			// dims the window. beanNum still holds the count from the tap that led to this
			// exchange.
			closepopupwindowone();
			showArriveWindow(beanNum);
			// Records a Umeng analytics event named exchange for each response tagged 2.
			MobclickAgent.onEvent(this, "exchange");
			popupWindow1.showAtLocation(mGridView, Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onFoot() {
	}

	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showPopWindow(String time,String count) {
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.pop_exchange_time, null);
		popupWindow = new PopupWindow(inflate);
		// The popup is 150 narrower than the screen width and 0.59 times as tall as it is wide.
		// For a width of 1080 that gives 930 by 548, after the int cast drops the .7 from 548.7.
		popupWindow.setHeight((int) ((ScreenUtils.getScreenWidth(this)-150) * .59));
		popupWindow.setWidth(ScreenUtils.getScreenWidth(this)-150);
		// Dismissing by an outside touch skips the close methods, so this listener restores full
		// window alpha itself.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// Dims the activity to half alpha while the popup shows. Both the dismiss listener and
		// closepopupwindowone set it back to 1.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		tv_tou_time = (TextView) inflate.findViewById(R.id.tv_pop);
		mbt_sure = (MyButton) inflate.findViewById(R.id.mbt_sure);
		mbt_cancle = (MyButton) inflate.findViewById(R.id.mbt_cancle);
		// time is the product's needIntegral and count its bean number, both already turned into
		// strings by the caller.
		tv_tou_time.setText("确定用"+ time + "小时兑换" + count + "个咖啡豆");
		iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closepopupwindowone();
			}
		});
		mbt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closepopupwindowone();
			}
		});
		mbt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button stops a second tap from sending a duplicate exchange. Each
				// popup inflates a fresh button, so the next exchange starts enabled.
				v.setEnabled(false);
				integralProductExchange();
			}
		});
		
	}

	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showArriveWindow(String type){
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.pop_exchange_success, null);
		popupWindow1 = new PopupWindow(inflate);
		popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(this)-150) * .59));
		popupWindow1.setWidth(ScreenUtils.getScreenWidth(this)-150);
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupWindow1.setOutsideTouchable(true);
		popupWindow1.setFocusable(true);
		popupWindow1.setTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		tv_tou_time = (TextView) inflate.findViewById(R.id.tv_tou_time);
		tv_tou_time.setText("成功兑换"+ type + "个咖啡豆！");
		iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closepopupwindtwo();
			}
		});
	}
	
	

	/**
	 * Does nothing unless the success popup is showing. After dismissing, it sets the field to
	 * null, so showArriveWindow must run again before the next show.
	 */
	protected void closepopupwindtwo() {
		if (null != popupWindow1 && popupWindow1.isShowing()) {
			popupWindow1.dismiss();
			popupWindow1 = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	protected void closepopupwindowone() {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}
	
	/**
	 * Gson target for the list response. The field name rows must match the JSON key that holds
	 * the products.
	 */
	class Info{
		List<IntegralProductListInfo> rows;
	}
}
