/*
 * Shows the signed-in user's orders in two lists that the user switches between with a tab group:
 * product orders and course orders. Each list has its own data list, adapter, page counter, page
 * size and end flag, and topChoose decides which list the footer, refresh and search actions work
 * on. Every network call goes through ThreadPoolUtils with a JsonRunnable that replies to the
 * shared handler under a message code, and the handler parses the reply and updates the lists or
 * starts a payment. Adapter callbacks open confirmation popups, which dim the window while shown
 * and restore full opacity when dismissed. A timer sends a message to the handler once a minute to
 * count down the remaining minutes on unpaid orders.
 */
package com.zalvania.toutime.fragment;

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
import android.widget.ImageButton;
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
import com.zalvania.alipay.Alipay;
import com.zalvania.alipay.PayResult;
import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.cafe.OrderFirmActivity;
import com.zalvania.toutime.activity.cafeshow.CancleCauseActivity;
import com.zalvania.toutime.adapter.MyOrderAdapter;
import com.zalvania.toutime.adapter.MyReserveAdapter;
import com.zalvania.toutime.utils.ToastUtils;
import com.zalvania.toutime.entity.MyOrderInfo;
import com.zalvania.toutime.entity.OrderClassInfo;
import com.zalvania.toutime.entity.ShopListShopIdInfo;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.ui.firstpage.ToPayOtherMoneyActivity;
import com.zalvania.toutime.util.LocalSaveUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.custom.view.MyListView;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The lint suppression applies to the whole class and so covers the anonymous Handler field below,
 * which keeps a reference to this fragment while messages are waiting in its queue.
 */
@SuppressLint("HandlerLeak")
public class FragmentShopOrderList extends Fragment implements MyListView.OnRefreshListener, MyListView.OnFootClickListener, OnClickListener {
    /**
     * Product order list. It works together with list, adapter, page, size and isEnd, and it is
     * the list shown when topChoose is 1.
     */
    private MyListView loadingView;
    /**
     * Course order list. It works together with lists, mAdapter, page1, size1 and isEnd1, and it
     * is the list shown when topChoose is 2.
     */
    private MyListView lv_shulder;
    private LinearLayout ll_perent;
    private ImageButton ibt_back;
    private TextView head_title;
    /**
     * mPop belongs to showPop, popupWindow1 to the success window, popupWindow2 to the delete
     * window, and popupWindows is shared by the receive window and the cancel window. Each show
     * method replaces its field, so the close methods can only reach the instance created most
     * recently.
     */
    private PopupWindow mPop, popupWindow1, popupWindows, popupWindow2;
    private RadioGroup group;
    private TextView head_right;
    private RadioButton rb_one, rb_two;
    /**
     * Paging state for product orders. page starts at 1. size is both the page size sent to the
     * server and the end test: a reply with fewer rows than size, for example 3 rows against 5,
     * sets isEnd.
     */
    Integer page = 1;
    Integer size = 5;
    boolean isEnd = false;

    /**
     * The same paging state for course orders, used by findOrderCourseList and handler case 1005.
     */
    Integer page1 = 1;
    Integer size1 = 5;
    boolean isEnd1 = false;

    private Gson gson = new Gson();
    /**
     * The adapter holds this same list, so the handler changes it in place and then notifies the
     * adapter instead of giving the adapter a new list.
     */
    List<MyOrderInfo> list = new ArrayList<MyOrderInfo>();
    private Info info;
    private MyOrderAdapter adapter;
    private MyReserveAdapter mAdapter;
    private View view_one, view_two;

    Context mContext;
    Activity activity;

    /**
     * Reacts to the "success" broadcast. showSuccessWindow must run first, because it creates
     * popupWindow1 without showing it; calling showAtLocation before it would use a null or old
     * window.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showSuccessWindow();
            popupWindow1.showAtLocation(loadingView, Gravity.CENTER, 0, 0);
        }
    };
    private LocalSaveUtils saveUtils;
    private UserInfo userInfo;
    /**
     * Set by the adapter's status callback and read in handler case 1 once the status update reply
     * arrives, so they always hold the values from the most recent callback.
     */
    private String orderNumbers;
    private String statuss;
    /**
     * 1 selects the product list and 2 selects the course list. The tab listener sets it, and
     * onFoot, onRefresh and the search click read it.
     */
    private int topChoose = 1;
    private ImageView iv_close;
    private ArrayList<Fragment> fragmentList;

