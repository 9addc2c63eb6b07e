/*
 * Hosts the home screen: a banner carousel with dot indicator and auto-play, a pull-to-refresh
 * scroll area, a location line, a location/sort filter, and three tab buttons that switch between
 * four child fragments sharing one container. initView binds views, adds all four children, shows
 * the shop page and wires scroll, filter and refresh callbacks. initData registers on EventBus and
 * asks HomePresenter for banners and filter data; the presenter answers through the HomeView
 * callbacks here. Scroll math is delegated to the presenter, which calls back into the title-bar
 * and filter methods. EventBus events drive location text, refresh completion and address changes.
 */
package com.zalvania.toutime.business.fragment.home;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.custom.MyScrollView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.HomeBannerPageAdapter;
import com.zalvania.toutime.adapter.OnPageChangeListenerAdaptive;
import com.zalvania.toutime.base.BaseApp;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.business.fragment.home.choose_shop.ChooseShopFragment;
import com.zalvania.toutime.business.fragment.home.click_cup.ClickCupFragment;
import com.zalvania.toutime.business.fragment.home.do_cup.DoCupFragment;
import com.zalvania.toutime.business.fragment.home.filter.LocationFilterLayout;
import com.zalvania.toutime.business.fragment.home.see.SeeFragment;
import com.zalvania.toutime.business.key_search.KeySearchActivity;
import com.zalvania.toutime.business.receive_address.select.SelectReceiveAddressActivity;
import com.zalvania.toutime.entity.BDLocationEntity;
import com.zalvania.toutime.entity.CityFilterEntity;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.HomeBannerEntity;
import com.zalvania.toutime.entity.ReceiveAddressEntity;
import com.zalvania.toutime.utils.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Scroll and refresh callbacks act on chooseShopFragment, whichever page is visible; only page
 * switching uses the other three children.
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {
    private ViewPager vpBanner;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private MyScrollView refreshableView;
    private LinearLayout llBannerCircleContainer;
    private ImageView ivSolidCircle;
    private TextView tvLocation;
    private RelativeLayout rlClickCup;
    private TextView tvClickCup;
    private RelativeLayout rlSee;
    private TextView tvSee;
    private RelativeLayout rlDoCup;
    private TextView tvDoCup;
    //之前选择的是点饮品(true)还是菁莪(false)
    private boolean isChooseShop = true;
    //首先判断是哪个界面type(点饮品,菁莪)
    private int currentPageType = HOME_PAGE_CHOOSE_SHOP;
    /**
     * Page types for replaceDrawable; CHOOSE_SHOP and CLICK_CUP both highlight the rlClickCup tab
     * and differ only in the fragment shown.
     */
    public static final int HOME_PAGE_CHOOSE_SHOP = 0;
    public static final int HOME_PAGE_CLICK_CUP = 1;
    public static final int HOME_PAGE_SEE = 2;
    public static final int HOME_PAGE_DO_CUP = 3;
    //标题栏
    private RelativeLayout rlTitleBar;
    private HomeBannerPageAdapter homeBannerPageAdapter;
    //banner自动播放
    private Handler handler;
    //当前banner的索引
    private int bannerIndex = 0;
    private LinearLayout llLocation;
    private ChooseShopFragment chooseShopFragment;
    private ClickCupFragment clickCupFragment;
    private SeeFragment seeFragment;
    private DoCupFragment doCupFragment;

    private LocationFilterLayout locationFilter;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void initView() {
        // initFragment must run before chooseShop, because replaceDrawable hides and shows the
        // four child fragments and would fail if they were still null.
        rlTitleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
        vpBanner = (ViewPager) findViewById(R.id.vpBanner);
        llBannerCircleContainer = (LinearLayout) findViewById(R.id.llBannerCircleContainer);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        refreshableView = pullToRefreshScrollView.getRefreshableView();
        ivSolidCircle = (ImageView) findViewById(R.id.ivSolidCircle);
        llLocation = (LinearLayout) findViewById(R.id.llLocation);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        rlClickCup = (RelativeLayout) findViewById(R.id.rlClickCup);
        tvClickCup = (TextView) findViewById(R.id.tvClickCup);
        rlSee = (RelativeLayout) findViewById(R.id.rlSee);
        tvSee = (TextView) findViewById(R.id.tvPay);
        rlDoCup = (RelativeLayout) findViewById(R.id.rlDoCup);
        tvDoCup = (TextView) findViewById(R.id.tvDoCup);
        locationFilter = (LocationFilterLayout) findViewById(R.id.locationFilter);
        // ivSearch is passed by id while the rest are passed as views; all taps arrive in onClick.
        batchSetOnClickListener(new View[]{rlTitleBar, llLocation, rlClickCup, rlSee, rlDoCup});
        batchSetOnClickListener(new int[]{R.id.ivSearch});
        initFragment();
        chooseShop();
        // Raw scroll position goes to coordinateYMath with the filter title's on-screen Y and the
        // title bar height; the offset callback goes to offsetListViewMath with the scroll view
        // and shop fragment.
        refreshableView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                //监听总高度
                getPresenter().coordinateYMath(HomeFragment.this, currentPageType, scrollY, chooseShopFragment.getFilterTitleRawY(), rlTitleBar.getHeight());
            }

            @Override
            public void onOffset(int scrollY) {
                //监听偏移量
                //判断点饮品或者菁莪
                getPresenter().offsetListViewMath(HomeFragment.this, currentPageType, scrollY, refreshableView, chooseShopFragment);
            }
        });
        // The filter reports only indices, so the names and ids are looked up again in the
        // filter's own lists before they are passed to the shop fragment.
        locationFilter.setOnFilterRuleChangeListenet(new LocationFilterLayout.OnFilterRuleChangeListenet() {
            @Override
            public void onAreaChange(int currentFirstStageIndex,int currentSelectedIndex) {
                // Area is two-level: the first index picks a hot city and the second its child
                // city; the child's name and both ids are passed.
                chooseShopFragment.setAreaNameWithId(locationFilter.getCityHotFilterEntities().get(currentFirstStageIndex).childCity.get(currentSelectedIndex).cityName,locationFilter.getCityHotFilterEntities().get(currentFirstStageIndex).cityHotId,locationFilter.getCityHotFilterEntities().get(currentFirstStageIndex).childCity.get(currentSelectedIndex).cityHotId);
            }

            @Override
            public void onSortChange(int selectedIndex) {
                chooseShopFragment.setSortNameWithId(locationFilter.getCitySortFilterEntities().get(selectedIndex).orderName,locationFilter.getCitySortFilterEntities().get(selectedIndex).orderValue);
            }
        });
        // Both refresh directions reload the shop fragment; the title bar is hidden from the start
        // of a pull-down until it stops.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                chooseShopFragment.pullToRefreshDown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                chooseShopFragment.pullToRefreshUp();
            }

            @Override
            public void onPullDownToRefreshStart() {
                rlTitleBar.setVisibility(View.GONE);
            }

            @Override
            public void onPullDownToRefreshStop() {
                rlTitleBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化基础Fragment
     */
    private void initFragment() {
        // Only the shop and click-cup fragments get the HomeView back-reference; all four are
        // added to flHomeContainer in one transaction and later toggled with hide/show.
        chooseShopFragment = new ChooseShopFragment();
        chooseShopFragment.setHomeView(this);
        clickCupFragment = new ClickCupFragment();
        clickCupFragment.setHomeView(this);
        seeFragment = new SeeFragment();
        doCupFragment = new DoCupFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.flHomeContainer, chooseShopFragment);
        fragmentTransaction.add(R.id.flHomeContainer, clickCupFragment);
        fragmentTransaction.add(R.id.flHomeContainer, seeFragment);
        fragmentTransaction.add(R.id.flHomeContainer, doCupFragment);
        fragmentTransaction.commit();
    }


    @Override
    protected void initData() {
        //初始化bus
        EventBus.getDefault().register(this);
        //请求banner图
        getPresenter().getBannerData(HomeFragment.this);
        //请求筛选条件
        getPresenter().getCityHotData(this);
    }

    public void startGuideOne(){
        chooseShopFragment.startGuideOne();
    }

    @Override
    public void cityHotDataRequestSuccess(CityFilterEntity cityFilterEntity) {
        locationFilter.setCityHotData(cityFilterEntity.sortList,cityFilterEntity.hotCity);
    }

    /**
     * EventBus delivers events to this method on the main thread by its name, so views can be
     * touched directly.
     */
    public void onEventMainThread(EventEntity eventEntity) {
        switch (eventEntity.getEventId()) {
            case EventEntity.LOCATION_PERMISSION_SUCCESS:
                //定位成功
                if (BaseApp.getBaseApp().getReceiveAddressType() == 1) {
                    getPresenter().locationLooper(this);
                }
                break;
            case EventEntity.LOCATION_PERMISSION_FAILURE:
                chooseShopFragment.locationFailure();
                break;
            case EventEntity.PULL_TO_REFRESH_COMPLETE:
                //停止PullToRefresh刷新
                pullToRefreshScrollView.onRefreshComplete();
                break;
            case EventEntity.SELECT_ADDRESS_SUCCESS:
                // Type 1 shows the located address; any other type stops the location looper and
                // shows the selected receive address and area joined together.
                int type = BaseApp.getBaseApp().getReceiveAddressType();
                if (type == 1) {
                    tvLocation.setText(BDLocationEntity.getInstance().getAddress());
                } else {
                    getPresenter().closeLocationLooper();
                    ReceiveAddressEntity currentSelectReceiveAddress = BaseApp.getBaseApp().getCurrentSelectReceiveAddress();
                    tvLocation.setText(currentSelectReceiveAddress.receiveAddress + currentSelectReceiveAddress.receiveArea);
                }
                // Runs for both address types, after tvLocation has been updated.
                chooseShopFragment.selectReceiveLocationAddress();
                break;
        }
    }

    @Override
    public void locationSuccess() {
        // Called back by the presenter when a location fix arrives.
        tvLocation.setText(BDLocationEntity.getInstance().getAddress());
        chooseShopFragment.locationSuccess();
    }

    /**
     * 设置上下拉刷新模式
     */
    @Override
    public void setPullToRefreshStatus(PullToRefreshBase.Mode pullToRefreshStatus) {
        pullToRefreshScrollView.setMode(pullToRefreshStatus);
    }

    /**
     * 选择商铺页面
     */
    @Override
    public void chooseShop() {
        // Marks the shop page as the one the rlClickCup tab returns to.
        replaceDrawable(HOME_PAGE_CHOOSE_SHOP);
        isChooseShop = true;
        refreshableView.setBottom(false);
    }

    /**
     * 有一杯拿铁在点你
     */
    @Override
    public void clickCup() {
        // Unlike chooseShop, this turns off pull-to-refresh; chooseShop does not set a mode
        // itself.
        replaceDrawable(HOME_PAGE_CLICK_CUP);
        //单独控制这个页面的偏移量
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        isChooseShop = false;
    }

    /**
     * 点看见
     */
    private void clickSee() {
        // Neither this nor doCup changes isChooseShop, so returning through rlClickCup goes back
        // to the last of the shop or click-cup pages.
        replaceDrawable(HOME_PAGE_SEE);
        //修改标题的背景
        rlTitleBar.setBackgroundResource(R.color.head_transparent);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * 买点什么再做杯
     */
    private void doCup() {
        replaceDrawable(HOME_PAGE_DO_CUP);
        rlTitleBar.setBackgroundResource(R.color.head_transparent);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void scrollToOpenFilter() {
        {
            // Scrolls so the filter title sits just under the title bar, one pixel further; e.g.
            // scrollY 100, rawY 600, status bar 50, title bar 120 gives 100+600-50-120+1 = 531.
            if (!locationFilter.isFloatFilterTitle()) {
                //过滤器没有悬停
                int offsetY = refreshableView.getScrollY() + chooseShopFragment.getFilterTitleRawY() - DensityUtil.getStatusBarHeight(getActivity())
                        - rlTitleBar.getHeight() + 1;
                refreshableView.smoothScrollTo(0, offsetY);
            }
        }
    }

    @Override
    public void openLocationFilter() {
        // Opening and closing the float filter are guarded so each runs only when the floating
        // state is the opposite one.
        if (!locationFilter.isFloatFilterTitle()) {
            locationFilter.showView();
        }
    }

    @Override
    public void closeLocationFilter() {
        if (locationFilter.isFloatFilterTitle()) {
            locationFilter.hideView();
        }
    }

    @Override
    public boolean isFloatFilterTitle() {
        return locationFilter.isFloatFilterTitle();
    }

    @Override
    public void openLocationAreaDrawer() {
        locationFilter.openLocationAreaDrawer();
    }

    @Override
    public void openLocationSortDrawer() {
        locationFilter.openLocationSortDrawer();
    }

    @Override
    public void closeLocationAreaOrSortDrawer() {
        locationFilter.closeLocationAreaOrSortDrawer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearch:
                KeySearchActivity.startThisActivity(getActivity());
                break;
            case R.id.llLocation:
                SelectReceiveAddressActivity.startThisActivity(getActivity());
                break;
            case R.id.rlClickCup:
                // The tab reopens the last of the two pages instead of always the shop page.
                if (isChooseShop) {
                    chooseShop();
                } else {
                    clickCup();
                }
                break;
            case R.id.rlSee:
                clickSee();
                break;
            case R.id.rlDoCup:
                doCup();
                break;
        }
    }

    /**
     * 替换左侧的复选按钮
     *
     * @param pageType
     */
    private void replaceDrawable(int pageType) {
        // Resets all three tabs to their unselected icon, text colour and background, then
        // highlights the tab for pageType.
        currentPageType = pageType;
        //先全部改为点击
        tvClickCup.setCompoundDrawables(null, getMyDrawable(R.drawable.icon_home_click_cup_p), null, null);
        tvSee.setCompoundDrawables(null, getMyDrawable(R.drawable.icon_home_see_p), null, null);
        tvDoCup.setCompoundDrawables(null, getMyDrawable(R.drawable.icon_home_do_cup_p), null, null);
        //修改字体颜色
        tvClickCup.setTextColor(getResources().getColor(R.color.first_page_text_size));
        tvSee.setTextColor(getResources().getColor(R.color.first_page_text_size));
        tvDoCup.setTextColor(getResources().getColor(R.color.first_page_text_size));
        //修改背景
        rlClickCup.setBackgroundResource(R.drawable.shape_solid_white_circle_top_6);
        rlSee.setBackgroundResource(R.drawable.shape_solid_white_circle_top_6);
        rlDoCup.setBackgroundResource(R.drawable.shape_solid_white_circle_top_6);
        // All four fragments are hidden, then the one for pageType is shown, in one commit; an
        // unknown pageType leaves every fragment hidden and no tab highlighted.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.hide(chooseShopFragment);
        fragmentTransaction.hide(clickCupFragment);
        fragmentTransaction.hide(seeFragment);
        fragmentTransaction.hide(doCupFragment);
        switch (pageType) {
            case HOME_PAGE_CHOOSE_SHOP:
                tvClickCup.setCompoundDrawables(null, getMyDrawable(R.drawable.icon_home_click_cup_n), null, null);
                tvClickCup.setTextColor(getResources().getColor(R.color.white));
                rlClickCup.setBackgroundResource(R.drawable.btn_home_click_cup);
                fragmentTransaction.show(chooseShopFragment);
                break;
            case HOME_PAGE_CLICK_CUP:
                tvClickCup.setCompoundDrawables(null, getMyDrawable(R.drawable.icon_home_click_cup_n), null, null);
                tvClickCup.setTextColor(getResources().getColor(R.color.white));
                rlClickCup.setBackgroundResource(R.drawable.btn_home_click_cup);
                fragmentTransaction.show(clickCupFragment);
                break;
            case HOME_PAGE_SEE:
                tvSee.setCompoundDrawables(null, getMyDrawable(R.drawable.icon_home_see_n), null, null);
                tvSee.setTextColor(getResources().getColor(R.color.white));
                rlSee.setBackgroundResource(R.drawable.btn_home_see);
                fragmentTransaction.show(seeFragment);
                break;
            case HOME_PAGE_DO_CUP:
                tvDoCup.setCompoundDrawables(null, getMyDrawable(R.drawable.icon_home_do_cup_n), null, null);
                tvDoCup.setTextColor(getResources().getColor(R.color.white));
                rlDoCup.setBackgroundResource(R.drawable.btn_home_do_cup);
                fragmentTransaction.show(doCupFragment);
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 获取图片
     *
     * @param resId
     * @return
     */
    protected Drawable getMyDrawable(int resId) {
        // setCompoundDrawables draws with the drawable's own bounds, so a 60dp square is set here;
        // without it the icons would not show at a size.
        Drawable mDrawable = getResources().getDrawable(resId);
        mDrawable.setBounds(0, 0, DensityUtil.dip2px(60), DensityUtil.dip2px(60));
        return mDrawable;
    }

    @Override
    public void editTitleBarColor(int color) {
        rlTitleBar.setBackgroundColor(color);
    }

    private int basicWidth;

    @Override
    public void bannerRequestSuccess(final List<HomeBannerEntity> homeBannerEntities) {
        // With no banners the method returns before creating the adapter, dots, listener or
        // handler, so nothing auto-plays.
        if (homeBannerEntities == null || homeBannerEntities.size() == 0) {
            return;
        }
        homeBannerPageAdapter = new HomeBannerPageAdapter(getActivity(), homeBannerEntities);
        vpBanner.setAdapter(homeBannerPageAdapter);
        // One hollow dot per banner, sized like the solid indicator, with a 5dp left gap on every
        // dot but the first.
        for (int i = 0; i < homeBannerEntities.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ivSolidCircle.getLayoutParams().width, ivSolidCircle.getLayoutParams().height);
            if (i != 0) {
                layoutParams.setMargins(DensityUtil.dip2px(5f), 0, 0, 0);
            }
            iv.setLayoutParams(layoutParams);
            iv.setImageResource(R.drawable.shape_border_white_circle_lucency);
            llBannerCircleContainer.addView(iv);
        }
        //获取实际的宽度
        llBannerCircleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llBannerCircleContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取基准宽度(只有一个圆点时没有间距)
                if (llBannerCircleContainer.getChildCount() > 1) {
                    // The spacing is the distance between the left edges of the first two dots
                    // (dot width plus the 5dp gap); with one dot it stays 0 and the indicator
                    // never moves.
                    basicWidth = llBannerCircleContainer.getChildAt(1).getLeft() - llBannerCircleContainer.getChildAt(0).getLeft();
                }
            }
        });
        //给viewPager设置索引改变监听
        vpBanner.addOnPageChangeListener(new OnPageChangeListenerAdaptive() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The solid dot follows the swipe: position 1, offset 0.5 and basicWidth 20px give
                // a left margin of 30px.
                int leftMargin = (int) ((position + positionOffset) * basicWidth);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivSolidCircle.getLayoutParams();
                params.leftMargin = leftMargin;
                ivSolidCircle.setLayoutParams(params);
                bannerIndex = position;
            }
        });
        //用Handler每5秒自动轮播Banner
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // With a single banner it neither advances nor reschedules, so auto-play stops
                // after the first message.
                if (homeBannerEntities.size() != 1) {
                    // Wraps to the first page: with 3 banners, index 2 becomes 3 % 3 = 0.
                    bannerIndex = ++bannerIndex % homeBannerEntities.size();
                    vpBanner.setCurrentItem(bannerIndex);
                    handler.sendMessageDelayed(Message.obtain(), 5000);
                }
            }
        };
        handler.sendMessageDelayed(Message.obtain(), 5000);
    }


    @Override
    public void onDestroy() {
        // Removing all pending messages stops the auto-play loop so it does not keep running after
        // the fragment is destroyed.
        super.onDestroy();
        //卸载总线
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
