/*
 * A fragment that shows the products of one category, taken from a JSON list of categories passed
 * in its arguments, and keeps their cart counts in step with a remote cart service. The arguments
 * are parsed into productListInfo, and the entry at index number feeds a ProductListAdapter whose
 * row callbacks and a product detail dialog ask for add or remove. Every request is sent through
 * addShoppingCartInfo. The shared fields type, isPos, pop and clickFlag carry that request's
 * direction, row and origin, and one request at a time is allowed until its response arrives. On
 * success the local count changes, then a fresh copy of the list goes to Callback2 and to the
 * adapter.
 */
package old.project.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class ItemTwoFragment extends OldBaseFragment implements IOnAddDelListener{
	public static final String TAG = "tag.ItemFragment2";
	private ListView mListView;
	Activity activity;
	Context context;
	/**
	 * Raw JSON text of every category, kept as passed in the arguments and parsed again whenever
	 * flag is false.
	 */
	private String mProductlist;
	private String shopName;
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	};
	 public void onAttach(Context activity) {
		 super.onAttach(activity);
		 this.context=activity;
	 };
	/**
	 * Index of this fragment's category inside productListInfo; every lookup below reads
	 * productListInfo.get(number).
	 */
	private int number;
	private int again;
	GoodsListInfo mGoodsListInfo;
	/**
	 * Every category parsed from the arguments, though this fragment only reads the entry at
	 * number.
	 */
	private List<GoodsListInfo> productListInfo = new ArrayList<GoodsListInfo>();
	private Gson gson = new Gson();
private PopupWindow popupWindows;
	/**
	 * Receiver of the updated product list after each cart change; it is called without a null
	 * check, so setCallback2 must be called before any add or remove succeeds.
	 */
	private Callback2 Callback;

	/**
	 * Packs the category index, the category JSON, the shop name and a reload counter into the
	 * arguments. For example, newInstance(2, json, name, 1) shows the third category of json.
	 */
	public static ItemTwoFragment newInstance(int next, String goodsListInfos, String shopNmae, int again) {
		Bundle bundle = new Bundle();
		bundle.putInt("num", next);
		bundle.putInt("again", again);
		bundle.putString("goodsListInfos", goodsListInfos);
		bundle.putString("shopName",shopNmae);
		ItemTwoFragment fragment = new ItemTwoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * A separate copy of the current category's products, rebuilt on each change so that Callback2
	 * and the adapter both receive a new list object.
	 */
	List<ProductListInfo>myList=new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contextView = inflater.inflate(R.layout.old_fragment_item_indictor, container, false);


		mListView = (ListView)contextView.findViewById(R.id.listView);
		if(getArguments()!=null){
			Bundle mBundle = getArguments();
			again = mBundle.getInt("again");
			// A changed again value forces a fresh parse. With oldAgain 0 and again 1, flag turns
			// false and the JSON is read again even after the view was built once.
			if (oldAgain != again) {
				oldAgain = again;
				flag = false;
			}

			if(!flag){
				mProductlist=mBundle.getString("goodsListInfos");
				shopName=mBundle.getString("shopName");
				number=mBundle.getInt("num");
				// The goodsListInfos argument must be a JSON array holding an entry at index num,
				// since the lookups that follow index it directly.
				List<GoodsListInfo> pInfos = gson.fromJson(mProductlist, new TypeToken<List<GoodsListInfo>>(){}.getType());
				productListInfo = new ArrayList<>();
				productListInfo.addAll(pInfos);
			}

			initData();
			flag = true;
		}

		return contextView;
	}
	private ProductListAdapter mAdapter;

	private void initData() {
		// The adapter and every click handler are set up only when the category has at least one
		// product; otherwise the list view stays without an adapter.
		if(productListInfo.get(number).productlist!=null&&productListInfo.get(number).productlist.size()>0){
			mAdapter = new ProductListAdapter(context, productListInfo.get(number).productlist, shopName,number);
			mListView.setAdapter(mAdapter);
			myList=new ArrayList<>();
			myList.addAll(productListInfo.get(number).productlist);
			mAdapter.setPop(new ProductListAdapter.ShopAdapterPop() {
				@Override
				public void callback1(int position) {		
					// While a cart request is pending, clickFlag is false and opening the detail
					// dialog is ignored.
					if(!clickFlag){
						return;
					}
					// pop marks the dialog as the origin, so the response handlers also update the
					// dialog's button for the same row.
					isPos = position;
					pop=true;
					showGoodsWindow(
							productListInfo.get(number).productlist.get(isPos ).productLogo
							, productListInfo.get(number).productlist.get(isPos ).productDescription
							, productListInfo.get(number).productlist.get(isPos ).productName
							, productListInfo.get(number).productlist.get(isPos ).productPrice
					);                        
				}
			});
			mAdapter.setSub(new ProductListAdapter.ShopAdapterSub() {
				@Override
				public void callback1(int position) {
					if(clickFlag){
						pop=false;
						isPos=position;
						clickFlag=false;
						type=-1;
						// Removal is sent only when the count is above zero. With a count of 3,
						// the request carries type "-1" and a ProductPriceInfo holding "2"; with
						// 0, nothing is sent and the lock is released at once.
						if(productListInfo.get(number).productlist.get(isPos).cartProductCount>0){
							type=-1;
							clickFlag=false;
							ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId, productListInfo.get(number).productlist.get(isPos).cartProductCount - 1 + "");
							List<ProductPriceInfo> mlist=new ArrayList<>();
							mlist.add(infos);
							addShoppingCartInfo(
									productListInfo.get(number).shopId,
									productListInfo.get(number).productlist.get(isPos).productPrice,
									shopName,
									"-1",
									mlist
							);
						}else{
							clickFlag=true;
						}
					}      
				}
			});
			mAdapter.setAdd(new ProductListAdapter.ShopAdapterAdd() {
				@Override
				public void callback1(int position) {
					if(clickFlag){
						isPos=position;
						clickFlag=false;
						type=1;
						pop=false;
						// Adding has no upper bound. With a count of 3, the request carries type
						// "1" and a ProductPriceInfo holding "4".
						ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId, productListInfo.get(number).productlist.get(isPos).cartProductCount+1+"");
						List<ProductPriceInfo> mlist=new ArrayList<>();
						mlist.add(infos);
						addShoppingCartInfo(
								productListInfo.get(number).shopId,
								productListInfo.get(number).productlist.get(isPos).productPrice,
								shopName,
								"1",
								mlist
						);
					}
				}
			});
		}
	}
