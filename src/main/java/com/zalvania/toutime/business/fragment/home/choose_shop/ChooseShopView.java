/*
 * Callbacks ChooseShopPresenter uses to hand shop-list results, failures and a beyond-limit
 * location back to the screen.
 */
package com.zalvania.toutime.business.fragment.home.choose_shop;

import com.baidu.mapapi.model.inner.GeoPoint;
import com.zalvania.toutime.entity.ShopListEntity;

import java.util.List;

public interface ChooseShopView {

	void requestShopListSuccess(
			List<ShopListEntity> shopListEntities);

	void onPullToRefreshDownComplete(
			List<ShopListEntity> shopListEntities);

	void onPullToRefreshUpComplete(List<ShopListEntity> shopListEntities);

	void requestShopListFailure();

	/**
	 * Called with the new point only when it lies beyond the presenter's distance limit from the
	 * stored one.
	 */
	void spaceLimitIsBeyond(GeoPoint arrivePoint);

}
