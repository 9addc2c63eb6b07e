/*
 * Shows one shop's page: a header with the shop's details and up to four product tabs in a
 * ViewPager, with a bottom bar that totals the chosen items and opens checkout. initData reads the
 * shop id and sends the shop-info request. When that reply arrives as message 2, handleMessage
 * fills the header and may show the delivery-time popup. It then sends the product-list request,
 * whose reply, message 1, fills goodsListInfos and builds the tabs through pullDown. Each tab
 * fragment reports count changes back through a callback into Data, which recomputes allNum and
 * allPrice from goodsListInfos. The same fields feed the checkout intent; tapping the address or
 * phone runs a permission-gated location or call flow.
 */
package com.zalvania.toutime.ui.firstpage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.zalvania.permission.apply.AppSettingsDialog;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.CanScrollVerticallyDelegate;
import com.zalvania.toutime.OnFlingOverListener;
import com.zalvania.toutime.OnScrollChangedListener;
import com.zalvania.toutime.ScrollableLayout;
import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.cafe.ItemFourFragment;
import com.zalvania.toutime.activity.cafe.ItemFragment;
import com.zalvania.toutime.activity.cafe.ItemThreeFragment;
import com.zalvania.toutime.activity.cafe.ItemTwoFragment;
import com.zalvania.toutime.activity.cafe.OrderFirmActivity;
import com.zalvania.toutime.activity.cafe.ShoppingCartActivity;
import com.zalvania.toutime.adapter.ViewPagerAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import old.project.entity.GoodsListInfo;
import com.zalvania.toutime.entity.ProductListInfo;
import com.zalvania.toutime.entity.ShopDetailInfo;
import com.zalvania.toutime.entity.ShopListShopIdInfo;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.MeasureControlHeightUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.util.SizeUtil;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.RoundImageView;
import old.project.view.TabsLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Network replies come back on handler as Messages keyed by the int passed to JsonRunnable: 1 for
 * products, 2 for shop info, 103 and 104 for unfollow and follow. handleMessage dispatches on that
 * key.
 */
