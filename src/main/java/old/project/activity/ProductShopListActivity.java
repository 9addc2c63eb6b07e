/*
 * Shows one shop's page: a header with the shop's details, tabbed product-list fragments, and a
 * bottom bar with the cart count and total price. initView binds the views, and initData reads
 * shopId from the launching intent and calls findShopMsg. When that request succeeds, its callback
 * fills the header, may show a delivery-time popup, and then calls findProductList. That call
 * builds the fragments through pullDown and computes the totals. Each fragment reports quantity
 * changes through a callback into Data, which writes the counts into the shared goodsListInfos and
 * recomputes allPrice and allNum. Those totals, mInfo2 and flag then drive the click handlers for
 * checkout, follow/unfollow, details, route planning and phone calls.
 */
package old.project.activity;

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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.zalvania.permission.apply.AppSettingsDialog;
import com.zalvania.toutime.CanScrollVerticallyDelegate;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.OnFlingOverListener;
import com.zalvania.toutime.OnScrollChangedListener;
import com.zalvania.toutime.R;
import com.zalvania.toutime.ScrollableLayout;
import com.zalvania.toutime.adapter.ViewPagerAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseApp;
import com.zalvania.toutime.business.shooping_car.ShoppingCartActivity;
import com.zalvania.toutime.business.shop_details.ShopDetailsActivity;
import com.zalvania.toutime.entity.BDLocationEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.PicassoUtil;
import com.zalvania.toutime.util.PullDownToBigUtils;
import com.zalvania.toutime.utils.SPUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import old.project.entity.GoodsListInfo;
import old.project.entity.ProductListInfo;
import old.project.entity.ShopDetailInfo;
import old.project.entity.ShopListShopIdInfo;
import old.project.fragment.ItemFourFragment;
import old.project.fragment.ItemFragment;
import old.project.fragment.ItemThreeFragment;
import old.project.fragment.ItemTwoFragment;
import old.project.fragment.OldBaseFragment;
import old.project.view.TabsLayout;

/**
 * Receives the fragments' friction and activity-launch callbacks, every click registered in
 * initView, and the permission-helper results for request codes 123 (location) and 124 (phone).
 */
