/*
 * Shows one product category of a shop as a scrolling list and lets the user change each product's
 * cart quantity from the list rows or from a product detail dialog. The arguments carry a JSON
 * list of categories plus an index into it. Both onCreateView and getTitle parse that JSON into
 * productListInfo; once flag is set, the parse is skipped unless "again" differs from the last
 * value seen. Add and subtract presses record the row in isPos and the direction in type, lock
 * further presses through clickFlag, and send a cart request. On success the local count moves by
 * one, the host is told through Callback3 and the adapter is refreshed.
 */
package old.project.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ProductListAdapter;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.GoodsListInfo;
import old.project.entity.ProductListInfo;
import old.project.entity.ProductPriceInfo;
import old.project.view.AnimShopButton;
import old.project.view.IOnAddDelListener;

public class ItemThreeFragment extends OldBaseFragment implements
		IOnAddDelListener {
	private ProductListAdapter mAdapter;
	public static final String TAG = "tag.ItemFragment3";
	private ListView mListView;
	GoodsListInfo mGoodsListInfo;
	private String mProductlist;
	private String shopName;
	private int number;
	private List<GoodsListInfo> productListInfo = new ArrayList<>();
	private Gson gson = new Gson();
	List<ProductListInfo> myList = new ArrayList<ProductListInfo>();
	/**
	 * Direction of the pending cart change: 1 for add, -1 for subtract. The success callback reads
	 * it to decide whether to increment or decrement the local count.
	 */
	private int type = 0;
	/**
	 * False while a cart request is in flight; every press handler does nothing until a response
	 * or the not-logged-in path sets it back to true.
	 */
	boolean clickFlag = true;
	/**
	 * Row index within the current category that the last press or the opened detail dialog refers
	 * to.
	 */
	int isPos = -1;
	/**
	 * True when the current change came from the detail dialog, so the dialog's button must get
	 * its listener and count back afterwards.
	 */
	boolean pop = false;
	/**
	 * Last "again" argument seen; together with flag it decides whether the JSON argument is
	 * parsed again.
	 */
	private int oldAgain = 0;
	private boolean flag = false;
	private Callback3 Callback;
	Context context;
	private PopupWindow popupWindows;
	private AnimShopButton btn_add_cart;
	Activity activity;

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
	 * 实例化Fragment对象，并传参
	 */
	public static ItemThreeFragment newInstance(int num1, String prductlist,
			String shopNmae, int again) {
		// These keys must match the ones read back in onCreateView and getTitle.
		Bundle bundle = new Bundle();
		bundle.putInt("num", num1);
		bundle.putInt("again", again);
		bundle.putString("goodsListInfos", prductlist);
		bundle.putString("shopName", shopNmae);
		ItemThreeFragment fragment = new ItemThreeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contextView = inflater
				.inflate(R.layout.old_fragment_item_indictor, container, false);
		mListView = (ListView) contextView.findViewById(R.id.listView);

		if (getArguments() != null) {
			Bundle mBundle = getArguments();
			// Example: built with again=2 while oldAgain is 0, flag is cleared and the list is
			// re-parsed; a later call still carrying again=2 with flag already set keeps the
			// cached list.
			again = mBundle.getInt("again");
			if (oldAgain != again) {
				oldAgain = again;
				flag = false;
			}
			if (flag == false) {
				mProductlist = mBundle.getString("goodsListInfos");
				shopName = mBundle.getString("shopName");
				number = mBundle.getInt("num");
				// The whole category list is parsed and copied into a fresh list; number then
				// selects this fragment's category from it.
				List<GoodsListInfo> pInfos = gson.fromJson(mProductlist,
						new TypeToken<List<GoodsListInfo>>() {
						}.getType());
				productListInfo = new ArrayList<GoodsListInfo>();
				productListInfo.addAll(pInfos);
			}
			// Runs on every view creation, even when parsing was skipped, because the ListView is
			// new and needs an adapter.
			initData();
			flag = true;
		}

		return contextView;
	}

	private int again;

	/**
	 * 加载数据
	 * 
	 */
	private void initData() {

		// The adapter and all press handlers are set up only when the category has products; a
		// null or empty list leaves the ListView without an adapter.
		if (productListInfo.get(number).productlist != null
				&& productListInfo.get(number).productlist.size() > 0) {
			mAdapter = new ProductListAdapter(context,
					productListInfo.get(number).productlist, shopName, number);
			mListView.setAdapter(mAdapter);
			myList = new ArrayList<ProductListInfo>();
			myList.addAll(productListInfo.get(number).productlist);
			mAdapter.setPop(new ProductListAdapter.ShopAdapterPop() {

				@Override
				public void callback1(int position) {
					// Opening the detail dialog is ignored while a cart request is pending.
					if (!clickFlag) {
						return;
					}
					isPos = position;
					pop = true;
					showGoodsWindow(
							productListInfo.get(number).productlist.get(isPos).productLogo,
							productListInfo.get(number).productlist.get(isPos).productDescription,
							productListInfo.get(number).productlist.get(isPos).productName,
							productListInfo.get(number).productlist.get(isPos).productPrice);
				}
			});

			mAdapter.setSub(new ProductListAdapter.ShopAdapterSub() {
				@Override
				public void callback1(int position) {
					if (clickFlag) {
						pop = false;
						isPos = position;
						clickFlag = false;
						type = -1;
						// A request is sent only when the count is above zero. At zero the lock is
						// released at once so later presses still work. Example: count 3 sends
						// quantity "2" with type "-1".
						if (productListInfo.get(number).productlist.get(isPos).cartProductCount > 0) {
							type = -1;
							clickFlag = false;
							ProductPriceInfo infos = new ProductPriceInfo(
									productListInfo.get(number).productlist.get(isPos).productId,
									(productListInfo.get(number).productlist.get(isPos).cartProductCount - 1)
											+ "");
							List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
							mlist.add(infos);
							addShoppingCartInfo(
									productListInfo.get(number).shopId,
									productListInfo.get(number).productlist.get(isPos).productPrice,
									shopName, "-1", mlist);
						} else {
							clickFlag = true;
						}
					}
				}
			});

			mAdapter.setAdd(new ProductListAdapter.ShopAdapterAdd() {

				@Override
				public void callback1(int position) {
					if (clickFlag) {
						isPos = position;
						clickFlag = false;
						type = 1;
						pop = false;
						// Holds the product id and the target quantity as text, e.g. count 4 gives
						// "5". The request built below sends only the product id from this entry.
						ProductPriceInfo infos = new ProductPriceInfo(
								productListInfo.get(number).productlist.get(isPos).productId,
								(productListInfo.get(number).productlist.get(isPos).cartProductCount + 1)
										+ "");
						List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
						mlist.add(infos);
						addShoppingCartInfo(productListInfo.get(number).shopId,
								productListInfo.get(number).productlist.get(isPos).productPrice,
								shopName, "1", mlist);
					}
				}
			});
		}
	}

	public void showGoodsWindow(String iamge, String des, String shopName,
			float price) {

		CustomDialog customDialog = new CustomDialog(getActivity());
		btn_add_cart = customDialog.productDetails(this, iamge, des, shopName,
				price, productListInfo, number, isPos);
	}

	/**
	 * 修改购物车中商品的数量
	 */
	private void addShoppingCartInfo(String shopId, float productPrice,
			String shopName, String type, final List<ProductPriceInfo> mlist) {
		// Without a logged-in user nothing is sent. The lock is released, and the dialog button's
		// listener is restored because onAddSuccess and onDelSuccess detached it.
		if (UserInfoEntity.getUserInfo() == null) {
			Toast.makeText(context, "你还没有登录哦~", Toast.LENGTH_SHORT).show();
			clickFlag = true;
			if (pop) {
				btn_add_cart.setOnAddDelListener(ItemThreeFragment.this);
			}
		} else {
			HttpClient httpClient = new HttpClient();
			httpClient.setUrl("http://user.cartservice.example/order/addShoppingCartInfo");
			httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
			httpClient.addParams("shopId", shopId);
			httpClient.addParams("productPrice", productPrice + "");
			httpClient.addParams("shopName", shopName);
			httpClient.addParams("type", type);
			httpClient.addParams("productId", mlist.get(0).getProductId());

			// The response handler picks the direction from the fragment's type field, not from
			// the string parameter passed here.
			httpClient.send2(new HttpCallBack2() {
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(HttpClientEntity2 httpClientEntity,
						Object entity) {
					// The count is changed locally by one instead of being read from the response.
					// A copy of the list is then pushed to the host and the adapter.
					if (ItemThreeFragment.this.type == 1) {
						productListInfo.get(number).productlist.get(isPos).cartProductCount++;
						myList = new ArrayList<ProductListInfo>();
						myList.addAll(productListInfo.get(number).productlist);
						Callback.callback(myList, number);
						mAdapter.upDataLists(myList, ItemThreeFragment.this.shopName, number);
					} else if (ItemThreeFragment.this.type == -1) {
						productListInfo.get(number).productlist.get(isPos).cartProductCount--;
						myList = new ArrayList<ProductListInfo>();
						myList.addAll(productListInfo.get(number).productlist);
						Callback.callback(myList, number);
						mAdapter.upDataLists(myList, ItemThreeFragment.this.shopName, number);
					}
					// Released after either branch. The dialog button gets its listener back and
					// shows the updated count.
					clickFlag = true;
					if (pop) {
						btn_add_cart.setOnAddDelListener(ItemThreeFragment.this);
						btn_add_cart.setCount(productListInfo.get(number).productlist.get(isPos).cartProductCount);
					}
				}

				@Override
				public void onFailure(HttpClientEntity2 httpClientEntity) {
					// On failure the count stays as it was; only the lock and the dialog listener
					// are restored.
					clickFlag = true;
					if (pop) {// 商品详情提交失败
						btn_add_cart.setOnAddDelListener(ItemThreeFragment.this);
					}
				}
			});
		}
	}

	protected void closepopupwindthree() {
		// Dismisses the popup only if it is showing, then resets the activity window alpha to 1 so
		// the screen is fully opaque again.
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
	 * Receives a copy of the category's product list and the category index after each successful
	 * quantity change.
	 */
	public interface Callback3 {
		void callback(List<ProductListInfo> productList, int position);
	}

	public Callback3 getCallback() {
		return Callback;
	}

	public void setCallback3(Callback3 callback) {
		this.Callback = callback;
	}

	@Override
	public CharSequence getTitle(Resources r) {
		// Repeats the argument parsing from onCreateView, so the title can be asked for before any
		// view exists. It returns the name of the category at index number.
		if (getArguments() != null) {
			Bundle mBundle = getArguments();
			again = mBundle.getInt("again");
			if (oldAgain != again) {
				oldAgain = again;
				flag = false;
			}
			if (flag == false) {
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

	@Override
	@SuppressLint("NewApi")
	public boolean canScrollVertically(int direction) {
		// Returns false until the view has been created.
		return mListView != null && mListView.canScrollVertically(direction);
	}

	@Override
	public void onFlingOver(int y, long duration) {
		// Scrolls by y pixels over the given duration, with the long duration cast to int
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
		// Setting flag here makes a recreated view reuse the already parsed list unless "again"
		// has changed.
		flag = true;
	}

	@Override
	public void onDelSuccess(int count) {
		// Called by the detail dialog's button using the row stored in isPos when the dialog
		// opened. The listener is detached so repeated taps cannot start another request before
		// this one ends.
		if (clickFlag == true) {
			if (productListInfo.get(number).productlist.get(isPos).cartProductCount > 0) {
				type = -1;
				clickFlag = false;
				ProductPriceInfo infos = new ProductPriceInfo(
						productListInfo.get(number).productlist.get(isPos).productId,
						(productListInfo.get(number).productlist.get(isPos).cartProductCount - 1)
								+ "");
				List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
				mlist.add(infos);
				btn_add_cart.setOnAddDelListener(null);
				addShoppingCartInfo(productListInfo.get(number).shopId,
						productListInfo.get(number).productlist.get(isPos).productPrice,
						shopName, "-1", mlist);
			}
		}
	}

	@Override
	public void onDelFaild(int currentCount, FailType failType) {
	}

	@Override
	public void onAddSuccess(int count) {
		// Same flow as onDelSuccess but for adding, with no zero check; the target quantity is the
		// current count plus one.
		if (clickFlag == true) {
			clickFlag = false;
			type = 1;
			ProductPriceInfo infos = new ProductPriceInfo(
					productListInfo.get(number).productlist.get(isPos).productId,
					(productListInfo.get(number).productlist.get(isPos).cartProductCount + 1)
							+ "");
			List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
			mlist.add(infos);
			btn_add_cart.setOnAddDelListener(null);
			addShoppingCartInfo(productListInfo.get(number).shopId,
					productListInfo.get(number).productlist.get(isPos).productPrice,
					shopName, "1", mlist);
		}
	}

	@Override
	public void onAddFailed(int currentCount, FailType failType) {
	}
}
