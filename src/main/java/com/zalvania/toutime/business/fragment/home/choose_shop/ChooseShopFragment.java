/*
 * Shows the shop list on the home screen's choose-shop page and reloads it whenever the location,
 * area, sort or pull-to-refresh state changes. Every load goes through ChooseShopPresenter, which
 * calls back through ChooseShopView to fill the adapter, hide the loading animation or end a
 * refresh through an EventBus event. The fragment keeps the current sort, the area ids and the
 * last reference coordinates as strings. It relies on setHomeView being called before any click or
 * load-more completes. It also runs a two-step newbie guide flagged in shared preferences and
 * reports list position to HomePresenter's scroll logic.
 */
package com.zalvania.toutime.business.fragment.home.choose_shop;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.inner.GeoPoint;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.HomeShopListAdapter;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.business.fragment.home.HomeView;
import com.zalvania.toutime.custom.view.ListViewCustomForScrollView;
import com.zalvania.toutime.custom.view.NewbieGuideView;
import com.zalvania.toutime.entity.BDLocationEntity;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.ShopListEntity;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.SPUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressLint("ValidFragment")
public class ChooseShopFragment extends BaseFragment<ChooseShopPresenter>
		implements ChooseShopView {
	private TextView tvToClickCup;
	private LinearLayout llFilterTitle;
	private TextView tvAllArea;
	private TextView tvSort;
	private LinearLayout llLoding;
	private ImageView ivLoding;

	/**
	 * Set only through setHomeView; onClick and onPullToRefreshUpComplete dereference it.
	 */
	private HomeView homeView;
	private ListViewCustomForScrollView lvShopList;
	private HomeShopListAdapter homeShopListAdapter;

	/**
	 * Sort id sent as orderLine, replaced by setSortNameWithId and kept for every later reload.
	 */
	private String orderLine = "2";
	/**
	 * Area ids stay null, and are sent as null, until setAreaNameWithId sets them.
	 */
	private String cityHotId;
	private String cityChildHotId;
	/**
	 * Reference point for the distance check in locationSuccess; empty means no point stored yet.
	 * The presenter picks the request coordinates itself, so these are not sent with the list
	 * request.
	 */
	private String lat = "";
	private String lng = "";

	@Override
	protected View onCreate(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_click_cup, container,
				false);

		tvToClickCup = (TextView) view.findViewById(R.id.tvToClickCup);
		llFilterTitle = (LinearLayout) view.findViewById(R.id.llFilterTitle);
		tvAllArea = (TextView) view.findViewById(R.id.tvAllArea);
		tvSort = (TextView) view.findViewById(R.id.tvSort);
		llLoding = (LinearLayout) view.findViewById(R.id.llLoding);
		lvShopList = (ListViewCustomForScrollView) view
				.findViewById(R.id.lvShopList);

		batchSetOnClickListener(new View[] { tvToClickCup, tvAllArea, tvSort });

		homeShopListAdapter = new HomeShopListAdapter(getContext());
		lvShopList.setAdapter(homeShopListAdapter);

		// loading动画
		ivLoding = (ImageView) view.findViewById(R.id.ivLoding);
		// The loading image's drawable must be an AnimationDrawable or this cast throws; it keeps
		// running until a successful load stops it.
		AnimationDrawable animationDrawable = (AnimationDrawable) ivLoding
				.getDrawable();
		animationDrawable.start();

		return view;
	}

	@Override
	protected void initData() {
		// The first load does not wait for a location fix; it takes the same path as a failed fix
		// and requests the list with the current filters.
		locationFailure();
	}

	/**
	 * 新手指引单击点杯啦
	 */
	public void startGuideOne() {
		// The flag defaults to true, so the guide shows on first run. Dismissing step one clears
		// the flag and starts step two.
		boolean isFirstRun = SPUtils.getBoolean("IsFirstGuideStartboolean",
				true);
		if (isFirstRun) {
			NewbieGuideView newbieGuideView = new NewbieGuideView(
					getActivity(), NewbieGuideView.TYPE_COLLECT_ONE);
			newbieGuideView
					.addView(findViewById(R.id.tvToSelectShop), 1)
					.showWithListener(800, new NewbieGuide.OnGuideChangedListener() {
						@Override
						public void onShowed() {
						}

						@Override
						public void onRemoved() {
							SPUtils.putBoolean("IsFirstGuideStartboolean",
									false);

							startGuideTwo();
						}
					});
		}
	}

	/**
	 * 新手指引品牌
	 */
	public void startGuideTwo() {
		NewbieGuideView newbieGuideView = new NewbieGuideView(getActivity(), NewbieGuideView.TYPE_COLLECT_TWO);
		newbieGuideView.addView(findViewById(R.id.tvToClickCup), 1)
				.showWithListener(0,
				new NewbieGuide.OnGuideChangedListener() {
					@Override
					public void onShowed() {
					}

					@Override
					public void onRemoved() {
						// Step three is triggered by posting GO_GUIDE_THREE to the default
						// EventBus rather than by a direct call.
						EventBus.getDefault().post(new EventEntity(EventEntity.GO_GUIDE_THREE));
					}
				});
	}

	public void locationSuccess() {
		// On the first fix the point is stored and the list loads at once. Later fixes reload only
		// if the presenter finds the new fix beyond its distance limit from the stored point.
		if (lat != "" && lng != "") {
			GeoPoint beginPoint = new GeoPoint(Double.parseDouble(lat),
					Double.parseDouble(lng));
			GeoPoint arrivePoint = new GeoPoint(BDLocationEntity.getInstance()
					.getLat(), BDLocationEntity.getInstance().getLng());
			// The presenter calls spaceLimitIsBeyond only when the distance exceeds its limit;
			// otherwise nothing is reloaded.
			getPresenter().checkSpaceIsBeyond(this, beginPoint, arrivePoint);
		} else {
			// 初始化赋值
			lat = "" + BDLocationEntity.getInstance().getLat();
			lng = "" + BDLocationEntity.getInstance().getLng();

			getPresenter().requestShopList(ChooseShopFragment.this, orderLine,
					cityHotId, cityChildHotId, false);
		}
	}

	/**
	 * 当前接收地址显示成功
	 */
	public void selectReceiveLocationAddress() {
		// Reloads page one with the current filters; the presenter chooses the coordinates from
		// the selected receive address type.
		getPresenter().requestShopList(ChooseShopFragment.this, orderLine,
				cityHotId, cityChildHotId, false);
	}

	@Override
	public void spaceLimitIsBeyond(GeoPoint arrivePoint) {
		// Stores the new point as the reference for the next distance check, then reloads.
		lat = "" + arrivePoint.getLatitudeE6();
		lng = "" + arrivePoint.getLongitudeE6();
		getPresenter().requestShopList(ChooseShopFragment.this, orderLine,
				cityHotId, cityChildHotId, false);
	}

	public void locationFailure() {
		getPresenter().requestShopList(this, orderLine, cityHotId,
				cityChildHotId, false);
	}

	/**
	 * 地区过滤
	 */
	public void setAreaNameWithId(String cityName, int cityHotId,
			int cityChildHotId) {
		// Moves the reference point to the current fix, so the next location poll measures from
		// here.
		lat = "" + BDLocationEntity.getInstance().getLat();
		lng = "" + BDLocationEntity.getInstance().getLng();
		// Stored as strings so later sort, refresh and location reloads keep this area.
		this.cityHotId = "" + cityHotId;
		this.cityChildHotId = "" + cityChildHotId;
		getPresenter().requestShopList(ChooseShopFragment.this, orderLine,
				this.cityHotId, this.cityChildHotId, false);
		tvAllArea.setText(cityName);
	}

	/**
	 * 排序过滤
	 */
	public void setSortNameWithId(String sortName, int sortId) {
		lat = "" + BDLocationEntity.getInstance().getLat();
		lng = "" + BDLocationEntity.getInstance().getLng();
		// Stored so later area, refresh and location reloads keep this sort.
		this.orderLine = "" + sortId;
		getPresenter().requestShopList(ChooseShopFragment.this, orderLine,
				cityHotId, cityChildHotId, false);
		tvSort.setText(sortName);
	}

	/**
	 * 刷新时定位
	 */
	public void pullToRefreshDown() {
		lat = "" + BDLocationEntity.getInstance().getLat();
		lng = "" + BDLocationEntity.getInstance().getLng();

		// true routes the response to onPullToRefreshDownComplete, so the refresh animation ends
		// there.
		getPresenter().requestShopList(ChooseShopFragment.this, orderLine,
				cityHotId, cityChildHotId, true);
	}

	public void pullToRefreshUp() {
		lat = "" + BDLocationEntity.getInstance().getLat();
		lng = "" + BDLocationEntity.getInstance().getLng();

		// Loads the next page; the presenter appends it to its cached list and returns the whole
		// list.
		getPresenter().requestShopListMore(ChooseShopFragment.this, orderLine,
				cityHotId, cityChildHotId);
	}

	@Override
	public void requestShopListSuccess(List<ShopListEntity> shopListEntities) {
		// The adapter receives the full list each time; after a load-more this is the presenter's
		// accumulated list.
		homeShopListAdapter.notifyDataSetChanged(shopListEntities);

		// The loading indicator ends on the first successful load; later loads repeat the same
		// calls.
		AnimationDrawable animationDrawable = (AnimationDrawable) ivLoding
				.getDrawable();
		animationDrawable.stop();
		llLoding.setVisibility(View.GONE);
	}

	@Override
	public void onPullToRefreshDownComplete(
			List<ShopListEntity> shopListEntities) {
		// 关闭刷新动画
		EventBus.getDefault().post(new EventEntity(EventEntity.PULL_TO_REFRESH_COMPLETE));

		requestShopListSuccess(shopListEntities);
	}

	@Override
	public void onPullToRefreshUpComplete(List<ShopListEntity> shopListEntities) {
		// 关闭刷新动画
		EventBus.getDefault().post(new EventEntity(EventEntity.PULL_TO_REFRESH_COMPLETE));

		requestShopListSuccess(shopListEntities);

		// After a load-more, pull-to-refresh is turned off until HomePresenter.offsetListViewMath
		// sets it again on the next scroll.
		homeView.setPullToRefreshStatus(PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 * On failure only the refresh animation ends; the list and the loading panel are left as they
	 * were.
	 */
	@Override
	public void requestShopListFailure() {
		// 关闭刷新动画
		EventBus.getDefault().post(new EventEntity(EventEntity.PULL_TO_REFRESH_COMPLETE));
	}

	/**
	 * 获取过滤Title的Y
	 */
	public int getFilterTitleRawY() {
		// getLocationOnScreen fills x and then y. Index 1 is the bar's screen y, which
		// HomePresenter compares with the status bar plus title bar height.
		int[] location = new int[2];
		llFilterTitle.getLocationOnScreen(location);
		return location[1];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 点杯啦
		 */
		case R.id.tvToClickCup:
			homeView.clickCup();
			break;

		/**
		 * 选择地区
		 */
		case R.id.tvAllArea:
			// Asks the home view to scroll to the filter first, then opens the matching drawer.
			homeView.scrollToOpenFilter();
			homeView.openLocationAreaDrawer();
			break;

		/**
		 * 排序
		 */
		case R.id.tvSort:
			homeView.scrollToOpenFilter();
			homeView.openLocationSortDrawer();
			break;
		}
	}

	/**
	 * Used by HomePresenter.offsetListViewMath to decide scroll hand-over and whether
	 * pull-to-refresh is allowed.
	 */
	public boolean isFirstItemVisible() {
		return lvShopList.isFirstItemVisible();
	}

	public boolean isBottomItemVisiable() {
		return lvShopList.isBottomItemVisiable();
	}

	/** Scroll ListView **/
	public void scrollListView(int y) {
		// Forwards the outer scroll delta to the list as a smooth scroll.
		lvShopList.smoothScrollBy(y);
	}

	public void setHomeView(HomeView homeView) {
		this.homeView = homeView;
	}
}
