/*
 * Callbacks the home screen implements so HomePresenter and the choose-shop fragment can push
 * data, location events, filter and drawer changes, title colour and pull-to-refresh mode into it.
 */
package com.zalvania.toutime.business.fragment.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.CityFilterEntity;
import com.zalvania.toutime.entity.HomeBannerEntity;

import java.util.List;

public interface HomeView extends BaseView {
	void bannerRequestSuccess(List<HomeBannerEntity> bannerEntities);

	void cityHotDataRequestSuccess(CityFilterEntity cityFilterEntity);

	/**
	 * 定位成功
	 */
	void locationSuccess();

	void scrollToOpenFilter();

	/**
	 * 设置过滤Title 的 状态
	 */
	void closeLocationFilter();

	void openLocationFilter();

	/**
	 * Receives a colour int already blended by HomePresenter from the scroll offset.
	 */
	void editTitleBarColor(int newColorByStartEndColor);

	void clickCup();

	void chooseShop();

	/**
	 * 开启侧边抽屉
	 */
	void openLocationAreaDrawer();

	void openLocationSortDrawer();

	void closeLocationAreaOrSortDrawer();

	boolean isFloatFilterTitle();

	/**
	 * 设置下拉刷新状态
	 */
	void setPullToRefreshStatus(PullToRefreshBase.Mode disabled);
}
