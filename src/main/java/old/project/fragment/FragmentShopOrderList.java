/*
 * Shows the signed-in user's orders in two paged lists that the radio group switches between:
 * product orders (loadingView, list, page, isEnd) and course orders (lv_shulder, lists, page1,
 * isEnd1). topChoose records the visible tab, and refresh, load-more and search use it to call
 * either findManagerList or findOrderCourseList. Adapter callbacks open popups that dim the window
 * to half alpha; confirming sends an HTTP request, and its success callback reloads or edits the
 * list. A Timer posts message 1001 every minute to the handler to count down remainMinute, and the
 * same handler turns message 7 into an Alipay outcome. onActivityCreated runs initData, which
 * creates the adapters and timer, before onResume reloads both tabs; onDestroyView cancels the
 * timer and unregisters the receiver.
 */
package old.project.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MyOrderAdapter;
import com.zalvania.toutime.adapter.MyOrderAdapter.CallBack;
import com.zalvania.toutime.adapter.MyOrderAdapter.CallBackNext;
import com.zalvania.toutime.adapter.MyOrderAdapter.CallBackToPay;
import com.zalvania.toutime.adapter.MyOrderAdapter.DeleteCallBack;
import com.zalvania.toutime.adapter.MyReserveAdapter;
import com.zalvania.toutime.adapter.MyReserveAdapter.CallBackToPay1;
import com.zalvania.toutime.business.integral.shop.IntegralShopActivity;
import com.zalvania.toutime.business.order.cancel.CancelCauseActivity;
import com.zalvania.toutime.business.pay.order_pay.ToPayOtherMoneyActivity;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.custom.view.MyListView;
import com.zalvania.toutime.custom.view.MyListView.OnFootClickListener;
import com.zalvania.toutime.custom.view.MyListView.OnRefreshListener;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.AlipayUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.alipay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import old.project.activity.OrderFirmActivity;
import old.project.entity.MyOrderInfo;
import old.project.entity.OrderClassInfo;
import old.project.entity.ShopListShopIdInfo;

/**
 * The lint suppression covers the anonymous Handler field further down, which holds a reference to
 * this fragment.
 */
