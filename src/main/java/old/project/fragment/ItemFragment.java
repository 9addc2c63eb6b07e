/*
 * Shows one product category as a scrolling list and lets the user raise or lower each item's cart
 * count. The category comes from a JSON list of goods groups passed in the arguments, picked by
 * the "num" index. The arguments are parsed in onResume or getTitle, and a changed "again" value
 * forces a fresh parse. initData binds that group to a ProductListAdapter and wires its detail,
 * minus and plus callbacks. Every count change goes through addShoppingCartInfo, whose success
 * handler updates the local count, notifies Callback1 and refreshes the adapter. clickFlag acts as
 * a lock so one cart request runs at a time.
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

@SuppressLint("HandlerLeak")
public class ItemFragment extends OldBaseFragment implements IOnAddDelListener {
	public static final String TAG="tag.ItemFragment1";
	private ListView mListView;
	private String mProductlist;
	/**
	 * number is the index of the shown group inside productListInfo; again is the generation value
	 * read from the arguments.
	 */
	private int number,again;
	private List<GoodsListInfo> productListInfo=new ArrayList<GoodsListInfo>();
	private PopupWindow popupWindows;
	private Gson gson=new Gson();
	private ProductListAdapter mAdapter;
	private String shopName;
	List<ProductListInfo> myList=new ArrayList<ProductListInfo>();
	private int type=0;
	/**
	 * Cleared when a cart request starts and set again when it ends or is skipped, so taps
	 * arriving meanwhile are dropped.
	 */
	boolean clickFlag=true;
	/**
	 * Row of the product last touched, in the list or in the detail dialog; -1 until the first
	 * touch.
	 */
	int isPos=-1;
	Activity activity;
	/**
	 * True when the current action came from the detail dialog, so the response must re-arm and
	 * update btn_add_cart.
	 */
	boolean pop=false;
	Context context;
	private AnimShopButton btn_add_cart;
	/**
	 * True once the arguments have been parsed; while it stays true, onResume keeps the in-memory
	 * counts instead of re-reading the JSON.
	 */
	private boolean flag=false;	
	private Callback1 Callback;
	/**
	 * Last "again" value seen; a different value in the arguments marks the JSON as new. For
	 * example, 0 stored and 2 read resets flag and forces a re-parse.
	 */
	private int oldAgain = 0;
	/**
	 * goodsListInfos is the JSON of every group, and next picks which group this page shows.
	 */
	public static ItemFragment newInstance(int next,String goodsListInfos,String shopNmae,int again) {
		ItemFragment fragment = new ItemFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("num", next);
		bundle.putInt("again", again);
		bundle.putString("goodsListInfos", goodsListInfos);
		bundle.putString("shopName", shopNmae);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.activity=activity;
	}
	
	@Override
	public void onAttach(Context context){
		super.onAttach(context);
		this.context=context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contextView = inflater.inflate(R.layout.old_fragment_item_indictor, container, false);
		mListView=(ListView)contextView.findViewById(R.id.listView);
		return contextView;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if (getArguments() != null) {
			Bundle mBundle = getArguments();
			again =mBundle.getInt("again");
			if(oldAgain != again){
				oldAgain = again;
				flag=false;
			}
			if(!flag){
				mProductlist=mBundle.getString("goodsListInfos");
				shopName=mBundle.getString("shopName");
				number=mBundle.getInt("num");
				// The parsed list replaces productListInfo, so counts changed locally since the
				// last parse are discarded.
				List<GoodsListInfo> pInfos=gson.fromJson(mProductlist, new TypeToken<List<GoodsListInfo>>(){}.getType());
				productListInfo=new ArrayList<GoodsListInfo>();
				productListInfo.addAll(pInfos);
				flag=true;
			}
			// Runs on every resume, so the adapter and its callbacks are rebuilt from the current
			// in-memory counts.
			initData();
		}
	}
	
	/**
	 * Expects number to be a valid index into productListInfo. A group with no products gets no
	 * adapter, so its list stays empty.
	 */
	private void initData(){

		if(productListInfo.get(number).productlist!=null&&productListInfo.get(number).productlist.size()>0){
		    mAdapter=new ProductListAdapter(context, productListInfo.get(number).productlist,shopName,number);
			mListView.setAdapter(mAdapter);
			myList=new ArrayList<ProductListInfo>();
			myList.addAll((productListInfo.get(number).productlist));
			
			
			mAdapter.setPop(new ProductListAdapter.ShopAdapterPop() {
				
				@Override
				public void callback1(int position) {
					if(!clickFlag){
						return;
					}
					// Setting pop here makes later responses sync the dialog's button.
					isPos=position;
					pop=true;
					showGoodsWindow(productListInfo.get(number).productlist.get(isPos).productLogo
							,productListInfo.get(number).productlist.get(isPos).productDescription,
							productListInfo.get(number).productlist.get(isPos).productName,
							productListInfo.get(number).productlist.get(isPos).productPrice);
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
						// Minus only sends a request when the count is above zero; otherwise the
						// lock is released at once. For example, a count of 3 builds a
						// ProductPriceInfo with "2", but only its product id is sent.
						if(productListInfo.get(number).productlist.get(isPos).cartProductCount>0){
							type=-1;
							clickFlag=false;
							ProductPriceInfo infos=new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId,
									(productListInfo.get(number).productlist.get(isPos).cartProductCount-1)+"");
							List<ProductPriceInfo> mlist=new ArrayList<ProductPriceInfo>();
							mlist.add(infos);
							addShoppingCartInfo(productListInfo.get(number).shopId,productListInfo.get(number).productlist.get(isPos).productPrice,shopName,"-1",mlist);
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
						ProductPriceInfo infos=new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId,
								(productListInfo.get(number).productlist.get(isPos).cartProductCount+1)+"");
						List<ProductPriceInfo> mlist=new ArrayList<ProductPriceInfo>();
						mlist.add(infos);
						addShoppingCartInfo(productListInfo.get(number).shopId,productListInfo.get(number).productlist.get(isPos).productPrice,shopName,"1",mlist);
					}
				}
			});
		}
		
		
	}
	
	public void showGoodsWindow(String image,String goodsDetails,String goodsName,float goodsPrice) {
			CustomDialog customDialog = new CustomDialog(getActivity());
			// The returned button is kept so cart responses can re-enable it and push the new
			// count into it.
			btn_add_cart = customDialog.productDetails(this,image,goodsDetails,goodsName,goodsPrice,productListInfo,number,isPos);
	}
	
	/**
	 * Only the product id from mlist and the type string ("1" or "-1") go into the request; the
	 * count itself changes locally when the request succeeds.
	 */
	private void addShoppingCartInfo(String shopId,float productPrice,String shopName,String type,List<ProductPriceInfo> mlist){
		if(UserInfoEntity.getUserInfo()==null){
			Toast.makeText(getActivity(), "你还没有登录哦~", Toast.LENGTH_SHORT).show();
			// no request is sent, so release the click lock and the detail button here
			clickFlag=true;
			if(pop){
				btn_add_cart.setOnAddDelListener(ItemFragment.this);
			}
		}else{
			final HttpClient httpClient=new HttpClient();
			httpClient.setUrl("http://user.cafe-app.example/order/addShoppingCartInfo");			
			httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
			httpClient.addParams("shopId", shopId);
			httpClient.addParams("productPrice", productPrice+"");
			httpClient.addParams("shopName",shopName);
			httpClient.addParams("type", type);
			httpClient.addParams("productId",mlist.get(0).getProductId());
			httpClient.send2(new HttpCallBack2() {
	
				@Override
				public void onSuccess(HttpClientEntity2 httpClientEntity,
						Object entity) {
					// The type parameter shadows the field, so the field set by the caller decides
					// whether to increment or decrement.
					if(ItemFragment.this.type==1){
						productListInfo.get(number).productlist.get(isPos).cartProductCount++;
						// A fresh copy goes to the listener and the adapter, so they do not share
						// the list this fragment keeps changing. Callback must have been set
						// through setCallback1 before any request succeeds.
						myList=new ArrayList<ProductListInfo>();
						myList.addAll((productListInfo.get(number).productlist));
						Callback.callback(myList,number);
						mAdapter.upDataLists(myList,shopName,number);
					}else 	if(ItemFragment.this.type==-1){
						productListInfo.get(number).productlist.get(isPos).cartProductCount--;
						myList=new ArrayList<ProductListInfo>();
						myList.addAll((productListInfo.get(number).productlist));
						Callback.callback(myList,number);
						mAdapter.upDataLists(myList,shopName,number);
					}
					
					clickFlag=true;
					// The dialog button was detached before sending, so it is re-attached and
					// given the count now stored.
					if(pop){
						 btn_add_cart.setOnAddDelListener(ItemFragment.this);
						 btn_add_cart.setCount(productListInfo.get(number).productlist.get(isPos).cartProductCount);
					}
					
				}
	
				@Override
				public void onFailure(HttpClientEntity2 httpClientEntity) {
					// On failure the local count stays unchanged, and only the lock and the dialog
					// listener are restored.
					clickFlag=true;
					if(pop){
						btn_add_cart.setOnAddDelListener(ItemFragment.this);
					}
	
				}
			});
		}
	}
	
	protected void closepopupwindthree() {

		if (null != popupWindows && popupWindows.isShowing()) {
			popupWindows.dismiss();

			popupWindows = null;

			// popupWindow隐藏时恢复屏幕正常透明度
			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.alpha = 1.0f;
			activity.getWindow().setAttributes(params);
		}

	}
	
	public void setCallback1(Callback1 callback) {
		Callback = callback;
	}
	
	/**
	 * Receives a copy of the shown group's products and the group index after each successful
	 * count change.
	 */
	public interface Callback1{
        void callback(List<ProductListInfo> mySubscribeInfo, int number);
    }
	
	/**
	 * May run before onResume, so it parses the arguments the same way. It leaves flag unset, so
	 * onResume parses them once more. It returns the class name of the chosen group.
	 */
	@Override
	public CharSequence getTitle(Resources r){
		if (getArguments() != null) {
			Bundle mBundle = getArguments();
			again =mBundle.getInt("again");
			if(oldAgain != again){
				oldAgain = again;
				flag=false;
			}
			if(!flag){
				mProductlist=mBundle.getString("goodsListInfos");
				shopName=mBundle.getString("shopName");
				number=mBundle.getInt("num");
				List<GoodsListInfo> pInfos=gson.fromJson(mProductlist, new TypeToken<List<GoodsListInfo>>(){}.getType());
				productListInfo=new ArrayList<GoodsListInfo>();
				productListInfo.addAll(pInfos);
			}
		}
		
		return productListInfo.get(number).productClassName;
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean canScrollVertically(int direction) {
		// Reports no scrolling until the view has been created.
		return mListView != null && mListView.canScrollVertically(direction);
	}
	
	@Override
	public void onFlingOver(int y, long duration) {
		// Passes a fling on to the list as a smooth scroll over y pixels.
		if (mListView != null) {
			mListView.smoothScrollBy(y, (int) duration);
		}
	}

	@Override
	public String getSelfTag() {
		return ItemFragment.TAG;
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView(); 
		// Keeps the counts held in memory when the view is rebuilt, unless the "again" value
		// changes.
		flag=true;
	}

	@Override
	public void onDelSuccess(int count) {
		if(clickFlag){
			if(productListInfo.get(number).productlist.get(isPos).cartProductCount>0){
				type=-1;
				clickFlag=false;
				ProductPriceInfo infos=new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId,
						(productListInfo.get(number).productlist.get(isPos).cartProductCount-1)+"");
				List<ProductPriceInfo> mlist=new ArrayList<ProductPriceInfo>();
				mlist.add(infos);
				btn_add_cart.setOnAddDelListener(null);
				addShoppingCartInfo(productListInfo.get(number).shopId,productListInfo.get(number).productlist.get(isPos).productPrice,shopName,"-1",mlist);
			}
		}
	}

	@Override
	public void onDelFaild(int count, FailType failType) {

    }

	@Override
	public void onAddSuccess(int count) {
		// Same flow as the list's plus button, starting from the detail dialog; the count sent is
		// the current count plus one.
		if(clickFlag){
			clickFlag=false;
			type=1;
			ProductPriceInfo infos=new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId
					,(productListInfo.get(number).productlist.get(isPos).cartProductCount+1)+"");
			List<ProductPriceInfo> mlist=new ArrayList<ProductPriceInfo>();
			mlist.add(infos);
			btn_add_cart.setOnAddDelListener(null);
			addShoppingCartInfo(productListInfo.get(number).shopId,productListInfo.get(number).productlist.get(isPos).productPrice,shopName,"1",mlist);
		}
	}

	@Override
	public void onAddFailed(int count, FailType failType) {

    }
}