public class ProductShopListActivity extends BaseActivity implements
		ConfigurationFragmentCallbacks, View.OnClickListener,
		EasyPermissions.PermissionCallbacks {

	/**
	 * Set to true once a shop message containing "隔江" arrives, and never set back to false in this
	 * instance. It is passed to the order screen on checkout.
	 */
	private boolean isGeJiang=false;
	/**
	 * Each fragment created in pullDown gets ++again, so the values passed to newInstance increase
	 * across calls, starting at 2.
	 */
	int again=1;
	private PopupWindow popupWindows;
	
	/**
	 * Holds one entry per category, each with its productlist. The list object is kept and
	 * refilled in place, so Data and checkout always read the latest counts.
	 */
	List<GoodsListInfo> goodsListInfos = new ArrayList<GoodsListInfo>();

	private final int DISTANCE = 10000;
	Gson gson = new Gson();
	private LocationManager locManager;
	/**
	 * Bundle key under which onSaveInstanceState stores the header scroll offset.
	 */
	private static final String ARG_LAST_SCROLL_Y = "LastScrollY";

	private TextView head_title;
	private ImageButton ibt_back;

	private TextView tv_product_location, tv_product_phone, tv_product_time,
			tv_product_announce;
	private View header;
	private ScrollableLayout mScrollableLayout;
	private double lat;
	private double lon;
	private LocationClient mLocClient;
	private Intent intent;
	
	private ViewPagerAdapter adapter;
	/**
	 * Rebuilt on every pullDown. While it is empty, the scroll delegate and fling listener do
	 * nothing.
	 */
	private ArrayList<OldBaseFragment> listFragment = new ArrayList<OldBaseFragment>();
	private ItemFragment listViewFragment;
	private ItemTwoFragment listViewFragment2;
	private ItemThreeFragment listViewFragment3;
	private ItemFourFragment listViewFragment4;
	private TabsLayout tabs;
	private ViewPager viewPager;

	// 店铺头像
	private ImageView img_cafeShop_logo;
	// 认证标识
	ImageView img_isVerification;

	ImageView iv_milk;

	// 店铺名称
	TextView tv_shop_name;
	// 评星点评
	TextView tv_commentAverage;
	// 月销售
	TextView tv_totalSales;
	// 显示距离
	TextView tv_serviceTime;
	// 配送说明
	TextView tv_distance;
	// 奶品类型
	TextView tv_typeMilk;
	// 配送方式
	TextView tv_shipment;
	// 地址
	TextView tv_address;
	// 活动介绍
	TextView tv_preferentialContent;

	// 星级
	RatingBar rat_commentAverage;
	// 起送价格
	TextView tv_fromtPrice;
	// 公告
	private LinearLayout ll_announce;
	// 底部结算
	public RelativeLayout rl_bottom;
	// 公告
	private View view_announce;
	
	private TextView tv_num;
	private TextView tv_unm, tv_totle_money;
	private CardView cv_one;
	/**
	 * True when the current user follows this shop. It chooses between delCollectionInfo and
	 * addCollectionInfo in onClick and is changed only after a server reply.
	 */
	private boolean flag;
	private ImageView iv_attention;

	/**
	 * Built at checkout from the shop id and the comma-joined product ids.
	 */
	private ShopListShopIdInfo idInfo;
	
	public ImageView iv_cart, iv_carts;
	
	/**
	 * Stays empty until the shop response carries a name; it is passed to fragments, details and
	 * the relaunch intent.
	 */
	private String shopName = "";
	private String shopId = "";

	/**
	 * Wrapped as a single-entry list and serialized with Gson for the order screen.
	 */
	List<ShopListShopIdInfo>myproList = new ArrayList<ShopListShopIdInfo>();
	@Override
	protected void initView() {
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.old_activity_product_list);

		ibt_back = (ImageButton) findViewById(R.id.ibt_back);

		head_title = (TextView) findViewById(R.id.head_title);

		header = findViewById(R.id.ll_head);
		tabs = (TabsLayout) findViewById(R.id.tabs);

		img_cafeShop_logo = (ImageView) findViewById(R.id.img_cafeShop_logo);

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
		// Pads the scroll area by the bottom bar's height minus 10dp, so the last rows can scroll
		// up to the settlement bar. rl_bottom has to be bound first, which is why it is looked up
		// above.
		mScrollableLayout.setPadding(0,0,0, BigAndSmallText.MeasureControlHeightUtils.getViewHeight(rl_bottom, true)- PullDownToBigUtils.SizeUtil.Dp2Px(this, 10));
		// The tabs act as the drag handle for collapsing the header.
		mScrollableLayout.setDraggableView(tabs);


		tv_unm = (TextView) findViewById(R.id.tv_unm);
		tv_totle_money = (TextView) findViewById(R.id.tvPayMoney);
		// tv_count is declared near the bottom of the class together with the other totals fields.
		tv_count = (TextView) findViewById(R.id.tv_count);
		cv_one = (CardView) findViewById(R.id.cvInLineService);
		tv_num = (TextView) findViewById(R.id.tvProductNum);
		
		iv_cart =  (ImageView) findViewById(R.id.iv_cart);
		iv_attention = (ImageView) findViewById(R.id.iv_attention);
		
		iv_carts =  (ImageView) findViewById(R.id.iv_cars);


		
		// All these views share the switch in onClick, keyed by view id.
		ibt_back.setOnClickListener(this);
		tv_count.setOnClickListener(this);
		iv_attention.setOnClickListener(this);
		iv_cart.setOnClickListener(this);
		
		findViewById(R.id.llShopCar).setOnClickListener(this);
		findViewById(R.id.ll_location).setOnClickListener(this);
		findViewById(R.id.tv_product_location).setOnClickListener(this);
		cv_one.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Null if the launching intent carries no "shopId". The value is sent as is in every
		// request.
		shopId = getIntent().getStringExtra("shopId");
		// Shows a zero total until findProductList computes the real one.
		tv_totle_money.setText("¥" + 0.0);

		// Starts the load chain; the product list is requested only after the shop info arrives.
		findShopMsg(); // 查询店铺信息
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the collapsing layout's current scroll offset before the state is saved.
		outState.putInt(ARG_LAST_SCROLL_Y, mScrollableLayout.getScrollY());
		super.onSaveInstanceState(outState);
	}

	// 查找店铺商品列表
	private void findProductList() {
		// Loads every category with its products and cart counts for shopId.
		HttpClient httpClient = new HttpClient();
		httpClient
				.setUrl("http://api.shop.example/product/findProductList");
		httpClient.addParams("shopId", shopId);
		httpClient.send2(new HttpCallBack2<List<GoodsListInfo>>() {

			@Override
			public void onSuccess(HttpClientEntity2 httpClientEntity,
					List<GoodsListInfo> goodsListInfos2) {

				// pullDown reads mInfo.rows to decide how many tabs to build, so mInfo must be set
				// before that call.
				mInfo = new Info();
				mInfo.rows = goodsListInfos2;
				// Clears and refills instead of reassigning, so the list object shared with Data
				// and checkout stays the same.
				goodsListInfos.clear();
				goodsListInfos.addAll(mInfo.rows);
				pullDown();
				allPrice = 0;
				allNum = 0;
				// Sums count times price over every product in every category. For example, prices
				// "3.5" (count 2) and "10" (count 1) give allPrice 17.0 and allNum 3.
				// Float.valueOf throws NumberFormatException on a non-numeric price.
				for (int i = 0; i < goodsListInfos2.size(); i++) {
					for (int j = 0; j < goodsListInfos2.get(i).productlist.size(); j++) {
						allPrice = allPrice
								+ goodsListInfos2.get(i).productlist.get(j).cartProductCount
								* Float.valueOf(goodsListInfos2.get(i).productlist.get(j).productPrice);
						allNum = allNum
								+ goodsListInfos2.get(i).productlist.get(j).cartProductCount;
					}
				}

				// The "##.##" pattern drops trailing zeros and keeps at most two decimals: 17.0
				// shows as "¥17", 12.5 as "¥12.5", 3.456 as "¥3.46".
				tv_totle_money.setText("¥"
						+ new DecimalFormat("##.##").format(allPrice));
				// With nothing in the cart, both the "共N件" label and the badge are hidden and
				// cleared.
				if (allNum != 0) {
					tv_unm.setVisibility(View.VISIBLE);
					tv_unm.setText("共" + allNum + "件");

					tv_num.setVisibility(View.VISIBLE);
					tv_num.setText("" + allNum);

				} else {
					tv_unm.setVisibility(View.GONE);
					tv_unm.setText("");

					tv_num.setVisibility(View.GONE);
					tv_num.setText("");
				}

			}
			
		});
	}

	// 查询指定门店信息
	private void findShopMsg() {
		// Fetches shop details plus distance; the coordinates sent decide the distance and
		// delivery message.
		HttpClient httpClient = new HttpClient();
		httpClient.setUrl("http://api.shop.example/shop/findShopMsg");
		// Type 1 sends the device's located coordinates; any other type sends the coordinates of
		// the receive address picked in address management.
		if (BaseApp.getBaseApp().getReceiveAddressType() == 1) {
			// 使用定位的
			httpClient.addParams("lat", BDLocationEntity.getInstance().getLat()
					+ "");
			httpClient.addParams("lng", BDLocationEntity.getInstance().getLng()
					+ "");
		} else {
			// 使用地址管理中的地址
			httpClient.addParams("lat", BaseApp.getBaseApp()
					.getCurrentSelectReceiveAddress().lat);
			httpClient.addParams("lng", BaseApp.getBaseApp()
					.getCurrentSelectReceiveAddress().lng);
		}
		// userId is added only when logged in, which is when isCollection below is read.
		if (UserInfoEntity.getUserInfo() != null) {
			httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
		}
		httpClient.addParams("shopId", shopId);

		httpClient.send2(new HttpCallBack2<ShopDetailInfo>() {

			@Override
			public void onSuccess(HttpClientEntity2 httpClientEntity,
					ShopDetailInfo shopDetailInfo) {
				mInfo2 = new Info2();
				mInfo2.rows = shopDetailInfo;
				// With a null body nothing is updated and findProductList is never called, so the
				// product tabs stay empty.
				if (mInfo2.rows != null) {

					if(mInfo2.rows.sendMsg.contains("隔江")){
						isGeJiang=true;
					}
					
					PicassoUtil.getInstance().loadImgForCircle(
							mInfo2.rows.shopLogo, img_cafeShop_logo);

					if (mInfo2.rows.shopName != null) {
						tv_shop_name.setText(mInfo2.rows.shopName);
						head_title.setText(mInfo2.rows.shopName);
						shopName = mInfo2.rows.shopName;
					}

					// An empty milkName hides the milk icon, the milk type and the verification
					// badge; otherwise all three are shown with their "on" images.
					if (TextUtils.isEmpty(mInfo2.rows.milkName)) {
						iv_milk.setVisibility(View.INVISIBLE);
						tv_typeMilk.setVisibility(View.INVISIBLE);
						img_isVerification
								.setImageResource(R.drawable.old_bg_img_isverification);
						img_isVerification.setVisibility(View.INVISIBLE);
					} else {
						iv_milk.setVisibility(View.VISIBLE);
						tv_typeMilk.setVisibility(View.VISIBLE);
						tv_typeMilk.setText(mInfo2.rows.milkName);
						img_isVerification
								.setImageResource(R.drawable.icon_verification);
						iv_milk.setImageResource(R.drawable.icon_milk_on);

					}

					// "-1" marks a shop without ratings; the score text and stars then keep their
					// layout defaults.
					if (!mInfo2.rows.commentAverage.equals("-1")) {
						tv_commentAverage.setText(new DecimalFormat("0.0")
								.format(Float
										.valueOf(mInfo2.rows.commentAverage))
								+ "分");

						// The second format uses Locale.US so Float.valueOf can parse the result
						// on any device locale. For example, "4.26" gives the text "4.3分" and a
						// rating of 4.3.
						rat_commentAverage.setRating(Float
								.valueOf(new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US))
										.format(Float
												.valueOf(mInfo2.rows.commentAverage))));
					}

					tv_product_location.setText(mInfo2.rows.shopAddres);
					tv_product_phone.setText(mInfo2.rows.contactNumber);
					tv_product_time.setText(mInfo2.rows.shopWorkTime);
					if (TextUtils.isEmpty(mInfo2.rows.shopNotice)) {
					}

					tv_product_location.setText(mInfo2.rows.shopAddres);
					// A missing distance shows a placeholder instead of an empty field.
					if(TextUtils.isEmpty(mInfo2.rows.distance)){
						tv_serviceTime.setText("未知距离  ");
					}else{
						tv_serviceTime.setText(mInfo2.rows.distance + "  ");
					}
					
					
					// The rewrites run in order. First "/自取" is removed. Then "/隔江" is dropped
					// when the text already says "超出配送范围", or "可配送/隔江" becomes "超出配送范围". Any
					// remaining "隔江" is replaced last. For example, "可配送/隔江/自取" becomes "可配送/隔江"
					// and then "超出配送范围".
					String sendMsg = mInfo2.rows.sendMsg.replaceAll("/自取", "");
					if(sendMsg.contains("隔江") && sendMsg.contains("超出配送范围")){
						sendMsg = sendMsg.replaceAll("/隔江", "");
					}
					
					if(sendMsg.contains("隔江") && sendMsg.contains("可配送")){
						sendMsg = sendMsg.replaceAll("/隔江", "").replaceAll("可配送", "超出配送范围");
					}
					
					if(sendMsg.contains("隔江")){
						sendMsg = sendMsg.replaceAll("隔江", "超出可配送范围");
					}
					tv_distance.setText(sendMsg);

					// The follow icon is set only when logged in; otherwise it keeps its layout
					// image.
					if (UserInfoEntity.getUserInfo() != null) {
						if ("1".equals(mInfo2.rows.isCollection)) {
							flag = true;
							iv_attention.setImageResource(R.drawable.icon_have_attention);
						} else {
							flag = false;
							iv_attention.setImageResource(R.drawable.icon_not_have_attention);
						}
					}

					// The header's height is known only after layout. The listener waits for the
					// first global layout, removes itself so it runs once, and caps the collapse
					// distance at that height.
					ViewTreeObserver vto = header.getViewTreeObserver();
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							header.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							mScrollableLayout.setMaxScrollY(header.getHeight());
						}
					});

					// The per-shop flag defaults to "show", and the cancel button sets it to
					// "noshow". Even when it reads "show", the popup is skipped if the last
					// confirmed window, which is stored under one key for all shops, equals this
					// shop's "start-end". For example, a stored "9点-21点" matches a shop sending 9点
					// and 21点.
					if ("show".equals(SPUtils.getString(mInfo2.rows.shopId
							+ "shopHelpIsShow_stringstring", "show"))) {// 显示一次
						String sendTime = SPUtils.getString(
								"sendTimeStart-" + "sendTimeEnd"
										+ "string", null); // 看以前配送时间是否一致
						if (sendTime != null
								&& (mInfo2.rows.sendTimeStart + "-" + mInfo2.rows.sendTimeEnd)
										.equals(sendTime)) {
						} else {
							showArriveWindow(mInfo2.rows.sendTimeStart,
									mInfo2.rows.sendTimeEnd);
						}
					}
					
					// Called last so shopName is already set when the fragments are created.
					findProductList();

				}
			}
		});
	}

	/**
	 * Creates one fragment per category index 0 to 3, each given its index, the whole category
	 * list as JSON, shopName and a fresh again value. Categories past index 3 get no tab.
	 */
	public void pullDown() {
		listFragment = new ArrayList<OldBaseFragment>();
		if (mInfo != null) {
			if (mInfo.rows != null) {

				for (int i = 0; i < mInfo.rows.size(); i++) {
					if (i == 0) {
						listViewFragment = (ItemFragment) getSupportFragmentManager()
								.findFragmentByTag("tag.ItemFragment1");
						listViewFragment = null;
						if (listViewFragment == null) {
							listViewFragment = ItemFragment.newInstance(i,gson.toJson(goodsListInfos),shopName,++again);
							listFragment.add(listViewFragment);
						}

					} else if (i == 1) {
						listViewFragment2 = (ItemTwoFragment) getSupportFragmentManager()
								.findFragmentByTag("tag.ItemFragment2");
						listViewFragment2 = null;
						if (listViewFragment2 == null) {
							listViewFragment2 = ItemTwoFragment.newInstance(i,gson.toJson(goodsListInfos),shopName,++again);
							listFragment.add(listViewFragment2);
						}
						
					} else if (i == 2) {
						listViewFragment3 = (ItemThreeFragment) getSupportFragmentManager()
								.findFragmentByTag("tag.ItemFragment3");
						listViewFragment3 = null;
						if (listViewFragment3 == null) {
							listViewFragment3 = ItemThreeFragment.newInstance(i,gson.toJson(goodsListInfos),shopName,++again);
							listFragment.add(listViewFragment3);
						}
					} else if (i == 3) {
						listViewFragment4 = (ItemFourFragment) getSupportFragmentManager()
								.findFragmentByTag("tag.ItemFragment4");
						listViewFragment4 = null;
						if (listViewFragment4 == null) {
							listViewFragment4 = ItemFourFragment.newInstance(i,gson.toJson(goodsListInfos),shopName,++again);
							listFragment.add(listViewFragment4);
						}
					}
				}
			}
		}
		
		// A new adapter on every call replaces all pager pages and rebinds the tabs.
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		adapter = new ViewPagerAdapter(getSupportFragmentManager(),getResources(), listFragment);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);

		// The layout asks the visible page whether it can still scroll, so the header collapses
		// only when the list cannot take the gesture.
		mScrollableLayout
				.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
					@Override
					public boolean canScrollVertically(int direction) {
						if (listFragment.size() == 0) {
							return false;
						}
						return adapter.canScrollVertically(
								viewPager.getCurrentItem(), direction);
					}
				});

		// Leftover fling velocity is handed to the visible page.
		mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
			@Override
			public void onFlingOver(int y, long duration) {
				if (listFragment.size() == 0) {
					return;
				}
				adapter.getItem(viewPager.getCurrentItem()).onFlingOver(y,
						duration);
			}
		});
		mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int y, int oldY, int maxY) {
			}

		});

		// Every fragment callback funnels into Data, passing the product list of its category and
		// its index.
		if (listViewFragment!=null) {
			listViewFragment.setCallback1(new ItemFragment.Callback1() {
				@Override
				public void callback(List<ProductListInfo> goodsListInfos,
						int number) {
					Data(goodsListInfos, number);
				}
			});
		}

		if (listViewFragment2!=null) {
			listViewFragment2.setCallback2(new ItemTwoFragment.Callback2() {
				@Override
				public void callback(List<ProductListInfo> goodsListInfos,
						int number) {
					Data(goodsListInfos, number);
				}
			});
		}

		if (listViewFragment3!=null) {
			listViewFragment3.setCallback3(new ItemThreeFragment.Callback3() {
				@Override
				public void callback(List<ProductListInfo> goodsListInfos,
						int number) {
					Data(goodsListInfos, number);
				}
			});
		}

		if (listViewFragment4!=null) {
			listViewFragment4.setCallback4(new ItemFourFragment.Callback4() {
				@Override
				public void callback(List<ProductListInfo> goodsListInfos,
						int number) {
					Data(goodsListInfos, number);
				}
			});
		}
	}

	/**
	 * number is the category index. Counts are copied by position from the fragment's list into
	 * goodsListInfos.get(number).productlist, so both lists must have the same order, and the
	 * fragment's list must not be longer. Totals are then recomputed over every category, as in
	 * findProductList.
	 */
	private void Data(List<ProductListInfo> goodsListInfos2, int number) {
		allPrice = 0;
		allNum = 0;

		for (int j = 0; j < goodsListInfos2.size(); j++) {

			goodsListInfos.get(number).productlist.get(j).cartProductCount = goodsListInfos2
					.get(j).cartProductCount;

		}

		for (int i = 0; i < goodsListInfos.size(); i++) {
			for (int j = 0; j < goodsListInfos.get(i).productlist.size(); j++) {
				allPrice = allPrice
						+ goodsListInfos.get(i).productlist.get(j).cartProductCount
						* Float.valueOf(goodsListInfos.get(i).productlist
								.get(j).productPrice);
				allNum = allNum
						+ goodsListInfos.get(i).productlist.get(j).cartProductCount;

			}

		}
		tv_totle_money.setText("¥"
				+ new DecimalFormat("##.##").format(allPrice));

		if (allNum != 0) {
			tv_unm.setVisibility(View.VISIBLE);
			tv_unm.setText("共" + allNum + "件");

			tv_num.setVisibility(View.VISIBLE);
			tv_num.setText("" + allNum);

		} else {
			tv_unm.setVisibility(View.GONE);
			tv_unm.setText("");

			tv_num.setText("");
			tv_num.setVisibility(View.GONE);
		}
	}

	// 关注
	public void addCollectionInfo() {
		// Without a login only a toast is shown. Otherwise it posts shopId with type "2", and flag
		// and the icon change only when the request succeeds.
		if (UserInfoEntity.getUserInfo() == null) {
			Toast.makeText(this, "你还没登录哦~", Toast.LENGTH_SHORT).show();
		} else {
			HttpClient httpClient = new HttpClient();
			httpClient.setUrl("http://api.shop.example"
					+ "/user/addCollectionInfo");
			httpClient.addParams("collectionTypeId", shopId);
			httpClient.addParams("type", "2");
			httpClient.send2(new HttpCallBack2() {

				@Override
				public void onSuccess(HttpClientEntity2 httpClientEntity,
						Object entity) {
					Toast.makeText(ProductShopListActivity.this, "关注成功",
							Toast.LENGTH_SHORT).show();
					flag = true;
					iv_attention.setImageResource(R.drawable.icon_have_attention);
				}
			});
		}
	}

	// 取消关注
	public void delCollectionInfo() {
		// Like addCollectionInfo, but it also sends userId; flag is cleared only when the request
		// succeeds.
		if (UserInfoEntity.getUserInfo() == null) {
			Toast.makeText(this, "你还没登录哦~", Toast.LENGTH_SHORT).show();
		} else {
			HttpClient httpClient = new HttpClient();
			httpClient.setUrl("http://api.shop.example"
					+ "/user/delCollectionInfo");
			httpClient.addParams("userId",
					UserInfoEntity.getUserInfo().userId);
			httpClient.addParams("collectionTypeId", shopId);
			httpClient.addParams("type", "2");
			httpClient.send2(new HttpCallBack2() {

				@Override
				public void onSuccess(HttpClientEntity2 httpClientEntity,
						Object entity) {
					Toast.makeText(ProductShopListActivity.this, "已取消关注",
							Toast.LENGTH_SHORT).show();
					flag = false;
					iv_attention.setImageResource(R.drawable.icon_not_have_attention);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			ProductShopListActivity.this.finish();
			break;
			
		// Both the cart icon and the cart area open the cart with request code 1000, and only for
		// logged-in users.
		case R.id.iv_cart:
			if (UserInfoEntity.getUserInfo() == null) {
				Toast.makeText(this, "请您先登录", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(this, ShoppingCartActivity.class);
				startActivityForResult(intent, 1000);
			}
			
			break;
			
		case R.id.llShopCar:
			if (UserInfoEntity.getUserInfo() == null) {
				Toast.makeText(this, "请您先登录", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(this, ShoppingCartActivity.class);
				startActivityForResult(intent, 1000);
			}
			
			break;
			
		case R.id.iv_attention:
			if (UserInfoEntity.getUserInfo() == null) {
				Toast.makeText(this, "请您先登录", Toast.LENGTH_SHORT).show();
			} else {
				// flag decides the direction, so a tap toggles the follow state once the server
				// confirms.
				if (flag) {
					delCollectionInfo();
				} else {
					addCollectionInfo();
				}
			}
			break;

		// Nothing happens until shop details have loaded into mInfo2.
		case R.id.cvInLineService: // 详情
			intent = new Intent(this, ShopDetailsActivity.class);
			if (mInfo2 != null) {
				intent.putExtra("detail", mInfo2.rows);
				intent.putExtra("shopName", shopName);
				startActivity(intent);
			}
			break;

		case R.id.tv_count:// 点击选好了
			if (UserInfoEntity.getUserInfo() == null) {
				Toast.makeText(this, "请您先登录", Toast.LENGTH_SHORT).show();
			} else {
				// Joins the ids of products with a count above zero and removes the trailing
				// comma. For example, ids 5 and 9 give "5,9". The order screen also receives the
				// shop id, the total price and isGeJiang.
				if (allNum != 0) {
					intent = new Intent(this, OrderFirmActivity.class);
					StringBuilder builder = new StringBuilder();
					myproList = new ArrayList<ShopListShopIdInfo>();
					for (int i = 0; i < goodsListInfos.size(); i++) {
						for (int j = 0; j < goodsListInfos.get(i).productlist.size(); j++) {
							if (goodsListInfos.get(i).productlist.get(j).cartProductCount > 0) {
								builder.append(
										goodsListInfos.get(i).productlist.get(j).productId)
										.append(",");
							}
						}
					}
					if (builder.length() > 1) {
						builder.deleteCharAt(builder.length() - 1);
					}
					idInfo = new ShopListShopIdInfo(Long.valueOf(mInfo2.rows.shopId), builder.toString());
					myproList.add(idInfo);
					if (mInfo2 != null) {
						// shipmentWay 0 means delivery only and is sent as false; any other value
						// is sent as true.
						if (mInfo2.rows.shipmentWay == 0) {
							// 只有配送
							intent.putExtra("shipmentWay", false);
						} else {
							intent.putExtra("shipmentWay", true);
						}
					}
					intent.putExtra("mShopRelativeProductInfos", gson.toJson(myproList));
					intent.putExtra("price", allPrice);
					intent.putExtra("isGeJiang", isGeJiang);
					startActivity(intent);
				} else {
					Toast.makeText(this, "请您选择要购买的商品", Toast.LENGTH_SHORT)
							.show();
				}

			}
			break;

		case R.id.tv_product_location: {
			String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION};
			// With permission granted, the route is started at once. Otherwise the request uses
			// code 123, and onPermissionsGranted continues from there.
			if (EasyPermissions.hasPermissions(this, perms)) {
				initLocation();
			} else {
				EasyPermissions.requestPermissions(this, "请打开定位权限", 123,
						perms);
			}

			break;
		}

		case R.id.ll_location:
			// The ll_location row asks to call the shop rather than opening the route.
			showDialog();
			break;

		default:
			break;
		}
	}

	private void initLocation() {
		// Stops any earlier client before replacing it, so updates do not pile up when the address
		// is tapped again.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocClient.registerLocationListener(new MyLocationListenner()); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		// The listener needs province and city, so address lookup is enabled. Updates repeat every
		// 10000 ms until the listener stops the client.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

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
	 * On the first fix with both province and city, opens route planning with the coordinates and
	 * shop details, then stops updates. Fixes without them are ignored and the client keeps
	 * running.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;

			String provinec = location.getProvince();
			String city = location.getCity();

			lat = location.getLatitude();
			lon = location.getLongitude();
			if (city != null & provinec != null) {
				intent = new Intent(ProductShopListActivity.this, RoutePlanActivity.class);
				intent.putExtra("lon", location.getLongitude()+"");
				intent.putExtra("lat", location.getLatitude()+"");
				// Without shop details no route screen opens, but the client is still stopped
				// below.
				if (mInfo2!=null) {
					intent.putExtra("detail", mInfo2.rows);
					startActivity(intent);
				}
				mLocClient.stop();
			}
		}

	}

	// 店铺详细信息
	private Info2 mInfo2;
	private Info mInfo;

	private TextView tv_count;

	/**
	 * Shared by findProductList, Data and checkout; recomputed from goodsListInfos each time.
	 */
	private float allPrice;

	private int allNum;

	/**
	 * Holds the shop-detail response so a null check on mInfo2 shows whether it has arrived.
	 */
	class Info2 {
		ShopDetailInfo rows;
	}

	class Info {
		List<GoodsListInfo> rows;
	}

	/**
	 * After confirmation, the call starts only with CALL_PHONE granted; otherwise the request uses
	 * code 124, and onPermissionsGranted continues from there.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定拨打商家电话吗？");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String[] perms = {Manifest.permission.CALL_PHONE};
						if (EasyPermissions.hasPermissions(
								ProductShopListActivity.this, perms)) {
							if (mInfo2 != null) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:"
												+ mInfo2.rows.contactNumber));

								if (ActivityCompat.checkSelfPermission(
										ProductShopListActivity.this,
										Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
									startActivity(intent);
								}

							}
						} else {
							EasyPermissions.requestPermissions(
									ProductShopListActivity.this, "请打开拨打电话权限",
									124, perms);
						}
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the result to the permission helper, which calls onPermissionsGranted or
		// onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
				grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		switch (requestCode) {
		case 123:
			initLocation();
			break;

		case 124:
			if (mInfo2 != null) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ mInfo2.rows.contactNumber));

				if (ActivityCompat.checkSelfPermission(
						ProductShopListActivity.this,
						Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					startActivity(intent);
				}

			}
			break;
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// A settings dialog appears only when the denial is permanent; an ordinary denial does
		// nothing.
		if (requestCode == 124) {
			if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				new AppSettingsDialog.Builder(this).setTitle("权限申请")
						.setRationale("请打开拨打电话权限").setPositiveButton("确定")
						.setNegativeButton("取消").setRequestCode(100).build()
						.show();
			}
		} else if (requestCode == 123) {
			if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				new AppSettingsDialog.Builder(this).setTitle("权限申请")
						.setRationale("请打开定位权限").setPositiveButton("确定")
						.setNegativeButton("取消").setRequestCode(100).build()
						.show();
			}
		}
	}
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" }) 
	public void showArriveWindow(String sendTimeStart, String sendTimeEnd) {
		// Blank or null times fall back to "10点" and "22点".
		if (sendTimeStart == null || sendTimeStart.trim().length() == 0) {
			sendTimeStart = "10点";
		}
		if (sendTimeEnd == null || sendTimeEnd.trim().length() == 0) {
			sendTimeEnd = "22点";
		}
		final String finalSendTimeEnd = sendTimeEnd;
		final String finalSendTimeStart = sendTimeStart;
		View inflate = LayoutInflater.from(this).inflate(R.layout.old_pop_open_time, null);
		popupWindows = new PopupWindow(inflate);
		// The width is the screen width minus 150 px and the height is 0.59 of that width. For
		// example, a 1080 px screen gives 930 by 548.
		popupWindows.setHeight((int) ((NewbieGuide.ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		popupWindows.setWidth(NewbieGuide.ScreenUtils.getScreenWidth(this) - 150);
		popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupWindows.setOutsideTouchable(true);
		popupWindows.setFocusable(true);
		popupWindows.setTouchable(true);
		// Dims the activity to alpha 0.5 while the popup shows; the dismiss listener restores it
		// to 1.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		TextView tc_msg = (TextView) inflate.findViewById(R.id.tv_msg);
		tc_msg.setText("若您需要配送，配送时间为\n" + sendTimeStart + "至" + sendTimeEnd + "。另预订单，请\n提前一小时下单。");
		Button mbt_sure = (Button) inflate.findViewById(R.id.mbt_sure);
		Button mbt_cancle = (Button) inflate.findViewById(R.id.mbt_cancle);
		mbt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindtwo();
				
				// Confirm keeps the flag at "show" and records this start-end window, so
				// findShopMsg skips the popup while the window stays the same.
				SPUtils.putString(shopId +"shopHelpIsShow_"
						+ "stringstring", "show");
				SPUtils.putString("sendTimeStart-" + "sendTimeEnd" + "string",
						finalSendTimeStart + "-" + finalSendTimeEnd);

			}
		});
		mbt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindtwo();
				// Cancel stores "noshow", which stops the popup for this shop even when its window
				// changes.
				SPUtils.putString(shopId + "shopHelpIsShow_" + "stringstring", "noshow");
			}
		});
		
		popupWindows.showAtLocation(cv_one, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Setting the field to null makes a second call do nothing; dismiss also runs the dismiss
	 * listener.
	 */
	protected void closepopupwindtwo() {
		if (popupWindows != null && popupWindows.isShowing()) {
			popupWindows.dismiss();
			popupWindows = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * Whenever the activity comes back from the background, it starts a fresh copy with the same
	 * shopId and "from" set to 2 and finishes itself. Shop info and cart totals are therefore
	 * reloaded from the server.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		intent = new Intent(this, ProductShopListActivity.class);
		intent.putExtra("shopName", shopName);
		intent.putExtra("from", 2);
		intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates so the listener cannot start a route screen after the activity is
		// gone.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}
	
}
