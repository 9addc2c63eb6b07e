/*
 * Shows one product category of a shop as a list and lets the user change how many of each product
 * are in the cart, either from the row buttons or from a detail popup. The category list arrives
 * as a JSON argument and is parsed into productListInfo. The entry at index number supplies the
 * rows. Each plus or minus tap sends one cart request through JsonRunnable to this fragment's
 * handler. The local count changes only when message 2 comes back; then the new list goes to the
 * adapter and to the Callback3 owner. clickFlag keeps at most one request in flight.
 */
package com.zalvania.toutime.activity.cafe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ProductListAdapter;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.utils.ToastUtils;
import old.project.entity.GoodsListInfo;
import com.zalvania.toutime.entity.ProductListInfo;
import com.zalvania.toutime.entity.ProductPriceInfo;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.LocalSaveUtils;
import com.zalvania.toutime.util.ScreenUtils;
import old.project.view.AnimShopButton;
import old.project.view.IOnAddDelListener;
import com.zalvania.toutime.view.PorterShapeImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Also acts as the IOnAddDelListener of the popup's AnimShopButton, so popup taps arrive in
 * onAddSuccess and onDelSuccess.
 */
public class ItemThreeFragment extends BaseFragment implements
		IOnAddDelListener {

	public static final String TAG = "tag.ItemFragment3";

	private ListView mListView;
	private ProductListAdapter mAdapter;
	private String mProductlist;
	private String shopName;
	/**
	 * Must be set through setCallback3 before the first confirmed cart change, because message 2
	 * calls it directly.
	 */
	private Callback3 Callback;
	/**
	 * Index of this fragment's category within productListInfo, read from the num argument.
	 */
	private int number;
	/**
	 * Quantity button of the popup; null until showGoodsWindow runs, and replaced each time a
	 * popup opens.
	 */
	private AnimShopButton btn_add_cart;
	Activity activity;
	Context context;
	GoodsListInfo mGoodsListInfo;
	private int again;// 刷新陈列
	private List<GoodsListInfo> productListInfo = new ArrayList<GoodsListInfo>();
	private Gson gson = new Gson();
	/**
	 * Rebuilt as a new list for every confirmed change; its elements are the same ProductListInfo
	 * objects held in productListInfo.
	 */
	List<ProductListInfo> myList = new ArrayList<ProductListInfo>();
	private PopupWindow popupWindows;
	/**
	 * Direction of the pending request: 1 adds, -1 removes. Message 2 applies it to the local
	 * count.
	 */
	private int type = 0;
	/**
	 * True while no cart request is pending. Every tap handler checks it first, and every handler
	 * message sets it back to true.
	 */
	boolean clickFlag = true;
	/**
	 * Row index of the product being changed or shown in the popup; -1 until the first tap.
	 */
	int isPos = -1;
	/**
	 * True when the latest action came from the popup. Row buttons set it to false, so message 2
	 * then leaves btn_add_cart alone.
	 */
	boolean pop = false;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	/**
	 * The keys written here are the ones onCreateView and getTitle read back.
	 */
	public static ItemThreeFragment newInstance(int num, String child,
			String shopName, int again) {
		Bundle bundle = new Bundle();
		bundle.putInt("num", num);
		bundle.putInt("again", again);
		bundle.putString("goodsListInfos", child);
		bundle.putString("shopName", shopName);
		ItemThreeFragment ItemThreeFragment = new ItemThreeFragment();
		ItemThreeFragment.setArguments(bundle);
		return ItemThreeFragment;
	}

		/**
		 * Receives the cart request result; it is bound to the looper of the thread that
		 * constructs the fragment.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:
					if (type == 1) {
						// Example: a count of 3 with type 1 becomes 4. The same product and index
						// are used as in the request, since isPos cannot change while clickFlag is
						// false.
						productListInfo.get(number).productlist.get(isPos).cartProductCount++;
						myList = new ArrayList<ProductListInfo>();
						myList.addAll(productListInfo.get(number).productlist);
						Callback.callback(myList, number);
						mAdapter.upDataLists(myList, shopName, number);
					} else if (type == - 1) {
						productListInfo.get(number).productlist.get(isPos).cartProductCount--;
						myList = new ArrayList<ProductListInfo>();
						myList.addAll(productListInfo.get(number).productlist);
						Callback.callback(myList, number);
						mAdapter.upDataLists(myList, shopName, number);
					}
					clickFlag = true;
					// For a popup action, the listener removed in onAddSuccess or onDelSuccess is
					// reattached and the button shows the confirmed count.
					if (pop) {
						btn_add_cart.setOnAddDelListener(ItemThreeFragment.this);
						btn_add_cart.setCount(productListInfo.get(number).productlist.get(isPos).cartProductCount);
					}
					break;
				// Sent by addShoppingCartInfo when no user is stored. Like -3, it only releases
				// the lock and leaves every count unchanged.
				case -2:
					clickFlag = true;
					if (pop) {
						btn_add_cart.setOnAddDelListener(ItemThreeFragment.this);
					}
					break;
				case -3:
					clickFlag = true;
					if (pop) {
						btn_add_cart.setOnAddDelListener(ItemThreeFragment.this);
					}
					break;
				}

			};
		};

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		View contextView = inflater.inflate(R.layout.fragment_item_indictor, container, false);
		mListView = (ListView) contextView.findViewById(R.id.lv);

		if (getArguments() != null) {
			Bundle mBundle = getArguments();
			again = mBundle.getInt("again");
			// A changed "again" value forces the arguments to be parsed again. Otherwise a
			// recreated view keeps the already-changed local counts, because flag is set once the
			// view is built and in onDestroyView.
			if (oldAgain != again) {
				oldAgain = again;
				flag = false;
			}
			if (!flag) {
				mProductlist = mBundle.getString("goodsListInfos");
				shopName = mBundle.getString("shopName");
				number = mBundle.getInt("num");
				List<GoodsListInfo> pInfos = gson.fromJson(mProductlist,
						new TypeToken<List<GoodsListInfo>>() {
						}.getType());
				productListInfo = new ArrayList<GoodsListInfo>();
				productListInfo.addAll(pInfos);
			}
			// Runs on every view creation, so a rebuilt view gets a new adapter over the current
			// in-memory counts.
			initData();
			flag = true;
		}
		return contextView;
	}

	/**
	 * An adapter is built only when the category has products. A null or empty list leaves the
	 * ListView without an adapter and installs no tap handlers.
	 */
	private void initData() {
		if (productListInfo.get(number).productlist != null
				&& productListInfo.get(number).productlist.size() > 0) {
			mAdapter = new ProductListAdapter(context,
					productListInfo.get(number).productlist, shopName, number);
			mListView.setAdapter(mAdapter);
			myList = new ArrayList<ProductListInfo>();
			myList.addAll(productListInfo.get(number).productlist);
			// Row tap: ignored while a request is pending; otherwise it records the row and opens
			// its detail popup.
			mAdapter.setPop(new ProductListAdapter.ShopAdapterPop() {

				@Override
				public void callback1(int flag) {
					if (!clickFlag) {
						return;
					}
					isPos = flag;
					pop = true;
					// 初始化价位窗口
					showGoodsWindow(
							productListInfo.get(number).productlist.get(isPos).productLogo,
							productListInfo.get(number).productlist.get(isPos).productDescription,
							productListInfo.get(number).productlist.get(isPos).productName,
							productListInfo.get(number).productlist.get(isPos).productPrice);
				}

			});
			// Row minus: at a count of 0 it releases the lock and sends nothing. Otherwise the new
			// absolute count is sent, e.g. 3 sends "2" with type "-1".
			mAdapter.setSub(new ProductListAdapter.ShopAdapterSub() {
				@Override
				public void callback1(int flag) {
					if (clickFlag) {
						pop = false;
						isPos = flag;
						clickFlag = false;
						type = -1;
						if (productListInfo.get(number).productlist
								.get(isPos).cartProductCount > 0) {
							type = -1;
							clickFlag = false;
							ProductPriceInfo infos = new ProductPriceInfo(
									productListInfo.get(number).productlist
											.get(isPos).productId,
									(productListInfo.get(number).productlist
											.get(isPos).cartProductCount - 1)
											+ "");
							List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
							mlist.add(infos);
							addShoppingCartInfo(
									productListInfo.get(number).shopId,
									productListInfo.get(number).productlist
											.get(isPos).productPrice,
									shopName, "-1", mlist);
						} else {
							clickFlag = true;
						}

					}
				}
			});
			// Row plus: always sends a request, e.g. a count of 3 sends "4" with type "1".
			mAdapter.setAdd(new ProductListAdapter.ShopAdapterAdd() {
				// 添加商品

				@Override
				public void callback1(int flag) {
					if (clickFlag) {
						isPos = flag;
						clickFlag = false;
						type = 1;
						pop = false;
						ProductPriceInfo infos = new ProductPriceInfo(
								productListInfo.get(number).productlist
										.get(isPos).productId,
								(productListInfo.get(number).productlist
										.get(isPos).cartProductCount + 1)
										+ "");
						List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
						mlist.add(infos);
						addShoppingCartInfo(
								productListInfo.get(number).shopId,
								productListInfo.get(number).productlist
										.get(isPos).productPrice,
								shopName, "1", mlist);

					}
				}
			});
		}

	}
	
	/**
	 * isPos must already point at the product, because the popup button starts from that row's
	 * count. The activity window is dimmed to half opacity until the popup is dismissed.
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showGoodsWindow(String image, String goodsDetails,
			String goodsName, String goodsPrice) {
		View inflate = LayoutInflater.from(context).inflate(
				R.layout.pop_goods_details, null);
		popupWindows = new PopupWindow(inflate);
		popupWindows.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Example: a 1080-pixel-wide screen gives a 930-pixel popup.
		popupWindows.setWidth(ScreenUtils.getScreenWidth(context) - 150);
		popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				WindowManager.LayoutParams params = activity.getWindow()
						.getAttributes();
				params.alpha = 1f;
				activity.getWindow().setAttributes(params);
			}
		});
		popupWindows.setOutsideTouchable(true);
		popupWindows.setFocusable(true);
		popupWindows.setTouchable(true);
		// 设置背景透明    0   完全透明 0.5 半透明 1 完全不透明
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		activity.getWindow().setAttributes(params);
		btn_add_cart = (AnimShopButton) inflate
				.findViewById(R.id.btn_add_cart);
		TextView tv_good_price = (TextView) inflate
				.findViewById(R.id.tv_good_price);
		TextView tv_good_name = (TextView) inflate
				.findViewById(R.id.tv_good_name);
		TextView tv_goods = (TextView) inflate
				.findViewById(R.id.tv_goods);
		PorterShapeImageView iv_goods = (PorterShapeImageView) inflate
				.findViewById(R.id.iv_head);
		RelativeLayout rl_image = (RelativeLayout) inflate
				.findViewById(R.id.rl_image);

		tv_good_name.setText(goodsName);
		tv_goods.setText(goodsDetails);
		tv_good_price.setText("¥" + goodsPrice);

		MyApplication.iLoader.displayImage(image, iv_goods);
		
		ViewGroup.LayoutParams layoutParams = rl_image.getLayoutParams();
		// The image area and the image are made square, at the same size as the popup width.
		layoutParams.height = ScreenUtils.getScreenWidth(context) - 150;
		layoutParams.width = ScreenUtils.getScreenWidth(context) - 150;
		rl_image.setLayoutParams(layoutParams);
		
		ViewGroup.LayoutParams layoutParams1 = iv_goods.getLayoutParams();
		layoutParams1.height = ScreenUtils.getScreenWidth(context) - 150;
		layoutParams1.width = ScreenUtils.getScreenWidth(context) - 150;
		iv_goods.setLayoutParams(layoutParams1);
		
		
		btn_add_cart.setCount(productListInfo.get(number).productlist
				.get(isPos).cartProductCount);
			btn_add_cart.setOnAddDelListener(ItemThreeFragment.this);
		popupWindows.showAtLocation(mListView, Gravity.CENTER, 0, 0);
	}

	/**
	 * goodsList carries the new absolute count, while type carries the direction. JsonRunnable
	 * runs on ThreadPoolUtils with handler and the code 2, which the handler treats as success.
	 */
	private void addShoppingCartInfo(String shopId, String productPrice,
			String shopName, String type, List<ProductPriceInfo> mlist) {
		Gson gson = new Gson();
		LocalSaveUtils localSaveUtils = new LocalSaveUtils(context);
		UserInfo userInfo = localSaveUtils.getUserInfo(gson);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (userInfo != null) {
			params.add(new BasicNameValuePair("userId", userInfo.userId));
			params.add(new BasicNameValuePair("shopId", shopId));
			params.add(new BasicNameValuePair("productPrice", productPrice));
			params.add(new BasicNameValuePair("shopName", shopName));
			params.add(new BasicNameValuePair("type", type + ""));
			params.add(new BasicNameValuePair("goodsList", gson.toJson(mlist)));
			ThreadPoolUtils.execute(new JsonRunnable(handler,
					HttpConstant.addShoppingCartInfo, params, 2));
		} else {
			// Without a stored user, no request is made, so the handler is told directly.
			ToastUtils.showToast(context, "你还没有登录哦~");
			handler.sendEmptyMessage(-2);
		}
	}
	
	
	/**
	 * 关闭所有窗口
	 */
	protected void closepopupwindthree() {
		// Opacity is restored here as well as in the dismiss listener. Clearing popupWindows makes
		// a repeat call do nothing.
		if (popupWindows != null && popupWindows.isShowing()) {
			popupWindows.dismiss();
			popupWindows = null;
			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);
		}
	}

	/**
	 * Implemented by the owner, which receives the updated product list and the category index
	 * after each confirmed change.
	 */
	public interface Callback3 {
		void callback(List<ProductListInfo> productList, int i);
	}

	public Callback3 getCallback() {
		return Callback;
	}

	public void setCallback3(Callback3 callback) {
		Callback = callback;
	}

	private int oldAgain = 0;
	private boolean flag = false;

	/**
	 * Returns the category name, parsing the arguments first when onCreateView has not done so. It
	 * never sets flag, so parsing repeats until the view is built. The num argument must be a
	 * valid index into the parsed list.
	 */
	public CharSequence getTitle(Resources resources) {
		if (getArguments() != null) {
			Bundle mBundle = getArguments();
			again = mBundle.getInt("again");
			if (oldAgain != again) {
				oldAgain = again;
				flag = false;
			}
			if (!flag) {
				mProductlist = mBundle.getString("goodsListInfos");
				shopName = mBundle.getString("shopName");
				number = mBundle.getInt("num");
				List<GoodsListInfo> pInfos = gson.fromJson(mProductlist,
						new TypeToken<List<GoodsListInfo>>() {
						}.getType());
				productListInfo = new ArrayList<GoodsListInfo>();
				productListInfo.addAll(pInfos);
			}
		}
		return productListInfo.get(number).productClassName;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean canScrollVertically(int direction) {
		// False until the view exists; otherwise it asks the ListView whether it can scroll
		// further in that direction.
		return mListView != null && mListView.canScrollVertically(direction);
	}

	@Override
	public void onFlingOver(int y, long duration) {
		// Passes the remaining fling distance to the list, with the duration narrowed to int
		// milliseconds.
		if (mListView != null)
			mListView.smoothScrollBy(y, (int) duration);
	}

	@Override
	public String getSelfTag() {
		return TAG;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Keeps the parsed data and its changed counts when the view is created again for this
		// instance.
		flag = true;
	}
	
	/**
	 * Popup minus uses the product at isPos. At a count of 0 nothing is sent. Otherwise the
	 * button's listener is removed until the handler reattaches it, so taps made during the
	 * request are not reported.
	 */
	@Override
	public void onDelSuccess(int count) {
		if (clickFlag) {
			if (productListInfo.get(number).productlist
					.get(isPos).cartProductCount > 0) {
				type = -1;
				clickFlag = false;
				ProductPriceInfo infos = new ProductPriceInfo(
						productListInfo.get(number).productlist
								.get(isPos).productId,
						(productListInfo.get(number).productlist
								.get(isPos).cartProductCount - 1)
								+ "");
				List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
				mlist.add(infos);
				addShoppingCartInfo(
						productListInfo.get(number).shopId,
						productListInfo.get(number).productlist
								.get(isPos).productPrice, shopName,
						"-1", mlist);
				btn_add_cart.setOnAddDelListener(null);
			}
		}
	}

	@Override
	public void onDelFaild(int count, FailType failType) {

	}

	/**
	 * Popup plus sends the count plus one, e.g. 3 sends "4". The button stops reporting taps until
	 * the handler reattaches the listener.
	 */
	@Override
	public void onAddSuccess(int count) {
		if (clickFlag) {
			clickFlag = false;
			type = 1;
			ProductPriceInfo infos = new ProductPriceInfo(productListInfo
					.get(number).productlist.get(isPos).productId,
					(productListInfo.get(number).productlist
							.get(isPos).cartProductCount + 1) + "");
			List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
			mlist.add(infos);
			addShoppingCartInfo(productListInfo
					.get(number).shopId, productListInfo
					.get(number).productlist.get(isPos).productPrice,
					shopName, "1", mlist);
			btn_add_cart.setOnAddDelListener(null);
		}
	}

	@Override
	public void onAddFailed(int count, FailType failType) {
		
	}
}
