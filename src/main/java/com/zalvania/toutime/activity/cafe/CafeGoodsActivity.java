/*
 * Shows the products of shop "1" in a pull-to-refresh list that loads more from its footer or on
 * scroll. Every load goes through findProductList, whose reply returns on the handler under code
 * 1. handleMessage parses the JSON with Gson, replaces or extends goodsListInfos and tells the
 * list whether more rows exist. Refresh and footer callbacks move page and isEnd between requests.
 */
package com.zalvania.toutime.activity.cafe;

import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.CafeGoodsListAdapter;
import com.zalvania.toutime.base.BaseActivity;
import old.project.entity.GoodsListInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.view.MyPureLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CafeGoodsActivity extends BaseActivity implements MyPureLoadingView.OnRefreshListener, MyPureLoadingView.OnFootClickListener {
	private MyPureLoadingView lv;
	private CafeGoodsListAdapter mAdapter;
	private List<GoodsListInfo> goodsListInfos = new ArrayList<GoodsListInfo>();
	/**
	 * When page is 1, the next reply replaces the list instead of extending it. size is the
	 * full-page length that reply rows are compared against.
	 */
	private Integer page = 1;
	private Integer size = 10;
	private Gson gson = new Gson();
	boolean isEnd = false;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_cafe_goods);
		lv = (MyPureLoadingView) findViewById(R.id.lv);

	}

	@Override
	protected void initData() {
		// The adapter is given the same goodsListInfos instance that handleMessage clears and
		// fills, so notifyDataSetChanged is enough to redraw.
		mAdapter = new CafeGoodsListAdapter(getApplicationContext(), goodsListInfos);
		findProductList();
		lv.setAdapter(mAdapter);
	}

	@Override
	protected void registerListener() {
		lv.setonRefreshListener(this);
		lv.setOnFootClickListener(this);
		lv.setLoadByScroll(true);

	}

	@Override
	public void onClick(View v) {

	}

	private void findProductList() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("shopId", "1"));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findProductList, nameValuePairs, 1));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
				// Page 1 clears first so that a refresh does not append duplicates onto the old
				// rows.
				if (page == 1) {
					goodsListInfos.clear();
				}
				goodsListInfos.addAll(mInfo.rows);
				// A short page ends paging. For example, 7 rows against size 10 set isEnd, and
				// later footer clicks only call onLoadFinal again.
				if (mInfo.rows.size() < size) {
					isEnd = true;
					lv.onLoadFinal();
				} else {
					isEnd = false;
					lv.onLoadComplete();
				}
				mAdapter.notifyDataSetChanged();
				break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onFoot() {
		// Once the end is reached no request is sent. Otherwise the page is advanced before the
		// next load.
		if (isEnd) {
			lv.onLoadFinal();
		} else {
			page++;
			findProductList();
		}
	}

	@Override
	public void onRefresh() {
		// Refresh clears the end flag and returns to page 1, so the reply replaces the whole list.
		isEnd = false;
		page = 1;
		findProductList();
	}

	/**
	 * This is the Gson shape of the reply; only its "rows" array is read.
	 */
	class Info {
		List<GoodsListInfo> rows;
	}
}
