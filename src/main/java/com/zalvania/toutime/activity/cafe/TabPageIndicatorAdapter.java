/*
 * Feeds a pager with one ItemFragment per goods class. Each class's productlist is turned into
 * JSON and passed in the fragment's arguments under "productlist", and the class name becomes the
 * tab title.
 */
package com.zalvania.toutime.activity.cafe;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.google.gson.Gson;
import old.project.fragment.ItemFragment;
import old.project.entity.GoodsListInfo;

import java.util.List;

public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

	Gson gson = new Gson();
	Context context;
	private final List<GoodsListInfo> mGoodsListInfos;

	public TabPageIndicatorAdapter(FragmentManager fm, Context context,
			List<GoodsListInfo> mGoodsListInfos) {
		super(fm);
		this.context = context;
		this.mGoodsListInfos = mGoodsListInfos;
		
		gson = new Gson();
	}

	@Override
	public Fragment getItem(int position) {
		ItemFragment fragment = new ItemFragment();
		Bundle args = new Bundle();
		// A new fragment is built on each call; position must lie within mGoodsListInfos, whose
		// size getCount reports.
		args.putString("productlist",
				gson.toJson(mGoodsListInfos.get(position).productlist));
		fragment.setArguments(args);
		return fragment;
	}

	private String num;

	/**
	 * Callback for reporting a quantity for a product id, kept through the setter below.
	 */
	public interface TabPageCallback {
		void addProductNum(String productId, String num);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mGoodsListInfos.get(position).productClassName;
	}

	@Override
	public int getCount() {
		return mGoodsListInfos.size();
	}

	private TabPageCallback mTabPageCallback;

	public TabPageCallback getmTabPageCallback() {
		return mTabPageCallback;
	}

	public void setmTabPageCallback(TabPageCallback mTabPageCallback) {
		this.mTabPageCallback = mTabPageCallback;
	}

}
