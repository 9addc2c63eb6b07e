/*
 * Lists the products that can be exchanged for points in class 1 and runs the exchange for one of
 * them. Picking a product stores its id and point cost, then shows a confirm popup. Confirming
 * starts ReceiveThingsActivity for request code 1000, and its returned address is sent with the
 * stored product in the exchange request (code 2). The reply to that request shows a success
 * popup. Each popup dims the window to alpha 0.5 while it is open, and both dismiss listeners and
 * close methods set it back to 1.
 */
package com.zalvania.toutime.activity.cafe;

import android.annotation.SuppressLint;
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
import com.zalvania.toutime.adapter.ExchangeGoodsAdapter;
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
 * 兑换咖啡页
 *
 */
public class ExchangeCafeProductActivity extends BaseActivity implements MyFootListViewTwo.OnFootClickListener{
    private TextView head_left;
    NoScrollGridView mGridView;
    ExchangeGoodsAdapter mAdapter;
    /**
     * Given to the adapter in initData and refilled in place by the list reply, so the adapter's
     * list object is the one that gets the rows.
     */
    List<IntegralProductListInfo> mProductListInfos = new ArrayList<IntegralProductListInfo>();
    int page = 1;
    int size = 10;
    private PopupWindow popupWindow, popupWindow1;
    private TextView tv_tou_time;
	boolean isEnd = false;
    
