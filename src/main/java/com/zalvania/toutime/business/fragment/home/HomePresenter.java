/*
 * Drives the home screen. It fetches banner and hot-city data through the model and hands each
 * result to a HomeView, and it polls location on a Handler every 30 seconds until
 * closeLocationLooper clears the queue. It also gates banner actions on a logged-in user and on
 * server-side switches, and turns the scroll position into title-bar colour, filter-bar visibility
 * and pull-to-refresh mode. coordinateYMath and offsetListViewMath are the scroll entry points,
 * and they only act on the pages named in their checks. The only state kept between calls is the
 * map model and the polling handler.
 */
package com.zalvania.toutime.business.fragment.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.custom.MyScrollView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.HomeBannerPageAdapter;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.business.fragment.home.choose_shop.ChooseShopFragment;
import com.zalvania.toutime.business.receive_address.MapModel;
import com.zalvania.toutime.entity.CityFilterEntity;
import com.zalvania.toutime.entity.HomeBannerEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.SwitchInfoEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.ColorUtil;
import com.zalvania.toutime.utils.DensityUtil;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeModel> {
	/**
	 * Created in initPresenter; locationLooper gives it the presenter's context each time polling
	 * starts.
	 */
	private MapModel mapModel;
	/**
	 * Polling handler, null until the first locationLooper call and replaced by each later one.
	 */
	private Handler handler;
	/**
	 * Scroll distance over which the title bar fades fully, so a y of 250 gives an offset of 0.5.
	 */
	private int offsetSize = 500;// 偏移量
	/**
	 * Delay in milliseconds between location polls.
	 */
	private long locationScanSpan = 30000;// 请求次数间隔 30秒

	@Override
	protected void initPresenter() {
		mapModel = new MapModel();
	}

	/**
	 * Only success is forwarded here; the view receives the banner list as the model delivers it.
	 */
	public void getBannerData(final HomeView homeView) {
		getModel().getBannerData(new HttpCallBack2<List<HomeBannerEntity>>() {
			@Override
			public void onSuccess(HttpClientEntity2 httpClientEntity,
					List<HomeBannerEntity> entity) {
				homeView.bannerRequestSuccess(entity);
			}
		});
	}

	/**
	 * Same pattern as the banner request: the city filter data goes straight to the view on
	 * success.
	 */
	public void getCityHotData(final HomeView homeView) {
		getModel().getCityHotData(new HttpCallBack2<CityFilterEntity>() {
			@Override
			public void onSuccess(HttpClientEntity2 httpClientEntity,
					CityFilterEntity entity) {
				homeView.cityHotDataRequestSuccess(entity);
			}
		});
	}

	/**
	 * 定位轮询
	 */
	public void locationLooper(final HomeView homeView) {
		// Set on every start so the map model works with the presenter's current context.
		mapModel.setContext(getContext());
		// Removes any pending poll from an earlier loop before the field is replaced, so two loops
		// never run at once.
		closeLocationLooper();

		// Each message makes one location request and then schedules the next one locationScanSpan
		// later, so polling repeats until the pending message is removed.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				requestLocation(homeView);

				handler.sendMessageDelayed(Message.obtain(), locationScanSpan);
			}
		};
		// The first request goes out at once rather than after a delay.
		handler.sendMessage(Message.obtain());
	}

	/**
	 * 定位请求
	 */
	public void requestLocation(final HomeView homeView) {
		// Each call starts a single location request; the view is only told that a fix arrived,
		// and the BDLocation itself is not passed on.
		mapModel.requestLocationByLatLong(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				homeView.locationSuccess();
			}
		});
	}

	/**
	 * 关闭定位请求轮询
	 */
	public void closeLocationLooper() {
		// Message.obtain() gives what = 0, so removing what 0 drops the pending poll and nothing
		// reschedules it.
		if (handler != null)
			handler.removeMessages(0);
	}

	/**
	 * 检测邀请开关
	 */
	public void findInviteSwitch(final HomeBannerView homeBannerView,
			final int bannerType) {
		// Without a logged-in user no request is made; only a toast is shown.
		if (UserInfoEntity.getUserInfo() == null) {
			Toast.makeText(getContext(), "请您先登录", Toast.LENGTH_SHORT).show();
		} else {
			getModel().getInviteSwitch(UserInfoEntity.getUserInfo().userId,
					new HttpCallBack2<SwitchInfoEntity>() {
						@Override
						public void onSuccess(
								HttpClientEntity2 httpClientEntity,
								SwitchInfoEntity switchInfoEntity) {
							// A recharge-50 banner checks the recharge switch and an invite banner the
							// invite switch. Any other type checks chargeSwitch, where 0 goes to
							// goToRechargeBeacon rather than a toast.
							if (bannerType == HomeBannerPageAdapter.BANNER_TYPE_RECHARGE_50) {
								// 0 means the recharge offer is off, and the toast shows the
								// message supplied with the switch data.
								if (switchInfoEntity.chargeFifitySwitch == 0) {
									Toast.makeText(
											getContext(),
											switchInfoEntity.chargeFifitySwitchMsg,
											Toast.LENGTH_SHORT).show();
								} else {
									homeBannerView.goToRecharge();
								}
							} else if (bannerType == HomeBannerPageAdapter.BANNER_TYPE_INVITE_FRIEND) {
								if (switchInfoEntity.inviteSwitch == 0) {
									Toast.makeText(getContext(), "活动已关闭",
											Toast.LENGTH_SHORT).show();
								} else {
									homeBannerView.goToShareFriend();
								}
							} else {
								if (switchInfoEntity.chargeSwitch == 0) {
									homeBannerView.goToRechargeBeacon();
								} else {
									homeBannerView.showFirstRechargeDialog();
								}
							}
						}
					});
		}
	}

	/**
	 * Called on scroll: y drives the title colour, and filterTitleRawY, the filter bar's screen y,
	 * drives whether the floating filter opens.
	 */
	public void coordinateYMath(HomeView homeView, int statusPageSelection,
			int y, int filterTitleRawY, int titleBarHeight) {
		mathTitleBarColor(homeView, statusPageSelection, y);
		mathLocationFilter(homeView, statusPageSelection, filterTitleRawY,
				titleBarHeight);
	}

	/**
	 * 计算TitleBar颜色渐变
	 */
	public void mathTitleBarColor(HomeView homeView, int statusPageSelection,
			int y) {
		if (statusPageSelection == HomeFragment.HOME_PAGE_CHOOSE_SHOP || statusPageSelection == HomeFragment.HOME_PAGE_CLICK_CUP) {
			// Fraction of the fade: y = 250 gives 0.5, and y = 800 gives 1.6, which is clamped to
			// 1 so the colour stops at white. Only the upper bound is clamped.
			float currentOffset = (float) y / offsetSize;

			if (currentOffset > 1f) {
				currentOffset = 1f;
			}

			// Blends from the transparent head colour toward white by currentOffset.
			homeView.editTitleBarColor(ColorUtil.getNewColorByStartEndColor(
					getContext(), currentOffset, R.color.head_transparent,
					R.color.white));
		}
	}

	/**
	 * 计算偏移位置
	 */
	public void mathLocationFilter(HomeView homeView, int statusPageSelection,
			int filterTitleRawY, int titleBarHeight) {
		// 是否显示二级Menu
		if (statusPageSelection == HomeFragment.HOME_PAGE_CHOOSE_SHOP) {
			// Bottom edge of the title bar in screen coordinates, found as status bar height plus
			// title bar height.
			int rlTitleBarY = DensityUtil.getStatusBarHeight(getContext())
					+ titleBarHeight;
			// The two tests are exact complements, so exactly one fires per call. For example,
			// with 50 + 100 = 150, a filter bar at 140 opens the floating filter and one at 151
			// closes it.
			if (filterTitleRawY <= rlTitleBarY) {
				homeView.openLocationFilter();
			}
			if (filterTitleRawY > rlTitleBarY) {
				homeView.closeLocationFilter();
			}
		}
	}

	/**
	 * Count ListView about MyScrollView's distance!
	 */
	public void offsetListViewMath(HomeView homeView, int statusPageSelection,
			int y, MyScrollView myScrollView, ChooseShopFragment chooseShopFragment) {
		// When the outer scroll view is at its bottom and the list can still move in the direction
		// of y, the scroll is handed to the list; otherwise the outer view keeps it.
		if (statusPageSelection == HomeFragment.HOME_PAGE_CHOOSE_SHOP) {
			// A negative y hands over only while the list's last item is hidden, and a positive y
			// only while its first item is hidden.
			if (y < 0 && myScrollView.isBottom()
					&& !chooseShopFragment.isBottomItemVisiable()) {
				myScrollView.setCloseScrollViewOpenListView(true);
				chooseShopFragment.scrollListView(y);
			} else if (y > 0 && myScrollView.isBottom()
					&& !chooseShopFragment.isFirstItemVisible()) {
				myScrollView.setCloseScrollViewOpenListView(true);
				chooseShopFragment.scrollListView(y);
			} else {
				myScrollView.setCloseScrollViewOpenListView(false);
			}

			// Pull-to-refresh is allowed only at the two ends: outer view at the top with the
			// first item shown, or outer view at the bottom with the last item shown. Anywhere
			// between, it is disabled.
			if (myScrollView.isTop() && chooseShopFragment.isFirstItemVisible()) {
				homeView.setPullToRefreshStatus(PullToRefreshBase.Mode.BOTH);
			} else if (myScrollView.isBottom()
					&& chooseShopFragment.isBottomItemVisiable()) {
				homeView.setPullToRefreshStatus(PullToRefreshBase.Mode.BOTH);
			} else {
				homeView.setPullToRefreshStatus(PullToRefreshBase.Mode.DISABLED);
			}
		}
	}
}