private AnimShopButton btn_add_cart;
	/**
	 * The dialog gets this fragment, the full list and the category and row indexes; the returned
	 * button is kept so responses can refresh its count and listener.
	 */
	public void showGoodsWindow(String image, String goodsDetails, String goodsName, float goodsPrice) {
		CustomDialog customDialog = new CustomDialog(getActivity());
		btn_add_cart = customDialog.productDetails(this,image,goodsDetails,goodsName,goodsPrice,productListInfo,number,isPos);
	}
	int isPos=-1;
	boolean pop=false;
	boolean clickFlag=true;
	/**
	 * Message 2 repeats the success path of addShoppingCartInfo, while -2 and -3 only release the
	 * lock and, for dialog requests, attach the listener again.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2:
					if(type==1){
						productListInfo.get(number).productlist.get(isPos).cartProductCount++;
						myList=new ArrayList<>();
						myList.addAll(productListInfo.get(number).productlist);
						Callback.callback(myList,number);
						mAdapter.upDataLists(myList,shopName,number);
					}else if(type==-1){
						productListInfo.get(number).productlist.get(isPos).cartProductCount--;
						myList=new ArrayList<>();
						myList.addAll(productListInfo.get(number).productlist);
						Callback.callback(myList,number);
						mAdapter.upDataLists(myList,shopName,number);
					}
					clickFlag=true;
					if(pop){
						btn_add_cart.setOnAddDelListener(ItemTwoFragment.this);
						btn_add_cart.setCount(productListInfo.get(number).productlist.get(isPos).cartProductCount);
					}
					break;
				case -2:
					clickFlag=true;
					if(pop){
						btn_add_cart.setOnAddDelListener(ItemTwoFragment.this);
							}
					break;
				case -3:
					clickFlag=true;
					if(pop){
						btn_add_cart.setOnAddDelListener(ItemTwoFragment.this);
								}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Direction of the pending request, with 1 for add and -1 for remove; it is set before sending
	 * and read back in the response, apart from the String parameter of the same name.
	 */
	private int type=0;
	/** 添加删除购物车 -1 1*/
	private void addShoppingCartInfo(String shopId, float productPrice, String shopName, final String type, List<ProductPriceInfo> mlist) {
		// With no logged-in user, the counts stay unchanged and message -2 releases the lock so
		// the user can tap again.
		if (UserInfoEntity.getUserInfo() == null) {
			Toast.makeText(context,"你还没有登录哦~",Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(-2);
		} else {
			HttpClient mHttpClient = new HttpClient();
			mHttpClient.setUrl("http://user.shop-service.example/order/addShoppingCartInfo");
			mHttpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
			mHttpClient.addParams("shopId", shopId);
			mHttpClient.addParams("productPrice", productPrice + "");
			mHttpClient.addParams("shopName", shopName);
			mHttpClient.addParams("type", type);
			// Only the first entry's product id is sent; the server learns the direction from the
			// type parameter.
			mHttpClient.addParams("productId", mlist.get(0).getProductId());

			mHttpClient.send2(new HttpCallBack2() {

				@Override
				public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
					// The local count changes only after the server accepts. With a count of 2 and
					// type 1 it becomes 3, then new copies go to Callback2 and the adapter.
					if(ItemTwoFragment.this.type==1){
						productListInfo.get(number).productlist.get(isPos).cartProductCount++;
						myList=new ArrayList<>();
						myList.addAll(productListInfo.get(number).productlist);
						Callback.callback(myList,number);
						mAdapter.upDataLists(myList,ItemTwoFragment.this.shopName,number);
					}else if(ItemTwoFragment.this.type==-1){
						productListInfo.get(number).productlist.get(isPos).cartProductCount--;
						myList=new ArrayList<>();
						myList.addAll(productListInfo.get(number).productlist);
						Callback.callback(myList,number);
						mAdapter.upDataLists(myList,ItemTwoFragment.this.shopName,number);
					}
					clickFlag=true;
					// For a dialog request, the button listener that onAddSuccess or onDelSuccess
					// detached is attached again and the button shows the new count.
					if(pop){
						btn_add_cart.setOnAddDelListener(ItemTwoFragment.this);
						btn_add_cart.setCount(productListInfo.get(number).productlist.get(isPos).cartProductCount);
					}
				}

				@Override
				public void onFailure(HttpClientEntity2 httpClientEntity) {
					// A failed request leaves every count as it was and only releases the lock.
					clickFlag=true;
					if(pop){
						btn_add_cart.setOnAddDelListener(ItemTwoFragment.this);
					}
				}
			});
		}
	}

	/**
	 * Closes popupWindows only while it is showing, then resets the activity window's alpha to 1
	 * so it is fully opaque again.
	 */
	protected void closepopupwindthree() {
		if (popupWindows != null && popupWindows.isShowing()) {
			popupWindows.dismiss();
			popupWindows = null;
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);
		}
	}

	public Callback2 getCallback() {
		return Callback;
	}

	public void setCallback2(Callback2 callback) {
		Callback = callback;
	}

	@Override
	public CharSequence getTitle(Resources resources) {
		// The title may be asked for before onCreateView, so the same again and flag check parses
		// the arguments here as well.
		if(getArguments()!=null){
			Bundle mBundle = getArguments();
			again = mBundle.getInt("again");
			if (oldAgain != again) {
				oldAgain = again;
				flag = false;
			}

			if(!flag){
				mProductlist=mBundle.getString("goodsListInfos");
				shopName=mBundle.getString("shopName");
				number=mBundle.getInt("num");
				List<GoodsListInfo> pInfos = gson.fromJson(mProductlist, new TypeToken<List<GoodsListInfo>>(){}.getType());
				productListInfo = new ArrayList<>();
				productListInfo.addAll(pInfos);
			}
		}
		// The title is the category's productClassName, so the list must already be parsed and
		// hold index number.
		return productListInfo.get(number).productClassName;
	}
	
	@SuppressLint("NewApi")
	@Override public boolean canScrollVertically(int direction) {
		// Before the view exists this reports no scroll, which lets an outer scroller take the
		// gesture.
		return mListView != null && mListView.canScrollVertically(direction);
	}
	
	/**
	 * The leftover fling distance y is passed on to the list as a smooth scroll lasting duration
	 * milliseconds.
	 */
	@Override public void onFlingOver(int y, long duration) {
		if (mListView != null) {
			mListView.smoothScrollBy(y, (int) duration);
		}
	}

	@Override public String getSelfTag() {
		return TAG;
	}
	/**
	 * Starts at 0, so a first again of 0 forces no reparse here; the first parse comes from flag
	 * starting false.
	 */
	private int oldAgain = 0;

	// set once the view is built and when it is destroyed, so the already parsed list is kept when the view is recreated
	private boolean flag = false;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		flag = true;
	}

	@Override
	public void onDelSuccess(int count) {
		if(clickFlag){
			if(productListInfo.get(number).productlist.get(isPos).cartProductCount>0){
				type=-1;
				clickFlag=false;
				ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId, productListInfo.get(number).productlist.get(isPos).cartProductCount - 1 + "");
				List<ProductPriceInfo> mlist=new ArrayList<>();
				mlist.add(infos);
				addShoppingCartInfo(
						productListInfo.get(number).shopId,
						productListInfo.get(number).productlist.get(isPos).productPrice,
						shopName,
						"-1",
						mlist
				);
				btn_add_cart.setOnAddDelListener(null);
			}
		}
	}

	@Override
	public void onDelFaild(int count, FailType failType) {

	}

	@Override
	public void onAddSuccess(int count) {
		if(clickFlag){
			clickFlag=false;
			type=1;
			ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId, productListInfo.get(number).productlist.get(isPos).cartProductCount+1+"");
			List<ProductPriceInfo> mlist=new ArrayList<>();
			mlist.add(infos);
			addShoppingCartInfo(
					productListInfo.get(number).shopId,
					productListInfo.get(number).productlist.get(isPos).productPrice,
					shopName,
					"1",
					mlist
			);
			btn_add_cart.setOnAddDelListener(null);
		}
	}

	@Override
	public void onAddFailed(int count, FailType failType) {

	}

	/**
	 * Receives the new copy of the category's products together with the category index after each
	 * successful cart change.
	 */
	public interface Callback2 {
		void callback(List<ProductListInfo> mlist, int id);
	}
}
