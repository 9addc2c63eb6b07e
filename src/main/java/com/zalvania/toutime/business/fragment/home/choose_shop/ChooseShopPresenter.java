/*
 * Loads the shop list page by page for the choose-shop screen. requestShopList restarts at page 1
 * and replaces the cached list, while requestShopListMore advances the page and appends to that
 * list. Both take the GPS fix as coordinates when the receive-address type is 1, and otherwise the
 * selected receive address. checkSpaceIsBeyond compares two points against a distance limit and
 * asks the view to reload when the limit is exceeded.
 */
package com.zalvania.toutime.business.fragment.home.choose_shop;

import com.baidu.mapapi.model.inner.GeoPoint;
import com.zalvania.toutime.base.BaseApp;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.business.receive_address.MapModel;
import com.zalvania.toutime.entity.BDLocationEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.ShopListEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

public class ChooseShopPresenter extends BasePresenter<ChooseShopModel> {
	/**
	 * 1-based page of the latest request; reset by requestShopList and increased by
	 * requestShopListMore.
	 */
	private int currentPageIndex = 1;
	/**
	 * List last handed to the view: replaced on a fresh load and appended to on load-more.
	 */
	private List<ShopListEntity> shopListEntities;
	private MapModel mapModel = new MapModel();
	/**
	 * Distance threshold for mathTwoDotsSpace; a distance of 501 triggers a reload, but exactly
	 * 500 does not.
	 */
	private int spaceLimit = 500;// 切换门店范围

	/**
	 * 请求商铺列表
	 */
	public void requestShopList(final ChooseShopView chooseShopView,
			String orderLine, String cityHotId, String cityChildHotId,
			final boolean isPullToRefresh) {
		// A fresh load always starts again from the first page.
		currentPageIndex = 1;

		String lat;
		String lng;
		// 1: GPS定位地址
		if (BaseApp.getBaseApp().getReceiveAddressType() == 1) {
			lat = "" + BDLocationEntity.getInstance().getLat();
			lng = "" + BDLocationEntity.getInstance().getLng();
		} else {
			lat = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lat;
			lng = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lng;
		}

		getModel().requestShopList("" + currentPageIndex, orderLine, cityHotId,
				cityChildHotId, lat, lng,
				new HttpCallBack2<ShopListEntity>() {
					@Override
					public void onSuccess(HttpClientEntity2 httpClientEntity,
							ShopListEntity shopListEntities) {
						// ifpullToRefresh动画(下拉)
						if (isPullToRefresh) {
							chooseShopView
									.onPullToRefreshDownComplete(shopListEntities.shopList);
						} else {
							chooseShopView
									.requestShopListSuccess(shopListEntities.shopList);
						}

						// Cached after the view is updated so a later load-more can append to it.
						ChooseShopPresenter.this.shopListEntities = shopListEntities.shopList;
					}

					@Override
					public void onFailure(HttpClientEntity2 httpClientEntity) {
						// 关闭刷新动画
						chooseShopView.requestShopListFailure();
					}
				});
	}

	public void requestShopListMore(final ChooseShopView chooseShopView,
			String orderLine, String cityHotId, String cityChildHotId) {
		currentPageIndex++;
		// Captured so a failure only undoes its own increment if no later load-more or reset has
		// changed the page since.
		final int requestedPageIndex = currentPageIndex;

		String lat;
		String lng;
		// 1: GPS定位地址
		if (BaseApp.getBaseApp().getReceiveAddressType() == 1) {
			lat = "" + BDLocationEntity.getInstance().getLat();
			lng = "" + BDLocationEntity.getInstance().getLng();
		} else {
			lat = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lat;
			lng = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lng;
		}

		getModel().requestShopList("" + currentPageIndex, orderLine, cityHotId,
				cityChildHotId, lat, lng,
				new HttpCallBack2<ShopListEntity>() {
					@Override
					public void onSuccess(HttpClientEntity2 httpClientEntity,
							ShopListEntity shopListEntities) {
						// Null until a fresh load succeeds; in that case the first page loaded
						// here becomes the cache.
						if (ChooseShopPresenter.this.shopListEntities == null) {
							ChooseShopPresenter.this.shopListEntities = shopListEntities.shopList;
						} else {
							ChooseShopPresenter.this.shopListEntities
									.addAll(shopListEntities.shopList);
						}

						chooseShopView
								.onPullToRefreshUpComplete(ChooseShopPresenter.this.shopListEntities);
					}

					@Override
					public void onFailure(HttpClientEntity2 httpClientEntity) {
						// For example, a request for page 3 fails while the counter is still 3, so
						// it drops back to 2 and the next load-more asks for 3 again.
						if (currentPageIndex == requestedPageIndex) {
							currentPageIndex--;
						}
						// 关闭刷新动画
						chooseShopView.requestShopListFailure();
					}
				});
	}

	/**
	 * 定位切换门店
	 */
	public void checkSpaceIsBeyond(ChooseShopView chooseShopView,
			GeoPoint beginPoint, GeoPoint arrivePoint) {
		mapModel.setContext(getContext());
		// Distance from the map model between the stored reference point and the new fix.
		double space = mapModel.mathTwoDotsSpace(beginPoint, arrivePoint);
		if (space > spaceLimit) {
			chooseShopView.spaceLimitIsBeyond(arrivePoint);
		}
	}
}