public class ProductShopListActivity extends BaseActivity implements ConfigurationFragmentCallbacks, View.OnClickListener,
		EasyPermissions.PermissionCallbacks {

	private ImageButton ibt_back;
	private TextView head_title;

	private View header;
	private LinearLayout ll_announce;
	private View view_announce;
	private ScrollableLayout mScrollableLayout;
	private TabsLayout tabs;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	private ItemFragment listViewFragment;
	private ItemTwoFragment listViewFragment2;
	private ItemThreeFragment listViewFragment3;
	private ItemFourFragment listViewFragment4;
	private Intent intent;
	private TextView tv_unm;
	private TextView tv_totle_money;
	private TextView tv_num;
	private TextView tv_product_location;
	private TextView tv_product_time;
	private TextView tv_product_announce;
	private TextView tv_product_phone;
	public RelativeLayout rl_bottom;
	/**
	 * Rebuilt on each checkout tap; holds the shop id together with the comma-joined ids of
	 * products whose cart count is above zero.
	 */
	private ShopListShopIdInfo idInfo;
	private TextView tv_count;
	/**
	 * Total item count over all categories; recomputed from scratch by Data and by the
	 * product-list reply, never adjusted incrementally.
	 */
	private int allNum;
	/**
	 * Sum of count times parsed productPrice over all products; shown in tv_totle_money and sent
	 * to checkout as "price".
	 */
	private float allPrice;
	private Info mInfo;
	private Info2 mInfo2;
	private ArrayList<BaseFragment> listFragment = new ArrayList<BaseFragment>();
	private static final String ARG_LAST_SCROLL_Y = "LastScrollY";
	private CardView cv_one;
	public ImageView iv_cart;
	private ImageView iv_attention;
	private LocationManager locManager;
	private LocationClient mLocClient;
	/**
	 * True when the shop is followed; set from isCollection or a follow/unfollow reply, and it
	 * decides whether the follow button sends an add or a delete.
	 */
	private boolean flag;
	/**
	 * Becomes true when the shop's sendMsg contains "隔江" and is passed to checkout as "isGeJiang";
	 * it is never reset to false.
	 */
	private boolean isGeJiang = false;
	
	/**
	 * Pre-incremented for every fragment pullDown creates and passed to newInstance, so each
	 * created fragment gets a value larger than any before it.
	 */
	int again = 1;

	/**
	 * Product categories from the latest product-list reply; the index of a category equals the
	 * index of the tab built for it, which is how Data maps a fragment's num back to its category.
	 */
	List<GoodsListInfo> goodsListInfos = new ArrayList<GoodsListInfo>();
	public ImageView iv_carts;
	/**
	 * Passed to LocationClientOption.setScanSpan as the repeat interval of location updates.
	 */
	private final int DISTANCE = 10000;

	ImageView img_isVerification, iv_milk;
	private RoundImageView img_cafeShop_logo;
	TextView tv_shop_name, tv_preferentialContent;
	TextView tv_commentAverage, tv_totalSales, tv_typeMilk, tv_serviceTime, tv_fromtPrice, tv_distance, tv_shipment,
			tv_address;
	RatingBar rat_commentAverage;
	Gson gson = new Gson();
	/**
	 * Overwritten with each received location fix.
	 */
	private double lat;
	private double lon;
	/**
	 * Empty until the shop-info reply sets it; used for the title, passed to every tab fragment,
	 * and carried into the relaunch intent in onRestart.
	 */
	private String shopName = "";
	/**
	 * Read from the "shopId" intent extra and sent with every shop, product and follow request.
	 */
	private String shopId = "";
	List<ShopListShopIdInfo> myproList = new ArrayList<ShopListShopIdInfo>();

	/**
	 * Binds the views. The scroll layout's bottom padding is the bottom bar's measured height
	 * minus 10dp, so the list scrolls clear of the bar while the two overlap by 10dp.
	 */
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_product_list);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);

		header = findViewById(R.id.ll_head);
		tabs = (TabsLayout) findViewById(R.id.tabs);
		img_cafeShop_logo = (RoundImageView) findViewById(R.id.img_cafeShop_logo);
		img_isVerification = (ImageView) findViewById(R.id.img_isVerification);
		iv_milk = (ImageView) findViewById(R.id.iv_milk);

		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_commentAverage = (TextView) findViewById(R.id.tv_commentAverage);
		tv_totalSales = (TextView) findViewById(R.id.tv_totalSales);
		tv_serviceTime = (TextView) findViewById(R.id.tv_serviceTime);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_typeMilk = (TextView) findViewById(R.id.tv_typeMilk);
		tv_shipment = (TextView) findViewById(R.id.tv_shipment);
		tv_address = (TextView) findViewById(R.id.tv_address);

		tv_preferentialContent = (TextView) findViewById(R.id.tv_preferentialContent);

		rat_commentAverage = (RatingBar) findViewById(R.id.rat_commentAverage);

		tv_fromtPrice = (TextView) findViewById(R.id.tv_fromtPrice);

		tv_product_location = (TextView) findViewById(R.id.tv_product_location);
		tv_product_phone = (TextView) findViewById(R.id.tv_product_phone);
		tv_product_time = (TextView) findViewById(R.id.tv_product_time);
		tv_product_announce = (TextView) findViewById(R.id.tv_product_announce);

		ll_announce = (LinearLayout) findViewById(R.id.ll_announce);

		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		view_announce = findViewById(R.id.view_announce);
		mScrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_layout);
		mScrollableLayout.setPadding(0, 0, 0,
				MeasureControlHeightUtils.getViewHeight(rl_bottom, true) - SizeUtil.Dp2Px(this, 10));
		// The tab strip is given to the scroll layout as its drag handle.
		mScrollableLayout.setDraggableView(tabs);
		tv_unm = (TextView) findViewById(R.id.tv_unm);
		tv_totle_money = (TextView) findViewById(R.id.tv_totle_money);
		tv_count = (TextView) findViewById(R.id.tv_count);

		cv_one = (CardView) findViewById(R.id.cv_one);
		tv_num = (TextView) findViewById(R.id.tv_num);
		iv_cart = (ImageView) findViewById(R.id.iv_cart);
		iv_attention = (ImageView) findViewById(R.id.iv_attention);
		iv_carts = (ImageView) findViewById(R.id.iv_cars);
	}

	/**
	 * Shows a zero total and the still-empty shop name, then requests shop info. The product list
	 * is requested only after that reply, so shopName is known when the tabs are built.
	 */
	@Override
	protected void initData() {
		locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		head_title.setTextColor(getResources().getColor(R.color.black));
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		shopId = getIntent().getStringExtra("shopId");
		tv_totle_money.setText("¥0.0");
		head_title.setText(shopName);

		findShopMsg();
	}

	/**
	 * Both the shop-car row and the cart icon open the cart; tv_count is the checkout button.
	 */
	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		tv_count.setOnClickListener(this);
		iv_attention.setOnClickListener(this);
		iv_cart.setOnClickListener(this);
		findViewById(R.id.ll_shopcar).setOnClickListener(this);
		findViewById(R.id.ll_location).setOnClickListener(this);
		findViewById(R.id.tv_product_location).setOnClickListener(this);
		cv_one.setOnClickListener(this);
	}

	/**
	 * Stores the current vertical scroll offset of the scroll layout under ARG_LAST_SCROLL_Y.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(ARG_LAST_SCROLL_Y, mScrollableLayout.getScrollY());
		super.onSaveInstanceState(outState);
	}

	/**
	 * 商品列表请求
	 */
	private void findProductList() {
		// userId is sent only when logged in; the reply arrives as message 1.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (mUserInfo != null) {
			params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		}
		params.add(new BasicNameValuePair("shopId", shopId));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findProductList, params, 1));
	}

	/**
	 * 店铺信息请求
	 */
	private void findShopMsg() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Coordinates come from saved local values; apiVersion is fixed. The reply arrives as
		// message 2 and triggers the product request.
		params.add(new BasicNameValuePair("lng", localSaveUtils.getStrInfo("lon")));
		params.add(new BasicNameValuePair("lat", localSaveUtils.getStrInfo("lat")));
		if (mUserInfo != null) {
			params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		}
		params.add(new BasicNameValuePair("apiVersion", "V192"));
		params.add(new BasicNameValuePair("shopId", shopId));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findShopMsg, params, 2));
	}

	/**
	 * 按商品分类创建页面并绑定到ViewPager
	 */
	public void pullDown() {
		// A fresh list each call, so a repeat reply replaces the old tabs rather than appending to
		// them. Only the first four categories get a tab; rows at index 4 or above are skipped.
		listFragment = new ArrayList<BaseFragment>();
		if (mInfo != null) {
			if (mInfo.rows != null) {
				for (int i = 0; i < mInfo.rows.size(); i++) {
					if (i == 0) {
						listViewFragment = (ItemFragment) getSupportFragmentManager()
								.findFragmentByTag("tag.ItemFragment1");
						listViewFragment = null;
						if (listViewFragment == null) {
							// Each tab gets the whole category list as JSON along with its own
							// index i, so the fragment can pick its category.
							listViewFragment = ItemFragment.newInstance(i, gson.toJson(goodsListInfos),
									shopName,++again);
							listFragment.add(listViewFragment);
						}
					} else if (i == 1) {
						listViewFragment2 = (ItemTwoFragment) getSupportFragmentManager()
								.findFragmentByTag("tag.ItemFragment2");
						listViewFragment2 = null;
						if (listViewFragment2 == null) {
							listViewFragment2 = ItemTwoFragment.newInstance(i,
									gson.toJson(goodsListInfos), shopName,++again);
							listFragment.add(listViewFragment2);
						}

					} else if (i == 2) {
						listViewFragment3 = (ItemThreeFragment) getSupportFragmentManager()
								.findFragmentByTag("tag.ItemFragment3");
						listViewFragment3 = null;
						if (listViewFragment3 == null) {
							listViewFragment3 = ItemThreeFragment.newInstance(i,
									gson.toJson(goodsListInfos), shopName,++again);

							listFragment.add(listViewFragment3);
						}
					} else if (i == 3) {
						listViewFragment4 = (ItemFourFragment) getSupportFragmentManager()
								.findFragmentByTag("tag.ItemFragment4");
						listViewFragment4 = null;
						if (listViewFragment4 == null) {
							listViewFragment4 = ItemFourFragment.newInstance(i,
									gson.toJson(goodsListInfos), shopName,++again);
							listFragment.add(listViewFragment4);
						}
					}
				}
			}
		}
		// The adapter is recreated on each call, and the tab strip is rebound to it.
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), getResources(), listFragment);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);

		// With no tabs the header cannot hand vertical scrolling to a page, so this returns false.
		// Otherwise the adapter decides for the page currently shown.
		mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
			@Override
			public boolean canScrollVertically(int direction) {
				return listFragment.size() == 0 ? false : adapter.canScrollVertically(viewPager.getCurrentItem(),
						direction);
			}
		});
		// 没有快速滑动的效果的话，两个fragment里的自定义控件将无法滑动
		mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
			@Override
			public void onFlingOver(int y, long duration) {
				if (listFragment.size() != 0) {
					adapter.getItem(viewPager.getCurrentItem()).onFlingOver(y, duration);
				}
			}
		});
		mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int y, int oldY, int maxY) {

			}
		});

		// Each of the four fragment types has its own callback interface; all route to Data with
		// the reporting tab's index.
		if (listViewFragment != null) {
			listViewFragment.setCallback1(new ItemFragment.Callback1() {

				@Override
				public void callback(List<ProductListInfo> goodsListInfos, int num) {
					Data(goodsListInfos, num);
				}
			});
		}
		if (listViewFragment2 != null) {
			listViewFragment2.setCallback2(new ItemTwoFragment.Callback2() {

				@Override
				public void callback(List<ProductListInfo> goodsListInfos, int num) {
					Data(goodsListInfos, num);

				}
			});
		}
		if (listViewFragment3 != null) {
			listViewFragment3.setCallback3(new ItemThreeFragment.Callback3() {

				@Override
				public void callback(List<ProductListInfo> goodsListInfos, int num) {
					Data(goodsListInfos, num);
				}
			});
		}
		if (listViewFragment4 != null) {
			listViewFragment4.setCallback4(new ItemFourFragment.Callback4() {

				@Override
				public void callback(List<ProductListInfo> goodsListInfos, int num) {
					Data(goodsListInfos, num);
				}
			});
		}

	}

	/**
	 * Called by a tab fragment with its product list and tab index num. The fragment's counts are
	 * copied into goodsListInfos[num], then every category is totalled again. Example: counts 2 at
	 * price "3.5" and 1 at "12" give allPrice 19.0, shown as "¥19" because "##.##" drops a zero
	 * fraction; allNum 3 shows "共3件".
	 */
	private void Data(List<ProductListInfo> goods, int num) {

		allPrice = 0;
		allNum = 0;

		// Copies by position, so goods must be in the same order as category num's productlist and
		// no longer than it.
		for (int j = 0; j < goods.size(); j++) {
			goodsListInfos.get(num).productlist.get(j).cartProductCount = goods.get(j).cartProductCount;
		}

		// productPrice is a string parsed with Float.valueOf; a value that does not parse throws
		// NumberFormatException.
		for (int i = 0; i < goodsListInfos.size(); i++) {
			for (int j = 0; j < goodsListInfos.get(i).productlist.size(); j++) {
				allPrice = allPrice + goodsListInfos.get(i).productlist.get(j).cartProductCount
						* Float.valueOf(goodsListInfos.get(i).productlist.get(j).productPrice);
				allNum = allNum + goodsListInfos.get(i).productlist.get(j).cartProductCount;
			}
		}
		tv_totle_money.setText("¥" + new DecimalFormat("##.##").format(allPrice));
		// A zero count hides both count labels instead of showing 0.
		if (allNum != 0) {
			tv_unm.setVisibility(View.VISIBLE);
			tv_unm.setText("共" + allNum + "件");
			tv_num.setVisibility(View.VISIBLE);
			tv_num.setText(allNum + "");
		} else {
			tv_unm.setVisibility(View.GONE);
			tv_unm.setText("");
			tv_num.setText("");
			tv_num.setVisibility(View.GONE);
		}

	}

	/**
	 * 添加关注
	 */
	public void addCollectionInfo() {
		// Only logged-in users send the request; the reply arrives as message 104, which marks the
		// shop followed. type "2" is sent with the shop id as collectionTypeId.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (mUserInfo != null) {
			pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
			pairs.add(new BasicNameValuePair("collectionTypeId", shopId));
			pairs.add(new BasicNameValuePair("type", "2"));
			ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.addCollectionInfo, pairs, 104));
		} else {
			showToast("你还没登录哦~");
		}
	}

	/**
	 * 取消关注
	 */
	public void delCollectionInfo() {

		// Same parameters as addCollectionInfo but a different endpoint; the reply arrives as
		// message 103.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (mUserInfo != null) {
			pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
			pairs.add(new BasicNameValuePair("collectionTypeId", shopId));
			pairs.add(new BasicNameValuePair("type", "2"));
			ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.delCollectionInfo, pairs, 103));
		} else {
			showToast("你还没登录哦~");
		}
	}

	/**
	 * Runs for replies posted to handler; every case falls through to the base handler afterwards.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			// Replaces goodsListInfos and rebuilds the tabs only when rows is present; otherwise
			// the earlier categories stay and are simply totalled again.
			mInfo = gson.fromJson(msg.obj.toString(), Info.class);
			if (mInfo.rows != null) {
				goodsListInfos.clear();
				goodsListInfos.addAll(mInfo.rows);
				pullDown();
			}

			// Same totalling as Data but without copying fragment counts, so the totals reflect
			// the cart counts from the server.
			allPrice = 0;
			allNum = 0;
			for (int i = 0; i < goodsListInfos.size(); i++) {
				for (int j = 0; j < goodsListInfos.get(i).productlist.size(); j++) {
					allPrice = allPrice + goodsListInfos.get(i).productlist.get(j).cartProductCount
							* Float.valueOf(goodsListInfos.get(i).productlist.get(j).productPrice);
					allNum = allNum + goodsListInfos.get(i).productlist.get(j).cartProductCount;
				}
			}
			tv_totle_money.setText("¥" + new DecimalFormat("##.##").format(allPrice));
			if (allNum != 0) {
				tv_unm.setVisibility(View.VISIBLE);
				tv_unm.setText("共" + allNum + "件");
				tv_num.setVisibility(View.VISIBLE);
				tv_num.setText(allNum + "");
			} else {
				tv_unm.setVisibility(View.GONE);
				tv_unm.setText("");
				tv_num.setVisibility(View.GONE);
				tv_num.setText("");
			}

			break;

		case 2:
			// Shop-info reply: fills the header, picks the follow icon, arms the header-height
			// hook, may show the delivery popup, then requests the product list.
			mInfo2 = gson.fromJson(msg.obj.toString(), Info2.class);
			if (mInfo2.rows != null) {
				// Sets isGeJiang from the raw sendMsg before the text is rewritten for display
				// below.
				if (mInfo2.rows.sendMsg.contains("隔江")) {
					isGeJiang = true;
				}
				MyApplication.iLoader.displayImage(mInfo2.rows.shopLogo, img_cafeShop_logo);
				if (mInfo2.rows.shopName != null) {
					tv_shop_name.setText(mInfo2.rows.shopName);
					head_title.setText(mInfo2.rows.shopName);
					shopName = mInfo2.rows.shopName;
				}
				// An empty milkName hides the milk icon, its label and the verification badge.
				if (TextUtils.isEmpty(mInfo2.rows.milkName)) {
					iv_milk.setVisibility(View.INVISIBLE);
					tv_typeMilk.setVisibility(View.INVISIBLE);
					img_isVerification.setImageResource(R.drawable.bg_img_isverification);
					img_isVerification.setVisibility(View.INVISIBLE);
				} else {
					iv_milk.setVisibility(View.VISIBLE);
					tv_typeMilk.setVisibility(View.VISIBLE);
					tv_typeMilk.setText(mInfo2.rows.milkName);
					img_isVerification.setImageResource(R.drawable.bg_img_isverification);
					iv_milk.setImageResource(R.drawable.img_niunai);
				}
				// 分数为-1时不显示评分
				if (!mInfo2.rows.commentAverage.equals("-1")) {
					// Example: "4.36" shows as "4.4分" with the default locale's separator. The
					// rating bar's copy is formatted with Locale.US so the decimal point can be
					// parsed back by Float.valueOf.
					tv_commentAverage.setText(new DecimalFormat("0.0").format(Float.valueOf(mInfo2.rows.commentAverage))
							+ "分");
					rat_commentAverage
							.setRating(Float.valueOf(new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(Float.valueOf(mInfo2.rows.commentAverage))));
				}
				tv_product_location.setText(mInfo2.rows.shopAddres);
				tv_product_phone.setText(mInfo2.rows.contactNumber);
				tv_product_time.setText(mInfo2.rows.shopWorkTime);
				if (TextUtils.isEmpty(mInfo2.rows.shopNotice)) {
				}
				tv_product_location.setText(mInfo2.rows.shopAddres);

				// tv_serviceTime displays the distance text, or a fixed "unknown distance" text
				// when it is empty.
				if (TextUtils.isEmpty(mInfo2.rows.distance)) {
					tv_serviceTime.setText("未知距离  ");
				} else {
					tv_serviceTime.setText(mInfo2.rows.distance + "  ");
				}
				// Rewrites sendMsg for display in this order. Example: "可配送/隔江" loses "/隔江", then
				// "可配送" becomes "超出配送范围". A bare "隔江" reaches the last rule and becomes "超出可配送范围".
				String content = mInfo2.rows.sendMsg.replaceAll("/自取","");
				if (content.contains("隔江")&&content.contains("超出配送范围")) {
					content = content.replaceAll("/隔江", "");
				}
				if (content.contains("隔江")&&content.contains("可配送")) {
					content = content.replaceAll("/隔江", "").replaceAll("可配送", "超出配送范围");
				}
				if (content.contains("隔江")) {
					content = content.replaceAll("隔江", "超出可配送范围");
				}
				
				tv_distance.setText(content);
				// The follow state is read only for a logged-in user; otherwise flag keeps its
				// previous value.
				if (mUserInfo != null) {
					// 0未收藏 1已收藏
					if (mInfo2.rows.isCollection.equals("1")) {
						flag = true;
						iv_attention.setImageResource(R.drawable.img_have_attention);
					} else {
						flag = false;
						iv_attention.setImageResource(R.drawable.img_to_attention);
					}
				}

				// 头部布局完成后再按其高度设置最大滚动距离
				ViewTreeObserver vto = header.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// The listener removes itself, so the max scroll is set once from the
						// header's height after each shop-info reply.
						header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						mScrollableLayout.setMaxScrollY(header.getHeight());
					}
				});
				// The popup is skipped when "isShow" plus this shop's id holds "show". Otherwise
				// it appears if no time pair was saved, or if the saved pair differs from this
				// shop's start or end.
				if (!"show".equals(localSaveUtils.getStrInfo("isShow" + mInfo2.rows.shopId))) {
					String saveTime = localSaveUtils.getStrInfo("sendTimeStart-sendTimeEnd");
					if (saveTime != null) {
						// The saved value is always written as start + "-" + end, so index 0 is
						// the start and index 1 is the end.
						if (!saveTime.split("-")[0].equals(mInfo2.rows.sendTimeStart)
							|| !saveTime.split("-")[1].equals(mInfo2.rows.sendTimeEnd)) {
							showArriveWindow(mInfo2.rows.sendTimeStart, mInfo2.rows.sendTimeEnd);
						}
					} else {
						showArriveWindow(mInfo2.rows.sendTimeStart, mInfo2.rows.sendTimeEnd);
					}
				}

				// The product request is chained here, so it is sent only when the shop reply has
				// rows.
				findProductList();
			}
			break;
		// Unfollow and follow replies update flag and the icon without checking the reply body.
		case 103:
			showToast("已取消关注");
			flag = false;
			iv_attention.setImageResource(R.drawable.img_to_attention);

			break;
		case 104:
			showToast("关注成功");
			flag = true;
			iv_attention.setImageResource(R.drawable.img_have_attention);
			break;
		// A reply with what -2 closes the page.
		case -2:
			finishActivity();
			break;
		}
		return super.handleMessage(msg);
	}

	/**
	 * Every action that needs an account shows a login toast instead when mUserInfo is null.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cv_one:
			// Opens the shop detail page only once shop info has arrived.
			intent = new Intent(this, ShopDetailsActivity.class);
			if (mInfo2 != null) {
				intent.putExtra("detail", mInfo2.rows);
				intent.putExtra("shopName", shopName);
				startActivity(intent);
			}
			break;
		case R.id.ll_shopcar:
			if (mUserInfo == null) {
				showToast("请您先登录");
			} else {
				
				intent = new Intent(ProductShopListActivity.this, ShoppingCartActivity.class);
				startActivityForResult(intent, 1000);
			}

			break;
		case R.id.tv_count:

			if (mUserInfo == null) {
				showToast("请您先登录");
			} else {
				
				// Checkout needs at least one chosen item.
				if (allNum != 0) {
					intent = new Intent(this, OrderFirmActivity.class);
					StringBuilder builder = new StringBuilder();
					// Product ids with a count above zero are joined with commas; example ids 11
					// and 15 give "11,15" after the trailing comma is removed.
					myproList = new ArrayList<ShopListShopIdInfo>();
					for (int i = 0; i < goodsListInfos.size(); i++) {
						for (int j = 0; j < goodsListInfos.get(i).productlist.size(); j++) {
							if (goodsListInfos.get(i).productlist.get(j).cartProductCount > 0) {
								builder.append(goodsListInfos.get(i).productlist.get(j).productId + ",");
							}
						}
					}
					if (builder.length() > 1) {
						builder.deleteCharAt(builder.length() - 1);
					}
					// The shop id string is parsed as a long; a non-numeric id throws
					// NumberFormatException.
					idInfo = new ShopListShopIdInfo(Long.valueOf(mInfo2.rows.shopId), builder.toString());
					myproList.add(idInfo);
					if (mInfo2 != null) {
						// shipmentWay 0 becomes false in the intent and any other value becomes
						// true.
						if (mInfo2.rows.shipmentWay == 0) {
							intent.putExtra("shipmentWay", false);
						} else {
							intent.putExtra("shipmentWay", true);
						}

					}
					// Checkout receives a one-element JSON list of shop id and product ids, plus
					// the total price and isGeJiang.
					intent.putExtra("mShopRelativeProductInfos", gson.toJson(myproList));
					intent.putExtra("price", allPrice);
					intent.putExtra("isGeJiang", isGeJiang);
					startActivity(intent);
				} else {
					showToast("请您选择要购买的商品");
				}
				
			}
			break;
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.iv_cart:
			/**
			 * 判断是否登录
			 * */
			if (mUserInfo == null) {
				showToast("请您先登录");
			} else {
				
				intent = new Intent(ProductShopListActivity.this, ShoppingCartActivity.class);
				startActivityForResult(intent, 1000);
			}

			break;
		case R.id.iv_attention:
			/**
			 * 判断是否登录
			 * */
			if (mUserInfo == null) {
				showToast("请您先登录");
			} else {
				// flag picks the request: unfollow when already followed, follow otherwise.
				if (flag) {
					delCollectionInfo();
				} else {
					addCollectionInfo();
				}
			}
			break;
		case R.id.tv_product_location:

			// Check location permission is granted - if it is, start
			// the service, otherwise request the permission
			String[] perms = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
			// With both location permissions granted, locating starts now. Otherwise they are
			// requested with code 123, and onPermissionsGranted resumes the flow.
			if (EasyPermissions.hasPermissions(this, perms)) {
				initLocation();
			} else {
				EasyPermissions.requestPermissions(this, "请打开定位权限", 123, perms);
			}

			break;
		case R.id.ll_location:
			showDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Stops any earlier client before making a new one, so repeated taps leave only one client
	 * running. It asks for bd09ll coordinates with address details and a repeat interval of
	 * DISTANCE.
	 */
	private void initLocation() {
		// 定位初始化
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setScanSpan(DISTANCE);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Each fix updates lat and lon. Only a fix that carries both province and city opens route
		 * planning, and only when shop info is loaded. The client is stopped after such a fix, so
		 * one tap leads to at most one route screen.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {

			// Receive Location
			if (location == null) {
				return;
			}

			String province = location.getProvince();
			String city = location.getCity();
			lat = (double) location.getLatitude();
			lon = (double) location.getLongitude();

			// Both operands are booleans, so & evaluates both and is true only when province and
			// city are both non-null.
			if (province != null & city != null) {
				intent = new Intent(ProductShopListActivity.this, RoutePlanActivity.class);
				intent.putExtra("lon", location.getLongitude() + "");
				intent.putExtra("lat", location.getLatitude() + "");
				if (mInfo2 != null) {
					intent.putExtra("detail", mInfo2.rows);
					startActivity(intent);
				}
				// Fixes without province or city leave the client running for the next update.
				mLocClient.stop();
			}
		}
	}

	/**
	 * Callbacks from the hosted fragments: friction goes to the scroll layout, activity requests
	 * are started from here, and openDialog does nothing.
	 */
	@Override
	public void onFrictionChanged(float friction) {
		mScrollableLayout.setFriction(friction);
	}

	@Override
	public void openDialog(float friction) {
	}

	@Override
	public void openActivity(Intent intent) {
		startActivity(intent);
	}

	/**
	 * 拨打电话的提示框
	 */
	private void showDialog() {
		// Confirm dials the shop's contactNumber directly when CALL_PHONE is granted. Otherwise it
		// requests the permission with code 124, and onPermissionsGranted places the call.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定拨打商家电话吗？");
		AlertDialog alertDialog = null;
		// 设置正面按钮
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Ask for one permission
				String[] perms = { Manifest.permission.CALL_PHONE };
				if (EasyPermissions.hasPermissions(ProductShopListActivity.this, perms)) {
					if (mInfo2 != null) {
						// ACTION_CALL dials at once instead of opening the dialer, which is why
						// CALL_PHONE is checked again right before startActivity.
						Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mInfo2.rows.contactNumber));
						// 开启系统拨号器
						if (ActivityCompat.checkSelfPermission(ProductShopListActivity.this,
								Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							return;
						}
						startActivity(intent1);
					}
				} else {
					EasyPermissions.requestPermissions(ProductShopListActivity.this, "请打开拨打电话权限", 124, perms);
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
	 * onPermissionsDenied on this activity.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// 124 is the call-permission request and 123 the location request. Both are carried on
		// once granted.
		if (requestCode == 124 && mInfo2 != null) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mInfo2.rows.contactNumber));
			// 开启系统拨号器
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			startActivity(intent);
		} else if (requestCode == 123) {
			initLocation();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Nothing is shown after a plain denial; only a permanent denial opens the app-settings
		// dialog, with request code 100 for both permissions.
		if (requestCode == 124) {
			if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("请打开拨打电话权限").setPositiveButton("确定")
						.setNegativeButton("取消").setRequestCode(100).build().show();
			}
		} else if (requestCode == 123) {
			if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("请打开定位权限").setPositiveButton("确定")
						.setNegativeButton("取消").setRequestCode(100).build().show();
			}
		}
	}

	/**
	 * Gson target for the product-list reply: its rows array of categories.
	 */
	class Info {
		List<GoodsListInfo> rows;
	}

	/**
	 * Gson target for the shop-info reply: a single shop record in rows.
	 */
	class Info2 {
		ShopDetailInfo rows;
	}

	/**
	 * The popup currently shown, or null after closepopupwindtwo.
	 */
	private PopupWindow popupWindows;

	/**
	 * Shows the delivery-time notice centred over the shop card and dims the window to half alpha
	 * while it is open. Blank or null times fall back to "10点" and "22点".
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showArriveWindow(final String sendTimeStart, final String sendTimeEnd) {
		String sendTimeStart1 = sendTimeStart;
		String sendTimeEnd1 = sendTimeEnd;
		if (sendTimeStart1 == null || sendTimeStart1.trim().length() == 0) {
			sendTimeStart1 = "10点";
		}
		if (sendTimeEnd1 == null || sendTimeEnd1.trim().length() == 0) {
			sendTimeEnd1 = "22点";
		}
		View view = LayoutInflater.from(this).inflate(R.layout.pop_open_time, null);
		// Width is the screen width minus 150px and height 0.59 of that; on a 1080px-wide screen
		// that is 930 by 548.
		popupWindows = new PopupWindow(view);

		// 设置布局的大小
		popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(this)-150)*0.59));
		popupWindows.setWidth(ScreenUtils.getScreenWidth(this)-150);
		// Any dismissal, including a tap outside, restores full window alpha.
		popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

		popupWindows.setOutsideTouchable(true);
		popupWindows.setFocusable(true);
		popupWindows.setTouchable(true);
		// 弹窗显示时背景变暗
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		TextView tc_msg = (TextView) view.findViewById(R.id.tv_msg);
		tc_msg.setText("若您需要配送，配送时间为\n" + sendTimeStart1 + "至" + sendTimeEnd1 + "。另预订单，请\n提前一小时下单。");
		MyButton mbt_sure = (MyButton) view.findViewById(R.id.mbt_sure);
		MyButton mbt_cancle = (MyButton) view.findViewById(R.id.mbt_cancle);
		final String finalSendTimeEnd = sendTimeEnd1;
		final String finalSendTimeStart = sendTimeStart1;
		// Confirm records that this shop's popup was seen and saves the shown time pair, so the
		// popup returns only when a shop's times differ from the saved pair.
		mbt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				closepopupwindtwo();
				localSaveUtils.saveStrInfo("isShow" + shopId, "show");
				localSaveUtils.saveStrInfo("sendTimeStart-sendTimeEnd", finalSendTimeStart + "-" + finalSendTimeEnd);
			}
		});
		// Cancel closes the popup and writes "noshow" under the plain key "isShow", not under the
		// shop-specific key that handleMessage checks.
		mbt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				closepopupwindtwo();
				localSaveUtils.saveStrInfo("isShow", "noshow");
			}
		});
		popupWindows.showAtLocation(cv_one, Gravity.CENTER, 0, 0);

	}

	/**
	 * Closes the popup only if it is showing, clears the reference, and restores full window
	 * alpha.
	 */
	protected void closepopupwindtwo() {
		if (popupWindows != null) {
			if (popupWindows.isShowing()) {
				popupWindows.dismiss();
				popupWindows = null;
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		}
	}

	/**
	 * On every restart, for example on return from the cart or checkout, a new copy of this
	 * activity is started with the same shopId and this one finishes, so shop and product data are
	 * fetched again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		intent = new Intent(ProductShopListActivity.this, ProductShopListActivity.class);
		intent.putExtra("shopName", shopName);
		intent.putExtra("from", 2);
		intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
		startActivity(intent);
		finishActivity();
	}

	/**
	 * The location client is stopped so it sends no more updates after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

}
