/*
 * Lists the products of integral class 4 in a grid and exchanges one for hours after the user
 * picks a delivery address. A grid tap stores the product id and price in fields and opens a
 * confirmation popup. Confirming starts ReceiveThingsActivity for a result and closes the popup.
 * onActivityResult then posts the exchange with the chosen address, name and phone, and
 * handleMessage shows a success popup when the response tagged 2 arrives. The list response tagged
 * 1 refills the grid through the adapter, and each popup dims the activity window to half alpha
 * while it shows.
 */
package com.zalvania.toutime.activity.cafe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvania.toutime.custom.view.NoScrollGridView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ExchangeCafeOtherAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.zalvania.toutime.entity.ReceiveGoodsInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.ui.mine.ReceiveThingsActivity;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.MyFootListViewTwo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 兑换他物
 */
public class ExchangeCoffeeOtherActivity extends BaseActivity implements MyFootListViewTwo.OnFootClickListener {
	private TextView head_left;
	NoScrollGridView mGridView;
	ExchangeCafeOtherAdapter mAdapter;
	/**
	 * The adapter holds this same list, so handleMessage refills it in place and notifies the
	 * adapter instead of swapping the reference.
	 */
	List<IntegralProductListInfo> mProductListInfos = new ArrayList<IntegralProductListInfo>();
	int page = 1;
	int size = 10;
	boolean isEnd = false;
	private PopupWindow popupWindow, popupWindow1;
	private TextView tv_tou_time;
	/**
	 * These fields hold the tapped product across the trip to ReceiveThingsActivity, because
	 * onActivityResult reads them after the confirmation popup is gone.
	 */
	private String integralProductId;
	private String needIntegral;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_exchange_cafe_other);
		head_left = (TextView) findViewById(R.id.head_left);
		mGridView = (NoScrollGridView) findViewById(R.id.gv_goods);
	}

	@Override
	protected void initData() {
		// The list request runs on the thread pool, so the grid is bound while still empty and
		// fills when handleMessage gets the response tagged 1.
		mAdapter = new ExchangeCafeOtherAdapter(this, mProductListInfos);
		findIntegralProductList();
		mGridView.setAdapter(mAdapter);
		mAdapter.setExchangeCafeOtherCallback(new ExchangeCafeOtherAdapter.ExchangeCafeOtherCallback() {

			@Override
			public void callback(boolean track, int position) {
				integralProductId = mProductListInfos.get(position).integralProductId;
				needIntegral = mProductListInfos.get(position).needIntegral;
				// The confirmation names the product by its description rather than a count.
				// showPopWindow creates popupWindow, so it must run before showAtLocation.
				showPopWindow(needIntegral, mProductListInfos.get(position).productDescription);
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
	 * The product and the delivery details are passed in, while the user id comes from mUserInfo.
	 * Class 4 matches the list request, and the response comes back tagged 2.
	 */
	private void integralProductExchange(String integralProductId, String needIntegral, String address, String userName,
	                                     String userPhone) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		params.add(new BasicNameValuePair("integralProductId", integralProductId + ""));
		params.add(new BasicNameValuePair("integralClassId", "4"));
		// address is the combined string built in onActivityResult, not a field from this
		// activity.
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("price", needIntegral + ""));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("userPhone", userPhone));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.integralProductExchange, params, 2));
	}

	private void findIntegralProductList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("integralClassId", "4"));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findIntegralProductList, params, 1));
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
			// showArriveWindow creates popupWindow1, so it must be called before showAtLocation.
			showArriveWindow();
			popupWindow1.showAtLocation(mGridView, Gravity.CENTER, 0, 0);
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onFoot() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The exchange is sent only for request code 1000 with RESULT_OK. Any other result, such
		// as RESULT_CANCELED, sends nothing.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			// The chosen address arrives as a serializable ReceiveGoodsInfo under the extra key
			// address.
			ReceiveGoodsInfo info = (ReceiveGoodsInfo) data.getSerializableExtra("address");
			// receiveAddress and receiveArea are joined with no separator, so parts "X" and "Y"
			// reach the server as "XY".
			integralProductExchange(integralProductId, needIntegral, info.receiveAddress + info.receiveArea,
					info.receiveMan, info.receivePhone);
		}
	}

	@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
	public void showPopWindow(String time, String description) {
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_exchange_time, null);
		popupWindow = new PopupWindow(inflate);
		// The popup is 150 narrower than the screen width and 0.59 times as tall as it is wide. A
		// width of 1080 gives 930 by 548 after the int cast of 548.7.
		popupWindow.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * .59));
		popupWindow.setWidth(ScreenUtils.getScreenWidth(this) - 150);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// Dims the activity to half alpha while the popup shows. The dismiss listener and
		// closepopupwindowone both restore it to 1.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		// Dismissing by an outside touch bypasses closepopupwindowone, so this listener restores
		// full alpha on its own.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		TextView tv_tou_time = (TextView) inflate.findViewById(R.id.tv_pop);
		MyButton mbt_sure = (MyButton) inflate.findViewById(R.id.mbt_sure);
		MyButton mbt_cancle = (MyButton) inflate.findViewById(R.id.mbt_cancle);
		// time is the product's needIntegral and description its productDescription, as passed
		// from the grid callback.
		tv_tou_time.setText("确定用" + time + "小时兑换" + description);
		ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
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
				// Pick a delivery address first; the exchange is sent from onActivityResult
				Intent intent = new Intent(ExchangeCoffeeOtherActivity.this, ReceiveThingsActivity.class);
				// Request code 1000 is the value onActivityResult checks. The popup closes right
				// away, so the window is back at full alpha while the address screen is open.
				startActivityForResult(intent, 1000);
				closepopupwindowone();
			}
		});
	}

	@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
	public void showArriveWindow() {
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_exchange_success, null);
		popupWindow1 = new PopupWindow(inflate);
		popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * .59));
		popupWindow1.setWidth(ScreenUtils.getScreenWidth(this) - 150);
		popupWindow1.setOutsideTouchable(true);
		popupWindow1.setFocusable(true);
		popupWindow1.setTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// This reuses the tv_tou_time field, while showPopWindow uses a local variable of the same
		// name.
		tv_tou_time = (TextView) inflate.findViewById(R.id.tv_tou_time);
		tv_tou_time.setText("兑换成功");
		ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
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

	/**
	 * Also called by the confirm button. The popup is discarded, but integralProductId and
	 * needIntegral stay set for onActivityResult.
	 */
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
	class Info {
		List<IntegralProductListInfo> rows;
	}
}
