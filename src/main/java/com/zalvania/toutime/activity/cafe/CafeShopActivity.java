/*
 * Lists the shops offering the product named by the "name" extra. It has a two-level area filter,
 * a sort menu, a paged list and a bottom bar totalling cart items and price across every listed
 * shop. Two requests share the handler. Code 2 (cityHotList, sent from initData) builds the filter
 * menus. Code 1 (findShopByProduct) fills the list and is sent from onResume, refresh, the footer
 * and each filter or sort choice. After every list reply, and whenever the adapter fires its
 * callback, the totals and myproList are rebuilt from each product's productPrice and
 * cartProductCount. The cart icon, bottom bar and pay button open ShoppingCartActivity, but only
 * for a logged-in user.
 */
package com.zalvania.toutime.activity.cafe;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.cafe.Filterview.FilterData;
import com.zalvania.toutime.activity.cafe.Filterview.FilterEntity;
import com.zalvania.toutime.activity.cafe.Filterview.FilterTwoEntity;
import com.zalvania.toutime.activity.cafe.Filterview.FilterViewTwo;
import com.zalvania.toutime.activity.cafe.Filterview.ModelUtil;
import com.zalvania.toutime.adapter.CafeShopListAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.ShopListInfo;
import com.zalvania.toutime.entity.ShopListShopIdInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.AnimateFirstDisplay;
import com.zalvania.toutime.custom.view.MyListView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CafeShopActivity extends BaseActivity implements MyListView.OnRefreshListener, MyListView.OnFootClickListener, View.OnClickListener {
	private ImageButton ibt_back;
	private TextView head_title;
	private TextView tv_totle_money;
	private TextView tv_num;
	private ShopListShopIdInfo idInfo;
	public CafeShopListAdapter.MyAdapter adapterPublic;
	private StringBuilder builder;
	private float priceAll; //总共的钱
	private int numAll; //总件数
	private TextView bv_unm;
	private TextView tv_goPay; //去结算
	private RelativeLayout rl_bottom;
	FilterViewTwo fvTopFilter;
	private ImageView iv_cart;
	private MyListView lv;
	private CafeShopListAdapter mAdapter;
	private List<ShopListInfo> shopListInfos = new ArrayList<ShopListInfo>();
	private View viewMaskBg;
	private TextView tvCategory;
	private Integer page = 1;
	private Integer size = 10;
	private Gson gson = new Gson();
	boolean isEnd = false;
	private FilterData filterData;
	/**
	 * Holds one entry per listed shop, pairing shopId with a comma-joined list of its products
	 * whose count is above zero. It is cleared and rebuilt on every recompute, and a shop with
	 * nothing counted gets an empty string.
	 */
	List<ShopListShopIdInfo> myproList = new ArrayList<ShopListShopIdInfo>();
	/**
	 * orderLine is the sort value sent until the user picks a sort. A CityHotType of 0 stays until
	 * a category is chosen, and it makes findShopList send only cityHotId.
	 */
	int orderLine = 2;
	int CityHotType = 0;
	/**
	 * Gson shape of one row of the cityHotList reply. Its childCity list holds the second level,
	 * and the rows are passed to ModelUtil to build the category menu.
	 */
	public class CityAll implements Serializable {

		private static final long serialVersionUID = 1L;
		public String cityHotId;
		public String cityName;
		public String cityParentId;
		public String deleteFlag;
		public String cityFirstLetter;
		public int switchStatus;
		public String hotFlag;
		public String cityType;
		public List<ChildCity> childCity;
	}

	/**
	 * Gson shape of one entry in the reply's "other" list. These are the sort options that
	 * ModelUtil turns into the sort menu.
	 */
	public class OrderNameInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String orderName;

		public String orderValue;

	}

	public class ChildCity implements Serializable {

		private static final long serialVersionUID = 1L;
		public String cityHotId;
		public String cityName;
		public String cityParentId;
		public String deleteFlag;
		public String cityFirstLetter;
		public int switchStatus;
		public String hotFlag;
		public String cityType;

	}

	List<ChildCity> listLeft = new ArrayList<ChildCity>();
	List<ChildCity> listRight = new ArrayList<ChildCity>();

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_cafe_shop);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		iv_cart = (ImageView) findViewById(R.id.iv_cart);
		fvTopFilter = (FilterViewTwo) findViewById(R.id.fv_top_filter);
		lv = (MyListView) findViewById(R.id.lv);
		tvCategory = (TextView) findViewById(R.id.tv_category);
		tv_totle_money = (TextView) findViewById(R.id.tv_totle_money);
		bv_unm = (TextView) findViewById(R.id.bv_unm);
		tv_goPay = (TextView) findViewById(R.id.tv_goPay);
		viewMaskBg = findViewById(R.id.view_mask_bg);
		viewMaskBg.setVisibility(View.GONE);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		tv_num = (TextView) findViewById(R.id.tv_num);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		iv_cart.setVisibility(View.VISIBLE);
		head_title.setText(getIntent().getStringExtra("name"));
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		mAdapter = new CafeShopListAdapter(this, shopListInfos, 1);

		mAdapter.setCallBack(new CafeShopListAdapter.ShopTwoAdapterCallback() {
			@Override
			public void callback() {
				// The totals restart from zero and are summed over every product of every listed
				// shop, not just the one changed. For example, price 12.5 × count 2 plus price 3 ×
				// count 1 gives priceAll 28.0 and numAll 3.
				priceAll = 0.00f;
				numAll = 0;
				myproList.clear();

				for (int i = 0; i < shopListInfos.size(); i++) {
					for (int j = 0; j < shopListInfos.get(i).shopRelativeProduct.size(); j++) {
						priceAll += Float.valueOf(shopListInfos.get(i).shopRelativeProduct.get(j).productPrice)
								* shopListInfos.get(i).shopRelativeProduct.get(j).cartProductCount;
						numAll += shopListInfos.get(i).shopRelativeProduct.get(j).cartProductCount;
					}
				}
				for (int i = 0; i < shopListInfos.size(); i++) {
					builder = new StringBuilder();
					for (int j = 0; j < shopListInfos.get(i).shopRelativeProduct.size(); j++) {
						if (shopListInfos.get(i).shopRelativeProduct.get(j).cartProductCount > 0) {
							builder.append(shopListInfos.get(i).shopRelativeProduct.get(j).productId);
							builder.append(",");
						}
					}
					// This drops the trailing comma, so ids 5 and 9 become "5,9" instead of
					// "5,9,". An empty builder stays empty.
					if (builder.length() > 1) {
						builder.deleteCharAt(builder.length() - 1);
					}
					idInfo = new ShopListShopIdInfo(shopListInfos.get(i).shopId, builder.toString());
					myproList.add(idInfo);
				}
				// The "##.##" pattern shows at most two decimals and no trailing zeros, so 28.0 is
				// shown as "¥28" and 28.5 as "¥28.5".
				DecimalFormat df = new DecimalFormat("##.##");
				tv_totle_money.setText("¥" + df.format(priceAll));
				// Both the "共N件" label and the cart badge show only while at least one item is
				// counted. At zero they are hidden and their text cleared.
				if (numAll != 0) {
					bv_unm.setVisibility(View.VISIBLE);
					bv_unm.setText("共" + numAll + "件");
					tv_num.setText(numAll + "");
					tv_num.setVisibility(View.VISIBLE);
				} else {
					bv_unm.setVisibility(View.GONE);
					bv_unm.setText("");
					tv_num.setText("");
					tv_num.setVisibility(View.GONE);
				}

			}
		});
		cityHotList();
		lv.setAdapter(mAdapter);
	}

	@Override
	protected void registerListener() {
		lv.setonRefreshListener(this);
		lv.setOnFootClickListener(this);
		lv.setLoadByScroll(true);
		ibt_back.setOnClickListener(this);
		tv_goPay.setOnClickListener(this);
		iv_cart.setOnClickListener(this);
		findViewById(R.id.ll_shopcar).setOnClickListener(this);

		fvTopFilter.setOnFilterClickListener(new FilterViewTwo.OnFilterClickListener() {
			@Override
			public void onFilterClick(int index) {
				fvTopFilter.showFilterLayout(index);
			}
		});
		fvTopFilter.setOnItemCategoryClickListener(new FilterViewTwo.OnItemCategoryClickListener() {
			@Override
			public void onItemCategoryClick(FilterTwoEntity parentEntity, int position) {
				// The child's cityType and cityHotId and the parent's cityHotId are parsed with
				// Integer.valueOf, which throws NumberFormatException on non-numeric text.
				// Resetting page to 1 makes the reply replace the list.
				CityHotType = Integer.valueOf(parentEntity.getList().get(position).getCityType());
				CityHotTwoId = Integer.valueOf(parentEntity.getList().get(position).getCityHotId());
				CityHotId = Integer.valueOf(parentEntity.getCityHotId());
				page = 1;
				findShopList(orderLine, CityHotId + "", CityHotTwoId + "", CityHotType);
			}
		});

		fvTopFilter.setOnItemSortClickListener(new FilterViewTwo.OnItemSortClickListener() {
			@Override
			public void onItemSortClick(FilterEntity selectEntity) {
				// The selected sort entry's value becomes orderLine for this and every later
				// request, including paging and refresh.
				orderLine = Integer.valueOf(selectEntity.getValue());
				page = 1;
				findShopList(orderLine, CityHotId + "", CityHotTwoId + "", CityHotType);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibt_back:
				finishActivity();
				break;
			case R.id.iv_cart: {
				// Each path to the cart checks login first, and returns without opening anything
				// when mUserInfo is null.
				if (mUserInfo == null) {
					showToast("你还没登录哦~");
					return;
				}
				Intent intent = new Intent(this, ShoppingCartActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.tv_goPay:
				if (mUserInfo == null) {
					showToast("你还没登录哦~");
					return;
				}
				// Going to pay also needs at least one counted item among the listed shops, taken
				// from the last recompute.
				if (numAll != 0) {
					Intent intent = new Intent(this, ShoppingCartActivity.class);
					startActivity(intent);
				} else {
					showToast("请您选择要购买的商品");
				}
				break;
			case R.id.ll_shopcar: {
				if (mUserInfo == null) {
					showToast("你还没登录哦~");
					return;
				}
				Intent intent = new Intent(this, ShoppingCartActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * The parameter names are shifted against the fields: callers pass CityHotId as CityHotTwoId
	 * and CityHotTwoId as CityHotThreeId. So the parent area is sent as cityHotTwoId, the child as
	 * cityHotThreeId, and cityHotId is "30" in both branches. Coordinates come from the stored
	 * "lat" and "lon" values, with "lon" sent as lng.
	 */
	private void findShopList(int orderLine, String CityHotTwoId, String CityHotThreeId, int type) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("page", page + ""));
		nameValuePairs.add(new BasicNameValuePair("size", size + ""));
		nameValuePairs.add(new BasicNameValuePair("orderLine", orderLine + ""));
		nameValuePairs.add(new BasicNameValuePair("lat", localSaveUtils.getStrInfo("lat")));
		nameValuePairs.add(new BasicNameValuePair("lng", localSaveUtils.getStrInfo("lon")));
		// Only types 1, 2 and 3 add the two area ids. With the default type 0, as on first load,
		// the request carries just cityHotId.
		if (type == 2||type==1||type==3) {
			nameValuePairs.add(new BasicNameValuePair("cityHotId", "30"));
			nameValuePairs.add(new BasicNameValuePair("cityHotTwoId", CityHotTwoId + ""));
			nameValuePairs.add(new BasicNameValuePair("cityHotThreeId", CityHotThreeId + ""));
		} else {
			nameValuePairs.add(new BasicNameValuePair("cityHotId", 30 + ""));
		}
		nameValuePairs.add(new BasicNameValuePair("productName", getIntent().getStringExtra("name")));
		// userId is added only for a logged-in user; otherwise it is left out.
		if (mUserInfo!=null){
			nameValuePairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		}
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findShopByProduct, nameValuePairs, 1));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// As with the other pages, page 1 clears the list first and a reply shorter than
				// size (say 4 of 10) ends paging.
				Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
				if (page == 1) {
					shopListInfos.clear();
				}
				shopListInfos.addAll(mInfo.rows);
				if (mInfo.rows.size() < size) {
					isEnd = true;
					lv.onLoadFinal();
				} else {
					isEnd = false;
					lv.onLoadComplete();
				}
				mAdapter.notifyDataSetChanged();
				// The totals are recomputed here the same way as in the adapter callback, so the
				// bottom bar matches the cartProductCount values of the list just loaded.
				priceAll = 0.00f;
				numAll = 0;
				for (int i = 0; i < shopListInfos.size(); i++) {
					for (int j = 0; j < shopListInfos.get(i).shopRelativeProduct.size(); j++) {
						priceAll += Float.valueOf(shopListInfos.get(i).shopRelativeProduct.get(j).productPrice)
								* shopListInfos.get(i).shopRelativeProduct.get(j).cartProductCount;
						numAll += shopListInfos.get(i).shopRelativeProduct.get(j).cartProductCount;
					}
				}
				myproList.clear();
				for (int i = 0; i < shopListInfos.size(); i++) {
					builder = new StringBuilder();
					for (int j = 0; j < shopListInfos.get(i).shopRelativeProduct.size(); j++) {
						if (shopListInfos.get(i).shopRelativeProduct.get(j).cartProductCount > 0) {
							builder.append(shopListInfos.get(i).shopRelativeProduct.get(j).productId);
							builder.append(",");
						}
					}
					if (builder.length() > 1) {
						builder.deleteCharAt(builder.length() - 1);
					}
					idInfo = new ShopListShopIdInfo(shopListInfos.get(i).shopId, builder.toString());
					myproList.add(idInfo);
				}
				DecimalFormat df = new DecimalFormat("##.##");
				tv_totle_money.setText("¥" + df.format(priceAll));
				if (numAll != 0) {
					bv_unm.setVisibility(View.VISIBLE);
					bv_unm.setText("共" + numAll + "件");
					tv_num.setText(numAll + "");
					tv_num.setVisibility(View.VISIBLE);
				} else {
					bv_unm.setVisibility(View.GONE);
					bv_unm.setText("");
					tv_num.setText("");
					tv_num.setVisibility(View.GONE);
				}
				break;
			case 2:
				// This builds both filter menus from one reply: the rows become the area
				// categories and "other" becomes the sort options.
				InfoTwo infoTwo = gson.fromJson(msg.obj.toString(), InfoTwo.class);
				filterData = new FilterData();
				ModelUtil modelUtil = new ModelUtil(infoTwo.rows, infoTwo.other);
				filterData.setCategory(modelUtil.getCategoryData());
				filterData.setSorts(modelUtil.getSortData());
				fvTopFilter.setFilterData(this, filterData);
				break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onFoot() {
		// At the end of the list the footer only repeats onLoadFinal. Otherwise the next page is
		// requested with the current filter and sort.
		if (isEnd) {
			lv.onLoadFinal();
		} else {
			page++;
			findShopList(orderLine, CityHotId + "", CityHotTwoId + "", CityHotType);
		}
	}

	@Override
	public void onRefresh() {
		isEnd = false;
		page = 1;
		findShopList(orderLine, CityHotId + "", CityHotTwoId + "", CityHotType);
	}

	class Info {
		List<ShopListInfo> rows;
	}

	class InfoTwo {
		List<CityAll> rows;
		List<OrderNameInfo> other;
	}

	@Override
	public void onBackPressed() {
		// While a filter panel is open, Back closes it instead of leaving the screen.
		if (!fvTopFilter.isShowing()) {
			super.onBackPressed();
		} else {
			fvTopFilter.resetAllStatus();
		}
	}

	/**
	 * These stay at 0 until a category is picked, and 0 is what gets sent as the area ids before
	 * then.
	 */
	int CityHotId;
	int CityHotTwoId;


	/**
	 * Requests the area and sort lists for cityHotId 30. The reply arrives under code 2 and fills
	 * fvTopFilter.
	 */
	private void cityHotList() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("type", "1"));
		nameValuePairs.add(new BasicNameValuePair("cityHotId", 30 + ""));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.cityHotList, nameValuePairs, 2));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Whenever the screen returns to the front, page 1 is reloaded with the current filter and
		// sort, replacing the list and totals.
		page = 1;
		findShopList(orderLine, CityHotId + "", CityHotTwoId + "", CityHotType);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
			// displayedImages is reached through the class, so clearing it affects the shared set
			// of shown images and not just this screen's.
			AnimateFirstDisplay.AnimateFirstDisplayListener.displayedImages.clear();
	}
}
