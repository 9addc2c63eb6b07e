/*
 * Lists coupons that can be exchanged for points and lets the user redeem one with a tap. initData
 * sends the list query (class 6, reply code 2), and its rows replace the adapter's backing list.
 * Tapping an item sends an exchange request (class 3, code 1) built from that item's fields, and a
 * success toast follows its reply. Both requests run on ThreadPoolUtils and report back through
 * handleMessage.
 */
package com.zalvania.toutime.activity.cafe;

import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.GoodsCardsExchangeAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 偷时优惠券
 */
public class VipExchangeActivity extends BaseActivity {

	private TextView head_left;
	ListView mListView;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place, never replaced, so
	 * the adapter always sees the current data.
	 */
	List<IntegralProductListInfo> mProductListInfos = new ArrayList<IntegralProductListInfo>();
	private GoodsCardsExchangeAdapter mAdapter;
	private Gson gson = new Gson();
	/**
	 * Latest parsed list reply; item clicks read from it by position.
	 */
	private Info mInfo;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_vipcard_list);

		head_left = (TextView) findViewById(R.id.head_left);
		mListView = (ListView) findViewById(R.id.lv);
	}

	@Override
	protected void initData() {
		// The adapter is created over the still-empty list and set on the ListView right away; the
		// list reply fills it later.
		mAdapter = new GoodsCardsExchangeAdapter(mProductListInfos, this);
		findIntegralProductList();
		mListView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Reads the tapped position from mInfo.rows, which matches mProductListInfos
				// because that list is a copy of those rows in the same order; the list reply must
				// already have arrived.
				IntegralProductListInfo integralProductListInfo = mInfo.rows
						.get(position);
				integralProductExchange(
						integralProductListInfo.integralProductId,
						integralProductListInfo.price,
						integralProductListInfo.kouSpace,
						integralProductListInfo.kouPer);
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

	private void integralProductExchange(String integralProductId,
			String price, String kouSpace, String kouPer) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Needs a logged-in user, since userId comes from mUserInfo.
		params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		params.add(new BasicNameValuePair("integralProductId", ""
				+ integralProductId));
		// The exchange is sent under class id 3, while the list is queried with class id 6. The
		// item's price, kouSpace and kouPer are joined to strings, so a null field goes out as the
		// text "null".
		params.add(new BasicNameValuePair("integralClassId", "3"));
		params.add(new BasicNameValuePair("price", "" + price));
		params.add(new BasicNameValuePair("kouSpace", "" + kouSpace));
		params.add(new BasicNameValuePair("kouPer", "" + kouPer));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.integralProductExchange, params, 1));
	}

	/**
	 * 查询商品
	 */
	private void findIntegralProductList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("integralClassId", "6"));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.YHQList,
				params, 2));
	}

	class Info {
		List<IntegralProductListInfo> rows;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Shown for every reply delivered as code 1; the reply body is not read.
		case 1:
			Toast.makeText(this, "兑换成功，请到我的卡券包查看优惠券",
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			mInfo = gson.fromJson(msg.obj.toString(), Info.class);
			mProductListInfos.clear();
			mProductListInfos.addAll(mInfo.rows);
			mAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		return super.handleMessage(msg);
	}

	private PopupWindow popupWindow;
	private PopupWindow popupWindow1;

	/**
	 * Both closers dismiss their popup, drop its reference and restore full window opacity, and
	 * they do nothing when that popup is not showing.
	 */
	protected void closepopupwindtwo() {
		if (popupWindow1 != null && popupWindow1.isShowing()) {
			popupWindow1.dismiss();
			popupWindow1 = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	protected void closepopupwindowone() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}
}