@SuppressLint("HandlerLeak")
public class FragmentShopOrderList extends Fragment implements OnRefreshListener, OnFootClickListener,OnClickListener {
	private MyListView loadingView;// 商品
	private MyListView lv_shulder;// 课程
	private MyOrderAdapter adapter;// 商品Adapter
	private MyReserveAdapter mAdapter;// 课程Adapter
	/**
	 * Product paging state: page starts at 1, five rows are requested per call, and isEnd turns
	 * true once a page returns fewer than five rows, after which onFoot stops requesting.
	 */
	Integer page = 1;
	Integer size = 5;
	boolean isEnd = false;
	/**
	 * Course paging state, kept apart from the product state so each tab can advance and reach its
	 * end on its own.
	 */
	Integer page1 = 1;
	Integer size1 = 5;
	boolean isEnd1 = false;
	private Gson gson = new Gson();
	/**
	 * Product orders: findManagerList clears and refills it, the handler's countdown edits it, and
	 * deleteOrderMsg removes from it.
	 */
	List<MyOrderInfo> list = new ArrayList<MyOrderInfo>();
	/**
	 * Set in the deprecated onAttach overload; used for toasts, window alpha and the broadcast
	 * receiver.
	 */
	Activity activity;
	private LinearLayout ll_perent;
	private ImageView iv_close;
	private PopupWindow mPop;
	/**
	 * Pay-success popup; showSuccessWindow builds it, but the caller must show it.
	 */
	private PopupWindow popupWindow1;
	private PopupWindow popupWindow2;//删除
	/**
	 * Shared by the receive popup and the cancel popup, so whichever was built last is the one
	 * their close methods dismiss.
	 */
	private PopupWindow popupWindows;
	private RadioGroup group;
	private RadioButton rb_one,rb_two;
	private View view_one,view_two;
	private CleanableEditText etSearch;
	/**
	 * Registered in onActivityCreated for the action "success"; any such broadcast shows the same
	 * pay-success popup as an Alipay result of "9000".
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			showSuccessWindow();
			// Anchored to the product list view, whichever tab is visible.
			popupWindow1.showAtLocation(loadingView, Gravity.CENTER, 0, 0);
		}
	};
	
	/**
	 * Captured by the cancel/receive callback and read by updateOrderStatus's success handler,
	 * which uses these fields instead of its own parameters.
	 */
	private String orderNumbers;
	private String statuss;
	/**
	 * Set by the delete callback right after the dialog opens, which is before any confirm click
	 * can reach deleteOrderMsg.
	 */
	private int delPosition;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// In the support Fragment, super.onAttach(context) forwards to this overload when the host
		// is an Activity, so this is where activity gets set.
		this.activity = activity;
	}
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.old_fragment_sms, container, false);
		loadingView = (MyListView) view.findViewById(R.id.lv_cafeShow);
		lv_shulder = (MyListView) view.findViewById(R.id.lv_shulder);
		ll_perent = (LinearLayout) view.findViewById(R.id.ll_perent);
		group = (RadioGroup) view.findViewById(R.id.rg_one);
		rb_one = (RadioButton) view.findViewById(R.id.rbDaZhe);
		rb_two = (RadioButton) view.findViewById(R.id.rbYouHui);
		view_one = view.findViewById(R.id.line_left);
		view_two = view.findViewById(R.id.line_right);
		etSearch = (CleanableEditText) view.findViewById(R.id.etTitleSearch);
		// Both lists report refresh and load-more to this fragment, so onRefresh and onFoot must
		// check topChoose to know which list asked.
		registerListener();
		return view;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData creates the adapters that onResume and the handler rely on, and starts the
		// minute timer.
		initData();
		IntentFilter intentFilter = new IntentFilter("success");
		// From API 33, a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app and the system.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(broadcastReceiver, intentFilter);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("unused")
	protected void initData() {
		adapter = new MyOrderAdapter(list, activity);
		loadingView.setAdapter(adapter);
		
		mAdapter = new MyReserveAdapter(lists, activity);
		lv_shulder.setAdapter(mAdapter);
		// The visible list follows topChoose, which starts at 1 for product orders and is not
		// reset in onDestroyView.
		if(topChoose == 1){
			loadingView.setVisibility(View.VISIBLE);
			lv_shulder.setVisibility(View.GONE);
		}else{
			loadingView.setVisibility(View.GONE);
			lv_shulder.setVisibility(View.VISIBLE);
		}
		// The search box stays hidden until onClick handles a tap on etTitleSearch.
		etSearch.setVisibility(View.GONE);
		//默认选中的是打折
		view_one.setVisibility(View.VISIBLE);
		view_two.setVisibility(View.GONE);
		rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
		rb_two.setTextColor(getResources().getColor(R.color.business_color));
		
		//设置监听
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching tabs clears the keyword but starts no request; the next refresh or
				// load-more on that tab runs unfiltered.
				if(checkedId == R.id.rbDaZhe){//选中的
					loadingView.setVisibility(View.VISIBLE);
					lv_shulder.setVisibility(View.GONE);
					view_one.setVisibility(View.VISIBLE);
					view_two.setVisibility(View.GONE);
					topChoose = 1;
					rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
					rb_two.setTextColor(getResources().getColor(R.color.business_color));
					search = "";
				}else{
					search = "";
					topChoose = 2;
					loadingView.setVisibility(View.GONE);
					lv_shulder.setVisibility(View.VISIBLE);
					view_one.setVisibility(View.GONE);
					view_two.setVisibility(View.VISIBLE);
					rb_one.setTextColor(getResources().getColor(R.color.business_color));
					rb_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
				}
			}
		});
		
		// 课程
		mAdapter.setCallBackToPay1(new CallBackToPay1() {
			
			@Override
			public void Listener1(int position) {
				// FirstIn is set true by each order action and set false again in onResume.
				FirstIn = true;
				Intent intent = new Intent(activity,ToPayOtherMoneyActivity.class);
				intent.putExtra("orderNumber",lists.get(position).orderSerialNumber);//交易号
				// The remaining amount is maxMoney minus minMoney, turned into a string by the ""
				// prefix; for example 300 and 100 give the text of 200.
				intent.putExtra("lastMoney", "" + (lists.get(position).maxMoney - lists.get(position).minMoney));//剩余钱数
				intent.putExtra("courseId", lists.get(position).courseId);//课程id
				startActivity(intent);
				
			}
		});
		
		//定时器
		timer = new Timer();
		// TimerTask runs on the timer's own thread, so it posts message 1001 to the handler
		// instead of touching views; delay 0 and period 60*1000 mean a tick now and then every
		// 60000 ms.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1001;
				handler.sendMessage(message);
				}
		}, 0, 60*1000);
			
		//取消 签收
		adapter.setCallBack(new CallBack() {

			@Override
			public void Listener(String OrderId, String Status,String OrderNumber,int mark) {
				orderNumbers = OrderNumber;
				statuss = Status;
				// Status "6" leads to cancel dialogs, where mark picks between showPop (mark 0)
				// and showCancleWindow; any other status opens the receive dialog. All three
				// confirm through updateOrderStatus with the same status.
				if(Status.equals("6")){
					if(mark == 0){//待成团
						showPop(OrderId,Status);
					}else{//未发货
						showCancleWindow(OrderId, Status);
					}
				}else{
					showReceiveWindow(OrderId, Status);
				}
				FirstIn = true;
			}		
		});
		
		//立即购买
		adapter.setCallBackNext(new CallBackNext() {
			private StringBuilder builder;
			private float allPrice;
			private List<ShopListShopIdInfo> myproList;
			private ShopListShopIdInfo idInfo;
			
			@Override
			public void Listener(int position) {
				allPrice = 0;
				FirstIn = true;
				// Sums payPrice × productNum over the order's items, parsing both strings with
				// Float.valueOf; items (12.5, 2) and (3, 1) give 25 + 3 = 28.0. Text that does not
				// parse throws NumberFormatException.
				for(int i = 0; i < list.get(position).orderItemList.size(); i++){
					allPrice += Float.valueOf(list.get(position).orderItemList.get(i).payPrice)*Float.valueOf(list.get(position).orderItemList.get(i).productNum);
				}
				Intent intent = new Intent(activity, OrderFirmActivity.class);
				intent.putExtra("mShopRelativeProductInfos", gson.toJson(myproList));
				// shipmentWay 0 is passed on as false, and any other value as true.
				if(list.get(position).shipmentWay == 0){
					intent.putExtra("shipmentWay", false);
				}else{
					intent.putExtra("shipmentWay", true);
				}
				intent.putExtra("orderSerialNumber",list.get(position).orderSerialNumber);
				intent.putExtra("from",2);
				intent.putExtra("price",allPrice);
				activity.startActivity(intent);
				
				
			}
		});
		
		//我要付钱
		adapter.setCallBackToPay(new CallBackToPay() {

			@Override
			public void Listener(int position) {
				// payType "1" goes to Alipay and every other value to WeChat Pay; both requests
				// use the order's serial number.
				if (list.get(position).payType.equals("1")) {
					findAlipayParam(list.get(position).orderSerialNumber);
				}else{
					findWXPayAppParam(list.get(position).orderSerialNumber);
				}
				FirstIn = true;

			}
		});
		
		//删除
		adapter.setDelCallBack(new DeleteCallBack() {
			
			@Override
			public void delete(int position,String orderId) {
			// Only opens the confirmation; the request is sent from the dialog's confirm button.
			showDeleteWindow(position,orderId);
			delPosition = position;
			}
		});
	}

	/**
	 *   更新订单状态 取消 签收
	 * */
	private void updateOrderStatus(String orderId, final String status) {
		HttpClient httpClient = new HttpClient();
	    // Status "6" calls the cancel endpoint and anything else calls the confirm-received
	    // endpoint, with orderId as the only parameter.
	    if (status.equals("6")) {//取消
	    	httpClient.setUrl("http://user.shop-server.example/order/cancelOrder");
	    }else{//签收
	    	httpClient.setUrl("http://user.shop-server.example/order/confirmOrderReceived");
	    }
		httpClient.addParams("orderId", orderId);
		httpClient.send2(new HttpCallBack2() {

			@Override
			public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
				if(statuss.equals("6")){
					// After a successful cancel, opens the cancel-reason screen for the captured
					// order number instead of showing a toast.
					CancelCauseActivity.startThisActivity(getContext(),orderNumbers);//取消成功跳转原因界面
				}else{
					Toast.makeText(getActivity(), "确认收货成功",Toast.LENGTH_SHORT).show();
				}
				// Both branches reload product page 1; they differ only in the key argument, and
				// findManagerList sends a keyword only when search is non-empty anyway.
				if(!TextUtils.isEmpty(search)){//搜索
					page = 1;
					findManagerList(search);
				}else{//不搜索
					page = 1;
					findManagerList("");
				}
			}
		});
	}
	
	/**
	 * 删除订单
	 */
	private void deleteOrderMsg(String orderId) {
		HttpClient httpClient = new HttpClient();
		httpClient.setUrl("http://user.shop-server.example/order/deleteOrder");
		httpClient.addParams("orderId", orderId);
		httpClient.send2(new HttpCallBack2() {
			
			@Override
			public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
				// Removes the row at delPosition from the local list rather than fetching the page
				// again.
				list.remove(delPosition);
				adapter.updateListView(list);
				Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	// 查询列表
	private void findManagerList(String key) {
		// Without a logged-in user, only a toast is shown and no request is sent.
		if (UserInfoEntity.getUserInfo() == null) {
			Toast.makeText(getActivity(), "你还没登录哦~", Toast.LENGTH_SHORT).show();
		} else {
			HttpClient httpClient = new HttpClient();
			httpClient.setUrl("http://user.shop-server.example/order/findOrderList");
			httpClient.addParams("page", page + "");
			httpClient.addParams("size", size + "");
			httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
			// Whether keyword is sent depends on the search field, but its value is the key
			// argument; callers that pass "" while search is set send an empty keyword.
			if(!TextUtils.isEmpty(search)){
				httpClient.addParams("keyword", key);
			}
			httpClient.send2(new HttpCallBack2<MyOrderInfo>() {

				@Override
				public void onSuccess(HttpClientEntity2 httpClientEntity,MyOrderInfo myOrderInfos) {
					// Page 1 replaces the list and later pages append. With size 5, a reply of 3
					// rows sets isEnd and shows the final footer; a reply of exactly 5 leaves
					// isEnd false, so one more request is needed before the end is found.
					if (page == 1) {
						list.clear();
					}
					list.addAll(myOrderInfos.orderList);
					if (myOrderInfos.orderList.size() < size) {
						isEnd = true;
						loadingView.onLoadFinal();
					} else {
						isEnd = false;
						loadingView.onLoadComplete();

					}
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	// 查询课程列表
	private void findOrderCourseList(String key) {
		if (UserInfoEntity.getUserInfo() == null) {
			Toast.makeText(getActivity(), "你还没登录哦~", Toast.LENGTH_SHORT).show();
		} else {
			HttpClient httpClient = new HttpClient();
			httpClient.setUrl("http://user.shop-server.example/order/findOrderCourseList");
			httpClient.addParams("page", page1 + "");
			httpClient.addParams("size", size1 + "");
			httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
			if(!TextUtils.isEmpty(search)){
				httpClient.addParams("keyword", key);
			}
			httpClient.send2(new HttpCallBack2<OrderClassInfo>() {

				@Override
				public void onSuccess(HttpClientEntity2 httpClientEntity,OrderClassInfo orderClassInfos) {
					// Same page-replace or append and end detection as the product list, using
					// page1, size1 and isEnd1.
					if (page1 == 1) {
						lists.clear();
					}
					lists.addAll(orderClassInfos.orderCourseList);
					if (orderClassInfos.orderCourseList.size() < size1) {
						isEnd1 = true;
						lv_shulder.onLoadFinal();
					} else {
						isEnd1 = false;
						lv_shulder.onLoadComplete();
					}
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	/**
	 * Course orders, filled by findOrderCourseList and shown by mAdapter.
	 */
	List<OrderClassInfo> lists = new ArrayList<OrderClassInfo>();
	private Timer timer;//定时器，在initData中创建
	private int topChoose = 1;
	/**
	 * Built with no Looper argument, so it handles messages on the thread that created this
	 * fragment; timer ticks and payment results are both delivered here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
				//支付结果
				case 7: 
					// Message 7 carries a Map result that PayResult wraps; the handler's reference
					// is given to AlipayUtils in findAlipayParam.
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						/**
						 *  支付成功Popupwindow
						 */
						showSuccessWindow();
						popupWindow1.showAtLocation(loadingView, Gravity.CENTER, 0, 0);
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				
				//更新剩余支付分钟
				case 1001:
					// Each tick lowers remainMinute by one for orders whose payStatus is "1" and
					// whose orderStatus is not "6", stopping at 0; a value of 2 goes 2 → 1 → 0 →
					// 0. All other orders are left as they are.
					if (list != null) {
						for(int i = 0; i < list.size();i++){
							if (list.get(i).payStatus.equals("1")
									&& !list.get(i).orderStatus.equals("6")) {
								if (list.get(i).remainMinute <= 0) {
									list.get(i).remainMinute = 0;
								} else {
									list.get(i).remainMinute--;
								}
							}
						}
					}

					// The list is redrawn on every tick, even when no counter changed.
					adapter.updateListView(list);
					break;
					
				default:
					break;
			}
		}
	};
	
	/**
	 * Toggled by each tap on etTitleSearch: false means the box is hidden, true means it is shown.
	 */
	private boolean flag;
	/**
	 * One keyword shared by both tabs; cleared when tabs switch and in onDestroyView.
	 */
	private String search = "";
	private boolean FirstIn = true;
	protected void registerListener() {// 刷新监听
		loadingView.setonRefreshListener(this);
		loadingView.setOnFootClickListener(this);
		// Both lists load more on scroll as well as on footer click, and both call onFoot.
		loadingView.setLoadByScroll(true);
		
		lv_shulder.setonRefreshListener(this);
		lv_shulder.setOnFootClickListener(this);
		lv_shulder.setLoadByScroll(true);
	}
	
	/**
	 * The popup is as wide as the screen minus 150 px, with height at 0.59 of that width; a 1080
	 * px screen gives 930 × 548. The window is dimmed to alpha 0.5, and both the dismiss listener
	 * and closepopupwindow set it back to 1.
	 */
	private void showPop(String orderId,String orderStatus) {
		// 设置layout
		View contentView = LayoutInflater.from(activity).inflate(R.layout.old_pop_conform_cancle, null);
		// 设置Popwindow
		mPop = new PopupWindow(contentView);
		mPop.setHeight((int) ((ScreenUtils.getScreenWidth(getActivity()) -150) * 0.59));
		mPop.setWidth(ScreenUtils.getScreenWidth(getActivity()) - 150);
		mPop.setOutsideTouchable(true);// 外部可以被点击的
		mPop.setFocusable(true);
		mPop.setTouchable(true);// Popwindow可以被点击

		mPop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				params.alpha = 1f;
				activity.getWindow().setAttributes(params);// 透明度
			}
		});

		LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 0.5f;
		activity.getWindow().setAttributes(params);// 透明度

		// Returning false leaves touches unconsumed so the popup's buttons and outside-touch
		// handling still receive them.
		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});


		Button mbt_sure = (Button) contentView.findViewById(R.id.mbt_sure);
		Button mbt_cancle = (Button) contentView.findViewById(R.id.mbt_cancle);
		
		//确定
		mbt_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request runs asynchronously; the popup closes at once without waiting for
				// the reply.
				updateOrderStatus(orderId,orderStatus);
				closepopupwindow();
			}
		});

		mbt_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindow();
			}
		});
		
		mPop.showAtLocation(loadingView, Gravity.CENTER, 0, 0);

	}
	
	//取消
	protected void closepopupwindow() {
		// The null and isShowing checks make repeated calls harmless, and setting mPop to null
		// lets the next showPop build a new popup.
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
			mPop = null;
			LayoutParams params = activity.getWindow().getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);// 透明度
		}
	}

	@Override
	public void onFoot() {// 加载更多
		// When the tab has reached its end, only the final footer is shown again; otherwise the
		// page number goes up before the request is sent.
		if(topChoose == 1){
			if (isEnd) {
				loadingView.onLoadFinal();
			} else {
				page++;
				if(!TextUtils.isEmpty(search)){
					findManagerList(search);
				}else{
					findManagerList("");
				}
			}
		}else{
			if (isEnd1) {
				lv_shulder.onLoadFinal();
			} else {
				page1++;
				if(!TextUtils.isEmpty(search)){
					findOrderCourseList(search);
				}else{
					findOrderCourseList("");
				}
			}
		}
	}

	// 按关键字搜索，从第一页查起
	public void search(String key) {
		// Stores the keyword and reloads the visible tab from page 1 through onRefresh.
		search = key;
		onRefresh();
	}

	@Override
	public void onRefresh() {// 刷新
		// Resets paging only for the visible tab; the other tab keeps its page and end flag.
		if(topChoose == 1){
			isEnd = false;
			page = 1;
			if(!TextUtils.isEmpty(search)){
				findManagerList(search);
			}else{
				findManagerList("");
			}
		}else{
			isEnd1 = false;
			page1 = 1;
			if(!TextUtils.isEmpty(search)){
				findOrderCourseList(search);
			}else{
				findOrderCourseList("");
			}
		}
	}

	// 查询支付宝参数
	public void findAlipayParam(String orderNumber) {
		HttpClient httpClient = new HttpClient();
		httpClient.setUrl("http://user.shop-server.example/order/findAlipayParam");
		httpClient.addParams("orderNumber", orderNumber);
		// A non-null reply string is passed to AlipayUtils along with the handler, whose case 7
		// then reports the outcome.
		httpClient.addParams("type", "2");// 1:首次购买,2:追加余额
		httpClient.send2(new HttpCallBack2<String>() {

			@Override
			public void onSuccess(HttpClientEntity2 httpClientEntity,
					String s) {
				if (s != null) {
					AlipayUtils alipayUtils = new AlipayUtils(activity, handler);
					alipayUtils.pay(s);
				}
			}
		});
	}

	// 查询微信参数
	public void findWXPayAppParam(String orderNumber) {
		HttpClient httpClient = new HttpClient();
		httpClient.setUrl("http://user.shop-server.example/order/findWXPayAppParam");
		httpClient.addParams("orderNumber", orderNumber);
		httpClient.addParams("type", "2");// 1:首次购买,2:追加余额
		httpClient.send2(new HttpCallBack2<WeixinPayInfo>() {

			@Override
			public void onSuccess(HttpClientEntity2 httpClientEntity,
					WeixinPayInfo myInfo) {
				// A null reply does nothing; without WeChat installed, only a toast is shown and
				// no pay request is sent.
				if (myInfo != null) {
					IWXAPI api = WXAPIFactory.createWXAPI(activity,myInfo.appid);
					api.registerApp(myInfo.appid);
					if(!api.isWXAppInstalled()){
						Toast.makeText(activity, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
					}else {
						PayReq request = new PayReq();
						// The request's fields are copied from the server reply, except
						// packageValue, which is a fixed value.
						request.appId = myInfo.appid;// 微信开放平台审核通过的应用APPID
						request.partnerId = myInfo.partnerid;// 微信支付分配的商户号
						request.prepayId = myInfo.prepayid; // 预支付订单
						request.packageValue = "Sign=WXPay";// 暂填写固定值Sign=WXPay
						request.nonceStr = myInfo.noncestr;// 随机字符串
						request.timeStamp = myInfo.timestamp;// 时间戳
						request.sign = myInfo.sign;// 签名
						api.sendReq(request);// 发送支付请求
					}
				}
			
			}
		});

	}
	/**
	 *  微信实体类
	 */
	public class WeixinPayInfo implements Serializable {
		/**
		 * Each field fills the PayReq field of the same meaning in findWXPayAppParam.
		 */
		private static final long serialVersionUID = 1L;
		
		public String appid;
		public String noncestr;
		public String partnerid;
		public String prepayid;
		public String sign;
		public String timestamp;
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Page numbers and the keyword go back to their starting values, but both order lists and
		// topChoose keep their contents.
		page = 1;
		page1 = 1;
		search = "";
		// Cancelling stops the minute ticks, and setting the timer to null lets the next initData
		// create a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Matches the registration in onActivityCreated; that pairing keeps the receiver
		// registered only while this view exists.
		activity.unregisterReceiver(broadcastReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page time covers only the time this
		// page is in the foreground.
		MobclickAgent.onPageStart("OrderPage");
		FirstIn = false;
		if (UserInfoEntity.getUserInfo() == null) {
			list.clear();
			lists.clear();
			mAdapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
		} else {
			page = 1;
			findManagerList("");
			page1 = 1;
			findOrderCourseList("");
		}
	}

	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			if (UserInfoEntity.getUserInfo() == null) {
				list.clear();
				lists.clear();
				mAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
			} else {
				page = 1;
				findManagerList("");
				page1 = 1;
				findOrderCourseList("");
			}
		}
	}
	
	/**
	 *  支付成功windows
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showSuccessWindow() {
		
		// 设置layout
		View inflate = LayoutInflater.from(activity).inflate(R.layout.old_pop_pay_success, null);
			
		popupWindow1 = new PopupWindow(inflate);
		popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(getActivity()) - 150) * 0.59));
		popupWindow1.setWidth(ScreenUtils.getScreenWidth(getActivity()) - 150);
		popupWindow1.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				params.alpha = 1f;
				activity.getWindow().setAttributes(params);// 透明度

			}
		});
		inflate.findViewById(R.id.ll_tou_time).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The popup closes before the integral shop activity opens.
				closepopupwindtwo();
				startActivity(new Intent(getActivity(),IntegralShopActivity.class));
				
			}
		});

		popupWindow1.setOutsideTouchable(true);// 外部可以被点击的
		popupWindow1.setFocusable(true);
		popupWindow1.setTouchable(true);// Popwindow可以被点击

		LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 0.5f;
		activity.getWindow().setAttributes(params);// 透明度

		iv_close = (ImageView) inflate.findViewById(R.id.ivCancel);
		iv_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closepopupwindtwo();

			}
		});

	}
	
	protected void closepopupwindtwo() {
		// Same guard as closepopupwindow, applied to the pay-success popup.
		if (popupWindow1 != null && popupWindow1.isShowing()) {
			popupWindow1.dismiss();
			popupWindow1 = null;
			LayoutParams params = activity.getWindow().getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);// 透明度
		}
	}
	/**
	 * 删除订单
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showDeleteWindow(int position, final String OrderId) {
		
		// 设置layout
		View contentView = LayoutInflater.from(activity).inflate(R.layout.old_pop_conform_cancle, null);

		// 设置Popwindow
		popupWindow2 = new PopupWindow(contentView);
		popupWindow2.setHeight((int) ((ScreenUtils.getScreenWidth(getActivity()) - 150) * 0.59));
		popupWindow2.setWidth(ScreenUtils.getScreenWidth(getActivity()) - 150);
		popupWindow2.setOutsideTouchable(true);// 外部可以被点击的
		popupWindow2.setFocusable(true);
		popupWindow2.setTouchable(true);// Popwindow可以被点击

		popupWindow2.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				params.alpha = 1f;
				activity.getWindow().setAttributes(params);// 透明度

			}
		});

		LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 0.5f;
		activity.getWindow().setAttributes(params);// 透明度

		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		TextView tv_one = (TextView) contentView.findViewById(R.id.tv_one);
		TextView tv_two = (TextView) contentView.findViewById(R.id.tv_two);
		tv_one.setText("删除订单");
		tv_two.setText("确认删除订单吗？");

		Button mbt_sure = (Button) contentView.findViewById(R.id.mbt_sure);
		Button mbt_cancle = (Button) contentView.findViewById(R.id.mbt_cancle);
		mbt_cancle.setText("取消");
		//确认删除	
		mbt_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The delete request is sent and the dialog closes at once; the row is removed
				// only when the request succeeds.
				deleteOrderMsg(OrderId);
				closepopupwindThree();
				}
		});
		//	取消删除
		mbt_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindThree();
			}
		});
		popupWindow2.showAtLocation(loadingView, Gravity.CENTER, 0, 0);

	}
	
	protected void closepopupwindThree() {
		// Same guard as closepopupwindow, applied to the delete popup.
		if (popupWindow2 != null && popupWindow2.isShowing()) {
			popupWindow2.dismiss();
			popupWindow2 = null;
			LayoutParams params = activity.getWindow().getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);// 透明度
		}
	}
	
	/**
	 *  签收
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showReceiveWindow(final String orderId,final String orderStatus) {
			
		
		// 设置layout
		View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.old_pop_receive_goods, null);
		popupWindows = new PopupWindow(inflate);
		popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(getActivity()) - 150) * 0.59));
		popupWindows.setWidth(ScreenUtils.getScreenWidth(getActivity()) - 150);
		popupWindows.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				params.alpha = 1f;
				activity.getWindow().setAttributes(params);// 透明度

			}
		});

		popupWindows.setOutsideTouchable(true);// 外部可以被点击的
		popupWindows.setFocusable(true);
		popupWindows.setTouchable(true);// Popwindow可以被点击

		LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 0.5f;
		activity.getWindow().setAttributes(params);// 透明度

		Button mbt_sure = (Button) inflate.findViewById(R.id.mbt_sure);
		Button mbt_cancle = (Button) inflate.findViewById(R.id.mbt_cancle);

		mbt_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateOrderStatus(orderId,orderStatus);
				closepopupwindFour();
			}
		});

		mbt_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindFour();
			}
		});
		
		popupWindows.showAtLocation(ll_perent, Gravity.CENTER, 0, 0);

	}

	protected void closepopupwindFour() {
		// Dismisses whatever popupWindows holds, which is the receive popup when it was built
		// last.
		if (popupWindows != null && popupWindows.isShowing()) {
			popupWindows.dismiss();
			popupWindows = null;
			LayoutParams params = activity.getWindow().getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);// 透明度
		}
	}
	/**
	 *  取消订单
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showCancleWindow(final String orderId,final String orderStatus) {
							
							
		// 设置layout
		View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_cancle_order, null);
		popupWindows = new PopupWindow(inflate);
		popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(getActivity()) - 150) * 0.59));
		popupWindows.setWidth(ScreenUtils.getScreenWidth(getActivity()) - 150);
		popupWindows.setOnDismissListener(new OnDismissListener() {
		
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams params = activity.getWindow().getAttributes();
						params.alpha = 1f;
						activity.getWindow().setAttributes(params);// 透明度
		
					}
				});
		
		popupWindows.setOutsideTouchable(true);// 外部可以被点击的
		popupWindows.setFocusable(true);
		popupWindows.setTouchable(true);// Popwindow可以被点击
		
		LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 0.5f;
		activity.getWindow().setAttributes(params);// 透明度
		
		Button mbt_sure = (Button) inflate.findViewById(R.id.mbt_sure);
		Button mbt_cancle = (Button) inflate.findViewById(R.id.mbt_cancle);
		
		mbt_sure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						updateOrderStatus(orderId,orderStatus);
						closepopupwindthree();
					}
				});
		
		mbt_cancle.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View v) {
						closepopupwindthree();
					}
				});
				
		popupWindows.showAtLocation(ll_perent, Gravity.CENTER, 0, 0);
		
				}

	protected void closepopupwindthree() {
		// Same guard as closepopupwindFour; both close methods act on the same popupWindows field.
		if (popupWindows != null && popupWindows.isShowing()) {
			popupWindows.dismiss();
			popupWindows = null;
			LayoutParams params = activity.getWindow().getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);// 透明度
		}
		
	}
	
	@Override
	public void onClick(View v) {
		FirstIn = true;
		// Without a logged-in user, every tap only shows a toast.
		if (UserInfoEntity.getUserInfo() == null) {
			Toast.makeText(activity, "请您先登录", Toast.LENGTH_SHORT).show();
		} else {
			switch (v.getId()) {
			case R.id.etTitleSearch:
				if (!flag) {
					etSearch.setVisibility(View.VISIBLE);
					flag = true;
				} else {
					etSearch.setVisibility(View.GONE);
					flag = false;
					if (TextUtils.isEmpty(etSearch.getText().toString())) {
						Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
					} else {
						search = etSearch.getText().toString().trim();
						// The box is cleared after its text is copied, so reopening it starts
						// empty.
						etSearch.setText("");
						if(topChoose == 1){
							findManagerList(search);
						}else{
							findOrderCourseList(search);
						}
					}
				}
				break;
			}
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderPage");
	}
}