    /**
     * Keeps the context that is later used to measure screen width for the popups and to show
     * toasts.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Runs through super.onAttach(context) when the host is an Activity. The stored activity is
     * used for the adapters, intents, receiver registration and the window alpha changes.
     */
    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms, container, false);
        loadingView = (MyListView) view.findViewById(R.id.lv_cafeShow);
        lv_shulder = (MyListView) view.findViewById(R.id.lv_shulder);
        ll_perent = (LinearLayout) view.findViewById(R.id.ll_perent);
        ibt_back = (ImageButton) view.findViewById(R.id.ibt_back);
        head_title = (TextView) view.findViewById(R.id.head_title);
        group = (RadioGroup) view.findViewById(R.id.rg_one);
        rb_one = (RadioButton) view.findViewById(R.id.rb_one);
        rb_two = (RadioButton) view.findViewById(R.id.rb_two);
        view_one = view.findViewById(R.id.view_one);
        view_two = view.findViewById(R.id.view_two);
        head_right = (TextView)view.findViewById(R.id.head_right);
        et_search = (CleanableEditText)view.findViewById(R.id.et_search);
        // Needs loadingView, lv_shulder and head_right to be bound already, so it has to run after
        // the view lookups above.
        registerListener();
        return view;
    }

    /**
     * Sets up the adapters and then registers the "success" receiver on the activity. From API 33
     * a receiver registration has to state whether it is exported, and RECEIVER_NOT_EXPORTED
     * limits it to broadcasts from inside the app. onDestroyView unregisters it.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        IntentFilter filter = new IntentFilter("success");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(broadcastReceiver, filter);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void initData() {
        adapter = new MyOrderAdapter(list, activity);
        loadingView.setAdapter(adapter);
        mAdapter = new MyReserveAdapter(lists, activity);
        lv_shulder.setAdapter(mAdapter);
        // Restores the last chosen tab, because topChoose keeps its value when the view is created
        // again.
        if (topChoose == 1) {
            loadingView.setVisibility(View.VISIBLE);
            lv_shulder.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            lv_shulder.setVisibility(View.VISIBLE);
        }
        head_right.setBackground(getResources().getDrawable(R.drawable.img_search));
        head_title.setTextColor(getResources().getColor(R.color.black));
        head_title.setText(R.string.orders);
        ibt_back.setVisibility(View.GONE);
        view_one.setVisibility(topChoose == 1 ? View.VISIBLE : View.GONE);
        view_two.setVisibility(topChoose == 1 ? View.GONE : View.VISIBLE);
        rb_one.setTextColor(getResources().getColor(topChoose == 1 ? R.color.first_page_text_size : R.color.business_color));
        rb_two.setTextColor(getResources().getColor(topChoose == 1 ? R.color.business_color : R.color.first_page_text_size));
        // 给RadioGroup中RadioButton添加事件
        group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_one) {
                    loadingView.setVisibility(View.VISIBLE);
                    lv_shulder.setVisibility(View.GONE);
                    view_one.setVisibility(View.VISIBLE);
                    view_two.setVisibility(View.GONE);
                    topChoose = 1;
                    rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
                    rb_two.setTextColor(getResources().getColor(R.color.business_color));
                    search = "";
                } else {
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
        // Opens the top-up screen for a course order and passes maxMoney minus minMoney as the
        // amount still owed. For example, 300 and 100 give 200.
        mAdapter.setCallBackToPay1(new MyReserveAdapter.CallBackToPay1() {
            @Override
            public void Listener1(int position) {
                FirstIn = true;
                Intent intent = new Intent(activity, ToPayOtherMoneyActivity.class);
                intent.putExtra("orderNumber", lists.get(position).orderSerialNumber);
                intent.putExtra("lastMoney", "" + (lists.get(position).maxMoney - lists.get(position).minMoney));
                intent.putExtra("courseId", lists.get(position).courseId);
                startActivity(intent);
            }
        });
        // 每分钟刷新一次订单剩余时间
        timer.cancel();
        timer = new Timer();
        // The first tick runs at once and the next ones every 60000 ms on the timer thread. Each
        // tick only posts code 1001, so the list is changed on the handler's thread and not on the
        // timer thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1001;
                handler.sendMessage(message);
            }
        }, 0, 1000 * 60);
        // Status "6" with mark 0 opens the plain confirmation popup, status "6" with any other
        // mark opens the cancel popup, and any other status opens the receive-goods popup. On
        // confirm, all three send the same orderId and status to updateOrderStatus.
        adapter.setCallBack(new MyOrderAdapter.CallBack() {
            @Override
            public void Listener(String OrderId, String Status, String OrderNumber, int mark) {
                orderNumbers = OrderNumber;
                statuss = Status;
                if (Status.equals("6")) {
                    if (mark == 0) {
                        showPop(OrderId, Status);
                    } else {
                        showCancleWindow(OrderId, Status);
                    }
                } else {
                    showReceiveWindow(OrderId, Status);
                }
                FirstIn = true;
            }
        });
        adapter.setCallBackNext(new MyOrderAdapter.CallBackNext() {
            List<ShopListShopIdInfo> myproList;
            ShopListShopIdInfo idInfo;
            private float allPrice;
            private StringBuilder builder;

            // Adds up payPrice times productNum over the order's products in float. For example,
            // 12.5 × 2 plus 3 × 1 gives 28.0. The total is then passed as "price" to the order
            // confirmation screen with "from" set to 2.
            @Override
            public void Listener(int position) {
                allPrice = 0.0f;
                FirstIn = true;
                for (int i = 0; i < list.get(position).productList.size(); i++) {
                    allPrice = allPrice + Float.valueOf(list.get(position).productList.get(i).payPrice) * Float.valueOf(list.get(position).productList.get(i).productNum);
                }
                Intent intent = new Intent(activity, OrderFirmActivity.class);

                intent.putExtra("mShopRelativeProductInfos", gson.toJson(myproList));
                // shipmentWay 0 maps to false and any other value maps to true.
                if (list.get(position).shipmentWay == 0) {
                    intent.putExtra("shipmentWay", false);
                } else {
                    intent.putExtra("shipmentWay", true);
                }
                intent.putExtra("orderSerialNumber", list.get(position).orderSerialNumber);
                intent.putExtra("from", 2);
                intent.putExtra("price", allPrice);
                activity.startActivity(intent);
            }
        });
        // payType "1" asks the server for Alipay parameters (reply 100), and any other value asks
        // for WeChat parameters (reply 101).
        adapter.setCallBackToPay(new MyOrderAdapter.CallBackToPay() {
            @Override
            public void Listener(int position) {
                if (list.get(position).payType.equals("1")) {
                    findAlipayParam(list.get(position).orderSerialNumber);
                } else {
                    findWXPayAppParam(list.get(position).orderSerialNumber);
                }
                FirstIn = true;
            }
        });
        // delPosition is stored here so that handler case 2 knows which row to remove once the
        // server confirms the delete.
        adapter.setDelCallBack(new MyOrderAdapter.DeleteCallBack() {
            @Override
            public void delete(int position, String orderId) {
                showDeleteWindow(position, orderId);
                delPosition = position;
            }
        });
    }

    /**
     * Sends the order number with type "2". The reply reaches the handler as code 100, which
     * starts the Alipay payment.
     */
    public void findAlipayParam(String orderNumber) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("orderNumber", orderNumber));
        pairs.add(new BasicNameValuePair("type", "2"));
        ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findAlipayParam, pairs, 100));
    }

    /**
     * The same request for WeChat Pay. The reply arrives as code 101.
     */
    public void findWXPayAppParam(String orderNumber) {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("orderNumber", orderNumber));
        pairs.add(new BasicNameValuePair("type", "2"));
        ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findWXPayAppParam, pairs, 101));
    }

    /**
     * Gson targets for the server replies. Each reply wraps its payload in a rows field, so the
     * field names must match the JSON keys.
     */
    class Info {
        List<MyOrderInfo> rows;
    }

    class InfoTwo {
        List<OrderClassInfo> rows;
    }

    /**
     * rows holds the Alipay order string, which case 100 trims and passes to Alipay.pay.
     */
    class MyInfo {
        String rows;
    }

    class WeixinInfo {
        WeixinPayInfo rows;
    }

    /**
     * Both values are sent as strings. The reply arrives as code 1, where the follow-up depends on
     * statuss.
     */
    private void updateOrderStatus(String orderId, String status) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("orderId", "" + orderId));
        pairs.add(new BasicNameValuePair("status", "" + status));
        ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.updateOrderStatus, pairs, 1));
    }

    /**
     * The reply arrives as code 2, which removes the row at delPosition.
     */
    private void deleteOrderMsg(String orderId) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("orderId", "" + orderId));
        ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.deleteOrderMsg, pairs, 2));
    }

    /**
     * Handles replies by code. For the network codes msg.obj holds the JSON text. For code 7 it is
     * cast to a Map of result fields. Code 1001 comes from the timer.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // After a status "6" update the cancel cause screen opens for orderNumbers.
                    // Any other status shows a receipt-confirmed toast. In both cases page 1 of
                    // the product list is then reloaded with the current search.
                    if (statuss.equals("6")) {
                        Intent intent = new Intent(activity, CancleCauseActivity.class);
                        intent.putExtra("orderSerialNumber", orderNumbers);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(activity, "确认收货成功");
                    }
                    if (!TextUtils.isEmpty(search)) {
                        page = 1;
                        findManagerList(search);
                    } else {
                        page = 1;
                        findManagerList("");
                    }
                    break;
                // Removes the row by the position stored when the delete popup opened, then gives
                // the adapter the list again.
                case 2:
                    list.remove(delPosition);
                    adapter.updateListView(list);
                    Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                    break;
                // resultStatus decides the outcome: "9000" shows the success window, "8000" shows
                // a pending toast, and any other value, including null, shows a failure toast.
                case 7:
                    // 支付宝支付
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showSuccessWindow();
                        popupWindow1.showAtLocation(loadingView, Gravity.CENTER, 0, 0);
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                // Starts Alipay only when the reply parsed and contains an order string. Otherwise
                // the tap has no visible effect.
                case 100:
                    MyInfo myInfo = gson.fromJson(msg.obj.toString(), MyInfo.class);
                    if (myInfo != null && myInfo.rows != null) {
                        Alipay alipay = new Alipay(activity, handler);
                        alipay.pay(myInfo.rows.trim());
                    }
                    break;
                // Copies the server's signed fields into a PayReq and sends it only if WeChat is
                // installed. packageValue is always the fixed "Sign=WXPay". Without WeChat the
                // user sees a toast and no request is sent.
                case 101:
                    WeixinInfo mInfo = gson.fromJson(msg.obj.toString(), WeixinInfo.class);
                    if (mInfo != null && mInfo.rows != null) {
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, mInfo.rows.appid);
                        api.registerApp(mInfo.rows.appid);
                        PayReq request = new PayReq();
                        request.appId = mInfo.rows.appid;
                        boolean flag = api.isWXAppInstalled(); // 检查是否安装微信
                        if (flag) {
                            request.appId = mInfo.rows.appid;
                            request.partnerId = mInfo.rows.partnerid;
                            request.prepayId = mInfo.rows.prepayid;
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = mInfo.rows.noncestr;
                            request.timeStamp = mInfo.rows.timestamp;
                            request.sign = mInfo.rows.sign;

                            api.sendReq(request);
                        } else {
                            Toast.makeText(activity, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                // Page 1 replaces the list and later pages are added to the end. With size 5, a
                // reply of 5 rows keeps the footer active, while 2 rows sets isEnd and shows the
                // final footer state.
                case 1000:
                    info = gson.fromJson(msg.obj.toString(), Info.class);
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(info.rows);
                    if (info.rows.size() < size) {
                        isEnd = true;
                        loadingView.onLoadFinal();
                    } else {
                        isEnd = false;
                        loadingView.onLoadComplete();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // For unpaid orders (payStatus "1") that are not in status "6", remainMinute drops
                // by one each minute and stops at 0. For example, 2 becomes 1, then 0, then stays
                // 0. Other orders keep their values.
                case 1001:
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).payStatus.equals("1") && !list.get(i).orderStatus.equals("6")) {
                                if (list.get(i).remainMinute <= 0) {
                                    list.get(i).remainMinute = 0;
                                } else {
                                    list.get(i).remainMinute--;
                                }
                            }
                        }
                    }
                    adapter.updateListView(list);
                    break;
                // The course list version of case 1000. It uses page1 and size1 and updates lists,
                // lv_shulder and mAdapter.
                case 1005:
                    InfoTwo infoTwo = gson.fromJson(msg.obj.toString(), InfoTwo.class);
                    if (page1 == 1) {
                        lists.clear();
                    }
                    lists.addAll(infoTwo.rows);
                    if (infoTwo.rows.size() < size1) {
                        isEnd1 = true;
                        lv_shulder.onLoadFinal();
                    } else {
                        isEnd1 = false;
                        lv_shulder.onLoadComplete();
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * The current keyword. It is set by the search box, and it is cleared by a tab switch and by
     * onDestroyView.
     */
    private String search = "";
    private boolean FirstIn = true;
    public CleanableEditText et_search;
    /**
     * true while the search box is open in place of the title.
     */
    private boolean flag = false;
    private int delPosition;

    /**
     * Without a stored user it only shows a toast and sends nothing. The keyword pair is added
     * only when the search field is non-empty, but its value is the key argument, and callers pass
     * either search or an empty string.
     */
    private void findManagerList(String key) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("page", "" + page));
        pairs.add(new BasicNameValuePair("size", "" + size));
        if (userInfo == null) {
            ToastUtils.showToast(activity, "你还没登录哦~");
        } else {
            pairs.add(new BasicNameValuePair("userId", userInfo.userId));
            if (!TextUtils.isEmpty(search)) {
                pairs.add(new BasicNameValuePair("keyword", key));
            }
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findOrderList, pairs, 1000));
        }
    }

    /**
     * Course orders shared with mAdapter, and changed in place by handler case 1005.
     */
    List<OrderClassInfo> lists = new ArrayList<>();

    /**
     * Same request shape as findManagerList, using page1 and size1. The reply arrives as code
     * 1005.
     */
    private void findOrderCourseList(String key) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("page", "" + page1));
        pairs.add(new BasicNameValuePair("size", "" + size1));
        if (userInfo == null) {
            ToastUtils.showToast(activity, "你还没登录哦~");
        } else {
            pairs.add(new BasicNameValuePair("userId", userInfo.userId));
            if (!TextUtils.isEmpty(search)) {
                pairs.add(new BasicNameValuePair("keyword", key));
            }
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findOrderCourseList, pairs, 1005));
        }
    }

    /**
     * Both lists report refresh and footer events to this fragment, so onRefresh and onFoot use
     * topChoose to decide which list to load. Both lists load the next page when scrolled.
     */
    protected void registerListener() {
        loadingView.setonRefreshListener(this);
        loadingView.setOnFootClickListener(this);
        loadingView.setLoadByScroll(true);
        lv_shulder.setonRefreshListener(this);
        lv_shulder.setOnFootClickListener(this);
        lv_shulder.setLoadByScroll(true);
        head_right.setOnClickListener(this);
    }

    /**
     * The popup is the screen width minus 150 wide, with 0.59 of that as its height. On a 1080 px
     * screen that gives 930 by 548. The window is dimmed to 0.5 alpha while it shows, and the
     * dismiss listener sets it back to 1.
     */
    private void showPop(String orderId, String orderStatus) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_conform_cancle, null);
        mPop = new PopupWindow(contentView);
        mPop.setHeight((int) ((ScreenUtils.getScreenWidth(mContext) - 150) * 0.59));
        mPop.setWidth(ScreenUtils.getScreenWidth(mContext) - 150);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setTouchable(true);
        mPop.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);

            }
        });
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);
        // Returning false leaves every touch to the normal view handling, so the buttons inside
        // still get their clicks.
        contentView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, final MotionEvent event) {
                return false;
            }
        });
        MyButton mbt_sure = (MyButton) contentView.findViewById(R.id.mbt_sure);
        MyButton mbt_cancle = (MyButton) contentView.findViewById(R.id.mbt_cancle);
        mbt_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOrderStatus(orderId, orderStatus);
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

    /**
     * Does nothing unless the popup is showing. It clears the field so the next showPop starts
     * fresh, and it also sets alpha back to 1, just as the dismiss listener does.
     */
    protected void closepopupwindow() {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
            mPop = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * When the list is at its end, it only repeats the final footer state. Otherwise it moves to
     * the next page and requests it with the current keyword. For example, page 2 becomes 3, and
     * the reply is added to the end of the list.
     */
    @Override
    public void onFoot() {
        if (topChoose == 1) {
            if (isEnd) {
                // 没有更多了
                loadingView.onLoadFinal();
            } else {
                page++;
                if (!TextUtils.isEmpty(search)) {
                    findManagerList(search);
                } else {
                    findManagerList("");
                }
            }
        } else {
            if (isEnd1) {
                lv_shulder.onLoadFinal();
            } else {
                page1++;
                if (!TextUtils.isEmpty(search)) {
                    findOrderCourseList(search);
                } else {
                    findOrderCourseList("");
                }
            }
        }
    }

    /**
     * Clears the end flag and goes back to page 1 of the visible list. Because the page is 1, the
     * handler clears the old rows before adding the new ones.
     */
    @Override
    public void onRefresh() {
        if (topChoose == 1) {
            isEnd = false;
            page = 1;
            // 重置
            if (!TextUtils.isEmpty(search)) {
                findManagerList(search);
            } else {
                findManagerList("");
            }
        } else {
            isEnd1 = false;
            page1 = 1;
            // 重置
            if (!TextUtils.isEmpty(search)) {
                findOrderCourseList(search);
            } else {
                findOrderCourseList("");
            }
        }
    }

    /**
     * Gson fills these fields from the WeChat parameter reply, so their names must match the JSON
     * keys exactly. Handler case 101 reads them directly.
     */
    public class WeixinPayInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String appid;
        public String noncestr;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }

    /**
     * Resets paging and search so the next view starts on page 1 unfiltered, stops the timer, and
     * unregisters the receiver registered in onActivityCreated. The list contents are kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        page = 1;
        page1 = 1;
        search = "";
        timer.cancel();
        activity.unregisterReceiver(broadcastReceiver);
    }

    /**
     * The first timer instance. initData cancels it and replaces it before anything is scheduled.
     */
    private Timer timer = new Timer();

    /**
     * Reads the stored user again every time the fragment resumes. Without a user both lists are
     * emptied. With a user, page 1 of both lists is requested without a keyword, even when search
     * still holds a value.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderPage");
        FirstIn = false;
        saveUtils = new LocalSaveUtils(activity);
        userInfo = saveUtils.getUserInfo(gson);
        if (userInfo == null) {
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

    /**
     * Showing a hidden fragment does not call onResume, so this repeats the same reload when
     * hidden turns false.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // 当不隐藏时
        super.onHiddenChanged(hidden);
        if (!hidden) {
            saveUtils = new LocalSaveUtils(activity);
            userInfo = saveUtils.getUserInfo(gson);
            if (userInfo == null) {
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

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showSuccessWindow() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.pop_pay_success, null);
        popupWindow1 = new PopupWindow(inflate);
        popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(mContext) - 150) * 0.59));
        popupWindow1.setWidth(ScreenUtils.getScreenWidth(mContext) - 150);
        popupWindow1.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);

            }
        });
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setTouchable(true);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);
        iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closepopupwindtwo();
            }
        });
    }

    /**
     * Used by the close icon. It clears popupWindow1 so the next success event builds a new
     * window.
     */
    protected void closepopupwindtwo() {
        if (popupWindow1 != null && popupWindow1.isShowing()) {
            popupWindow1.dismiss();
            popupWindow1 = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showDeleteWindow(final int position, final String OrderId) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_conform_cancle, null);
        popupWindow2 = new PopupWindow(contentView);
        popupWindow2.setHeight((int) ((ScreenUtils.getScreenWidth(mContext) - 150) * 0.59));
        popupWindow2.setWidth(ScreenUtils.getScreenWidth(mContext) - 150);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setFocusable(true);
        popupWindow2.setTouchable(true);
        popupWindow2.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);

            }
        });
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);
        contentView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, final MotionEvent event) {
                return false;
            }
        });
        TextView tv_one = (TextView) contentView.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) contentView.findViewById(R.id.tv_two);
        tv_one.setText("删除订单");
        tv_two.setText("确认删除订单吗？");
        MyButton mbt_sure = (MyButton) contentView.findViewById(R.id.mbt_sure);
        MyButton mbt_cancle = (MyButton) contentView.findViewById(R.id.mbt_cancle);
        mbt_cancle.setText("取消");
        mbt_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrderMsg(OrderId);
                closepopupwindThree();
            }
        });
        mbt_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closepopupwindThree();
            }
        });
        popupWindow2.showAtLocation(loadingView, Gravity.CENTER, 0, 0);
    }

    /**
     * Closes popupWindow2, the delete confirmation.
     */
    protected void closepopupwindThree() {
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            popupWindow2 = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showReceiveWindow(final String orderId, final String orderStatus) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_receive_goods, null);
        popupWindows = new PopupWindow(inflate);
        popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(mContext) - 150) * 0.59));
        popupWindows.setWidth(ScreenUtils.getScreenWidth(mContext) - 150);
        MyButton mbt_sure = (MyButton) inflate.findViewById(R.id.mbt_sure);
        MyButton mbt_cancle = (MyButton) inflate.findViewById(R.id.mbt_cancle);
        popupWindows.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        popupWindows.setOutsideTouchable(true);
        popupWindows.setFocusable(true);
        popupWindows.setTouchable(true);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);
        mbt_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                updateOrderStatus(orderId, orderStatus);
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

    /**
     * Closes whatever popupWindows currently holds, whether that is the receive window or the
     * cancel window.
     */
    protected void closepopupwindFour() {
        if (popupWindows != null && popupWindows.isShowing()) {
            popupWindows.dismiss();
            popupWindows = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showCancleWindow(final String orderId, final String orderStatus) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_cancle_order, null);
        popupWindows = new PopupWindow(inflate);
        popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(mContext) - 150) * 0.59));
        popupWindows.setWidth(ScreenUtils.getScreenWidth(mContext) - 150);
        MyButton mbt_sure = (MyButton) inflate.findViewById(R.id.mbt_sure);
        MyButton mbt_cancle = (MyButton) inflate.findViewById(R.id.mbt_cancle);
        popupWindows.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        popupWindows.setOutsideTouchable(true);
        popupWindows.setFocusable(true);
        popupWindows.setTouchable(true);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);
        mbt_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                updateOrderStatus(orderId, orderStatus);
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

    /**
     * Works on popupWindows just as closepopupwindFour does.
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

    /**
     * Only works for a stored user. The first tap on the header search icon swaps the title for
     * the search box. The second tap swaps it back and searches only the visible tab from page 1.
     * The empty check uses the untrimmed text, so input of only spaces passes it, search becomes
     * empty, and the request carries no keyword.
     */
    @Override
    public void onClick(View v) {
        FirstIn = true;
        if (userInfo == null) {
            ToastUtils.showToast(mContext, "请您先登录");
        } else {

            switch (v.getId()) {

                case R.id.head_right:
                    if (!flag) {
                        et_search.setVisibility(View.VISIBLE);
                        head_title.setVisibility(View.GONE);
                        flag = true;
                    } else {
                        et_search.setVisibility(View.GONE);
                        head_title.setVisibility(View.VISIBLE);
                        flag = false;
                        if (TextUtils.isEmpty(et_search.getText().toString())) {
                            Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        } else {
                            search = et_search.getText().toString().trim();
                            et_search.setText("");
                            if (topChoose == 1) {
                                page = 1;
                                findManagerList(search);
                            } else {
                                page1 = 1;
                                findOrderCourseList(search);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ends the "OrderPage" tracking started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderPage");
    }
}