    /**
     * Set when a product is picked and read again in onActivityResult, so they carry the choice
     * across the visit to the address screen.
     */
    private String integralProductId,needIntegral;
    
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_exchange_goods);
		head_left = (TextView) findViewById(R.id.head_left);
		mGridView = (NoScrollGridView) findViewById(R.id.gv_goods);
	}

	@Override
	protected void initData() {
		// The request runs on the thread pool, so the adapter is attached with an empty list and
		// filled when reply code 1 arrives.
		mAdapter = new ExchangeGoodsAdapter(this, mProductListInfos);
		findIntegralProductList();
		mGridView.setAdapter(mAdapter);
		mAdapter.setExchangeGoodsCallback(new ExchangeGoodsAdapter.ExchangeGoodsCallback() {

			@Override
			public void callback(boolean track, int position) {
				// position indexes mProductListInfos, so the callback relies on the adapter
				// showing that same list in the same order.
				integralProductId = mProductListInfos.get(position).integralProductId;
				needIntegral = mProductListInfos.get(position).needIntegral;
				showPopWindow(needIntegral, mProductListInfos.get(position).productDescription);
				// showPopWindow builds a new confirm popup each time, so it is always non-null
				// when shown here.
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
			finishActivity();;
			break;

		default:
			break;
		}
	}
	
	/**
	 * 添加积分兑换信息
	 */
	private void integralProductExchange(String productId,String price,String address,String userName,String userPhone) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Reads mUserInfo.userId with no null check, so a logged-in user is expected here.
		params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		params.add(new BasicNameValuePair("integralProductId", "" + productId));
		// Same class id as the list request, so the exchange is made in the category this screen
		// lists.
		params.add(new BasicNameValuePair("integralClassId", "1"));
		params.add(new BasicNameValuePair("address", address));
		// The price sent is the product's needIntegral string as received from the list.
		params.add(new BasicNameValuePair("price", "" + price));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("userPhone", userPhone));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.integralProductExchange, params, 2));
	}
	
	/**
	 * 兑换商品列表
	 */
	private void findIntegralProductList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("integralClassId", "" + 1));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findIntegralProductList, params, 1));
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Info mInfo = gson.fromJson(msg.obj.toString(),Info.class);
			// Clearing before addAll replaces the rows instead of appending to them, so a repeated
			// reply does not duplicate products.
			mProductListInfos.clear();
			mProductListInfos.addAll(mInfo.rows);
			mAdapter.notifyDataSetChanged();
			break;
		case 2:
			// The exchange reply opens the success popup; its body is not parsed here.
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
		// Only a successful return from the address screen started by the confirm button sends the
		// exchange; a cancel does nothing.
		if (requestCode==1000&&resultCode==RESULT_OK) {
			ReceiveGoodsInfo info = (ReceiveGoodsInfo) data.getSerializableExtra("address");
			// The address sent is receiveAddress followed directly by receiveArea, with no
			// separator between them.
			integralProductExchange(integralProductId, needIntegral,info.receiveAddress+info.receiveArea,info.receiveMan,info.receivePhone);
		}
	}

	class Info{
		List<IntegralProductListInfo> rows; 
	}
	
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showPopWindow(String time,String time1) {
		View view = LayoutInflater.from(ExchangeCafeProductActivity.this).inflate(R.layout.pop_exchange_time, null);
		popupWindow = new PopupWindow(view);
		// The popup is the screen width less 150px wide, and 0.59 of that high. Example: a 1080px
		// screen gives 930px by (int)(930*0.59) = 548px.
		popupWindow.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		popupWindow.setWidth(ScreenUtils.getScreenWidth(this) - 150);

		// Restores full opacity however the popup closes, including an outside touch, which
		// setOutsideTouchable allows.
		popupWindow.setOnDismissListener(new  PopupWindow.OnDismissListener() {
            public void onDismiss() {
                //Popupwindow消失的时候恢复成原来的透明度
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
		popupWindow.setOutsideTouchable(true);
		// 设置可获取焦点否则点击事件无效
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);

		// 设置Popupwindow后将背景变暗
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		tv_tou_time = (TextView) view.findViewById(R.id.tv_pop);
		MyButton mbt_sure = (MyButton) view.findViewById(R.id.mbt_sure);
		MyButton mbt_cancle = (MyButton) view.findViewById(R.id.mbt_cancle);

		// Uses the point cost and the product description passed in to build the confirmation
		// question.
		tv_tou_time.setText("确定用"+time+"小时兑换"+time1);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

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
				// The popup closes right after the address screen starts; the exchange itself is
				// sent only from onActivityResult.
				Intent intent = new Intent(ExchangeCafeProductActivity.this,ReceiveThingsActivity.class);
				startActivityForResult(intent, 1000);
				closepopupwindowone();
			}
		});
	}
	
	/**
	 * pop弹出窗口
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showArriveWindow() {
		View view = LayoutInflater.from(ExchangeCafeProductActivity.this).inflate(R.layout.pop_exchange_success,null);
		popupWindow1 = new PopupWindow(view);
		// Same sizing as the confirm popup: screen width less 150px, with a height of 0.59 of
		// that.
		popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		popupWindow1.setWidth(ScreenUtils.getScreenWidth(this) - 150);
		popupWindow1.setOutsideTouchable(true);
		// 设置可获取焦点否则点击事件无效
		popupWindow1.setFocusable(true);
		popupWindow1.setTouchable(true);

		// 设置Popupwindow后将背景变暗
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		// 设置Popupwindow窗口退出时恢复背景透明度
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                //Popupwindow消失的时候恢复成原来的透明度
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
		
		tv_tou_time = (TextView) view.findViewById(R.id.tv_tou_time);
		tv_tou_time.setText("兑换成功");
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closepopupwindtwo();
			}
		});
	}
	
	/**
	 * 关闭第二个弹出窗口
	 */
	protected void closepopupwindtwo() {
		// The isShowing check makes repeated calls do nothing. Setting the field to null means the
		// next success reply builds a new popup.
		if (popupWindow1 != null && popupWindow1.isShowing()) {
			popupWindow1.dismiss();
			popupWindow1 = null;
			// Popupwindow消失后恢复成原来的透明度
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}
	
	/**
	 * 关闭第一个弹出窗口
	 */
	protected void closepopupwindowone() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Nulling the field is harmless because showPopWindow makes a new popup for every
			// product pick.
			popupWindow = null;
			// Popupwindow消失后恢复成原来的透明度
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}
}
