/*
 * Shows one order passed in as a serialized MyOrderInfo extra and picks its status text, progress
 * colours and action buttons from the payment and order status codes. The buttons either send a
 * network call (cancel, confirm receipt, delete, fetch Alipay or WeChat pay parameters), open a
 * confirmation popup that then sends that call, or start another screen (reorder, evaluation,
 * logistics, cancel reason). A payment result arrives through the Alipay handler or through the
 * "success" broadcast. Both switch the screen to the awaiting-confirmation layout and show a
 * success popup. The title-bar right icon opens a contact drawer, which can dial the merchant or
 * service line or open a RongIM customer-service chat. initData writes into the views that
 * initView looks up, so those lookups must be done first.
 */
package old.project.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.integral.shop.IntegralShopActivity;
import com.zalvania.toutime.business.order.cancel.CancelCauseActivity;
import com.zalvania.toutime.custom.dialog.CustomDrawer;
import com.zalvania.toutime.custom.view.ListViewMeasureHeight;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.AlipayUtils;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.PermissionUtil;
import com.zalvania.toutime.utils.SPUtils;
import com.zalvania.toutime.utils.StringUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import old.project.entity.GoodsInfo;
import old.project.entity.MyOrderInfo;

/***
 *
 * 订单详情页面
 * 1:显示订单全部详情信息，操作内容
 */
public class OrderDetailsActivity extends BaseActivity {
    /**
     * Items shown in the product list. initData fills it from info.orderItemList, and MyAdapter
     * wraps this same list object, so the adapter sees whatever was added before it was set.
     */
    List<GoodsInfo> list = new ArrayList<GoodsInfo>();
    /**
     * Text views for the status heading, the three progress step labels, the price rows, the order
     * metadata and the delivery card.
     */
    private TextView tv_order_stuts, tv_time, tv_order_submit1, tv_order_get, tv_order_arrive,
            tv_shop_name, tv_total_money, tv_youhui_price, tv_kuaidi_price, tv_order_num,
            tv_order_type, tv_order_time, tv_order_give_time, tv_order_give_type, tv_order_address,
            tv_order_name, tv_order_phone;
    /**
     * Product list. initData switches on setEnableOnMeasure(true) before any adapter is set.
     */
    private ListViewMeasureHeight lv;
    /**
     * The four action buttons, reused by every status branch with different labels and listeners.
     * updateOrderStatusSuccess later reads the labels back to tell which action a server call was
     * for, so the label text also works as state.
     */
    private Button mbt_one, mbt_two, mbt_three, mbt_ordder;
    /**
     * Images between the progress steps. Each one is set to the light or the plain drawable,
     * depending on how far the order has advanced.
     */
    private ImageView iv_order_process2, iv_order_process1;
    /**
     * ll_two is shown for cancelled and refused orders. ll_three holds the progress layout and is
     * shown for the other states.
     */
    private LinearLayout ll_two, ll_three;
    /**
     * Delivery details card. It is hidden for self-pickup orders (sendType "2").
     */
    private CardView cv_three;
    /**
     * The order being shown. It is null when the "MyOrderInfo" extra is missing, and then initData
     * skips every field and button setup.
     */
    private MyOrderInfo info;
    /**
     * mPop backs the cancel-before-payment confirmation. mPop1 backs the call-merchant
     * confirmation. Each is set to null when closed through its close method.
     */
    private PopupWindow mPop, mPop1;
    /**
     * Reused to launch the evaluation screen from both the status 4 layout and the post-receipt
     * layout.
     */
    private Intent intent;


    /**
     * Only binds views and sets no data. The content view must be set before any findViewById
     * call, or every lookup returns null.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.old_activity_order_details);
        tv_order_stuts = (TextView) findViewById(R.id.tv_order_stuts);
        tv_time = (TextView) findViewById(R.id.tvTime);
        ll_two = (LinearLayout) findViewById(R.id.llTwo);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        tv_order_submit1 = (TextView) findViewById(R.id.tv_order_submit1);
        iv_order_process2 = (ImageView) findViewById(R.id.iv_order_process2);
        iv_order_process1 = (ImageView) findViewById(R.id.iv_order_process1);
        tv_order_arrive = (TextView) findViewById(R.id.tv_order_arrive);
        tv_order_get = (TextView) findViewById(R.id.tv_order_get);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        lv = (ListViewMeasureHeight) findViewById(R.id.listView);
        tv_youhui_price = (TextView) findViewById(R.id.tv_youhui_price);
        tv_kuaidi_price = (TextView) findViewById(R.id.tv_kuaidi_price);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);

        // 订单底部操作按钮
        mbt_ordder = (Button) findViewById(R.id.mbt_ordder);
        mbt_one = (Button) findViewById(R.id.mbt_one);
        mbt_two = (Button) findViewById(R.id.mbt_two);
        mbt_three = (Button) findViewById(R.id.mbt_three);

        tv_order_give_time = (TextView) findViewById(R.id.tv_order_give_time);
        tv_order_give_type = (TextView) findViewById(R.id.tv_order_give_type);
        tv_order_address = (TextView) findViewById(R.id.tv_order_address);
        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
        cv_three = (CardView) findViewById(R.id.cv_three);
    }

    /**
     * Adds a back action and a right-side phone icon with empty text. Taps on that icon
     * (tvTitleRight) reach onClick, which opens the contact drawer.
     */
    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleRight("", R.drawable.old_img_phone_to_service);
    }

    /**
     * Three labels for the contact drawer. Their indexes must match the cases in
     * ShowPasswordDialog: 0 merchant, 1 service line, 2 online chat. They are assigned only when
     * info is non-null.
     */
    private String[] choosePassword;

    /**
     * Fills every view from the order, chooses a button set by status, sets up the item list and
     * registers the payment-success receiver. It runs once per screen instance.
     */
    @Override
    protected void initData() {
        // Reads the order under the key "MyOrderInfo". The sender must put a MyOrderInfo there, or
        // the cast fails.
        info = (MyOrderInfo) getIntent().getSerializableExtra("MyOrderInfo");
        lv.setEnableOnMeasure(true);
        if (info != null) {
            // 标题栏
            setTitleName(info.shopName);
            // Copies the order items into the adapter's backing list before the adapter is created
            // below.
            list.addAll(info.orderItemList);
            // 普通属性
            tv_shop_name.setText(info.shopName);
            // The payType check below calls equals on payType, so payType must be non-null. Any
            // value other than "1", "2" or "3" leaves the layout's default text in place.
            tv_order_num.setText(info.orderSerialNumber);
            // 支付方式 1 支付宝 2 微信 3 咖啡豆
            if (info.payType.equals("1")) {
                tv_order_type.setText("支付宝支付");
            } else if(info.payType.equals("2")){
                tv_order_type.setText("微信支付");
            } else if(info.payType.equals("3")){
                tv_order_type.setText("咖啡豆支付");
            }

            // Shows the creation time string exactly as the server sent it.
            tv_order_time.setText(info.createTime);//创建时间

            // 优惠
            double orderMoney = Double.valueOf(info.totalMoney);
            // The discount row is totalMoney minus payMoney. Both strings must parse as numbers.
            // For example, totalMoney "30" and payMoney "25.5" give 4.5, shown as "-¥4.5". A zero
            // difference shows "¥0". A negative difference of -2 keeps the plain "¥" prefix, and
            // the formatter adds its own minus, giving "¥-2".
            double payMoney = Double.valueOf(info.payMoney);
            String startWith = orderMoney - payMoney > 0 ? "-\u00A5" : "\u00A5";
            // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 4.50
            // shows as "4.5" and 3.0 as "3". It also hides floating-point noise: 0.3 minus 0.1 is
            // 0.19999999999999998, which prints as "0.2".
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            tv_youhui_price.setText(startWith + decimalFormat.format(orderMoney - payMoney));
            // 快递费
            tv_kuaidi_price.setText("\u00A5" + info.orderFreight);
            // 显示联系商家， 客服电话，在线客服
            choosePassword = new String[3];
            // Entry 0 pairs the merchant label with the order's own contact number. showPhonePop
            // dials that number.
            choosePassword[0] = "联系商家：" + info.contactNumber;
            // Entry 1 shows the fixed service line. Case 1 of the drawer dials the same digits.
            choosePassword[1] = "客服电话：4000000000";
            choosePassword[2] = "在线客服";
            // 是否自提订单  1快递  2自取  3平台配送  4 商家配送
            if("2".equals(info.sendType)){
                // Self-pickup orders have no delivery details, so the whole delivery card is
                // hidden and none of its fields are filled.
                cv_three.setVisibility(View.GONE);
            }else{
                cv_three.setVisibility(View.VISIBLE);
                // The send time is shown for every non-pickup order. Only sendType values "1", "3"
                // and "4" get a delivery-type label; any other value leaves the layout default.
                tv_order_give_time.setText(info.sendTime);
                if("1".equals(info.sendType)){//配送
                    tv_order_give_type.setText("配送");
                }else if("3".equals(info.sendType)){//平台配送
                    tv_order_give_type.setText("平台配送");
                }else if("4".equals(info.sendType)){//商家配送
                    tv_order_give_type.setText("商家配送");
                }
                // Joins the recipient name, phone and address with newlines and skips each null
                // part. The newline is attached before the phone and the address, not after the
                // name. So a null name with phone "P" and address "A" gives "\nP\nA", and all
                // three null give "".
                tv_order_address.setText((info.deliverPeople == null ? "" : info.deliverPeople) + (info.deliverPhone == null ? "" : "\n" + info.deliverPhone) + (info.orderAddress == null ? "" : "\n" + info.orderAddress));
                // The courier name and phone are each set only when present. A missing one keeps
                // whatever the layout shows.
                if (info.sendPersonInfo != null) {
                    if (info.sendPersonInfo.sendPersonName != null) {
                        tv_order_name.setText(info.sendPersonInfo.sendPersonName);
                    }
                    if (info.sendPersonInfo.sendPersonPhone != null) {
                        tv_order_phone.setText(info.sendPersonInfo.sendPersonPhone);
                    }
                }
            }


            // 付款状态 1:待付款
            if (info.payStatus.equals("1")) {
                // 待付款时订单已取消
                if(info.orderStatus.equals("6")){
                    // The unpaid check (payStatus "1") comes before every orderStatus branch, so
                    // an unpaid order never reaches the chain below. Inside it, status "6" gets
                    // the cancelled layout with reorder and delete buttons. payStatus and
                    // orderStatus must be non-null because equals is called on them.
                    tv_order_stuts.setText("订单已取消");
                    ll_two.setVisibility(View.VISIBLE);
                    ll_three.setVisibility(View.GONE);
                    mbt_one.setVisibility(View.VISIBLE);
                    mbt_one.setText("再来一单");
                    mbt_ordder.setVisibility(View.GONE);
                    mbt_two.setVisibility(View.VISIBLE);
                    mbt_three.setVisibility(View.GONE);
                    mbt_two.setText("删除订单");
                    mbt_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reorder goes through GetNextOrder, which rebuilds the cart from this
                            // order and opens the order-confirm screen.
                            GetNextOrder(info);
                        }
                    });

                    mbt_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletes on the server. The screen closes only when the server call
                            // succeeds.
                            deleteOrderMsg(info.orderId);
                        }
                    });
                }else{
                    // Unpaid and not cancelled: this branch offers pay and cancel. The label
                    // "取消订单" set on mbt_two here is what updateOrderStatusSuccess looks for later
                    // to open the cancel-reason screen.
                    ll_two.setVisibility(View.GONE);
                    ll_three.setVisibility(View.VISIBLE);
                    tv_order_stuts.setText("订单待付款");
                    mbt_two.setText("取消订单");
                    mbt_one.setText("去支付");
                    mbt_ordder.setVisibility(View.GONE);
                    mbt_one.setVisibility(View.VISIBLE); // 去支付
                    mbt_two.setVisibility(View.VISIBLE); // 取消订单
                    mbt_three.setVisibility(View.GONE);
                    // Only the first step (submitted) is coloured active. The other two step
                    // labels stay gray.
                    tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
                    tv_order_get.setTextColor(getResources().getColor(R.color.gray));
                    tv_order_arrive.setTextColor(getResources().getColor(R.color.gray));
                    iv_order_process1.setImageResource(R.drawable.old_img_order_process_light);
                    iv_order_process2.setImageResource(R.drawable.old_img_order_process);

                    // Pay handler. A payType of "1" requests Alipay parameters. Every other value,
                    // including "3", requests WeChat parameters.
                    mbt_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // 1支付宝，其余走微信支付
                            if(info.payType.equals("1")){
                                findAlipayParam(info.orderSerialNumber);
                            }else{
                                findWXPayAppParam(info.orderSerialNumber);
                            }
                        }
                    });

                    mbt_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Asks for confirmation first. Status "6" makes updateOrderStatus call
                            // the cancel endpoint.
                            showPop(info.orderId, "6");
                        }
                    });
                }
            } else if(info.orderStatus.equals("7")){//商家已拒绝
                // A merchant-refused order (status "7") gets the same layout and handlers as a
                // cancelled one: reorder plus delete.
                tv_order_stuts.setText("商家已拒绝");
                ll_two.setVisibility(View.VISIBLE);
                ll_three.setVisibility(View.GONE);
                mbt_one.setVisibility(View.VISIBLE);
                mbt_one.setText("再来一单");
                mbt_ordder.setVisibility(View.GONE);
                mbt_two.setVisibility(View.VISIBLE);
                mbt_three.setVisibility(View.GONE);
                mbt_two.setText("删除订单");
                mbt_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetNextOrder(info);
                    }
                });
                mbt_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteOrderMsg(info.orderId);
                    }
                });
            } else if (info.orderStatus.equals("1")) {
                // 1：提交订单；2：商家接单；3：订单进行中；4：待评价；5 已完成
                tv_order_stuts.setText("订单待确认");
                // Submitted and awaiting merchant confirmation (status "1"). Only a cancel button
                // is shown, and it sits on mbt_one, not on mbt_two.
                ll_two.setVisibility(View.GONE);
                mbt_ordder.setVisibility(View.GONE);
                ll_three.setVisibility(View.VISIBLE);
                tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
                tv_order_get.setTextColor(getResources().getColor(R.color.gray));
                tv_order_arrive.setTextColor(getResources().getColor(R.color.gray));
                iv_order_process1.setImageResource(R.drawable.old_img_order_process);
                iv_order_process2.setImageResource(R.drawable.old_img_order_process);
                // updateOrderStatusSuccess matches this exact mbt_one label in its last branch to
                // open the cancel-reason screen after the cancel call succeeds.
                mbt_one.setText("取消订单");
                mbt_one.setVisibility(View.VISIBLE);
                mbt_two.setVisibility(View.GONE);
                mbt_three.setVisibility(View.GONE);
                mbt_ordder.setVisibility(View.GONE);

                // The confirmation uses the shared popupWindows field. Status "6" selects the
                // cancel endpoint.
                mbt_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 取消订单
                        showCancleWindow(info.orderId, "6");
                    }
                });
            } else if (info.orderStatus.equals("2")) {

                // Merchant accepted (status "2"). This state offers reorder and a logistics view.
                tv_order_stuts.setText("商家已接单");
                mbt_one.setText("再来一单");
                ll_two.setVisibility(View.GONE);
                ll_three.setVisibility(View.VISIBLE);
                mbt_one.setVisibility(View.VISIBLE);
                mbt_two.setVisibility(View.VISIBLE);
                mbt_three.setVisibility(View.GONE);
                mbt_ordder.setVisibility(View.GONE);
                mbt_two.setText("查看物流");
                mbt_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetNextOrder(info);
                    }
                });
                mbt_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (info != null) {
                            // Opens the logistics screen with the serial number and sendType
                            // parsed to an int under "statue". sendType must hold digits, or
                            // Integer.valueOf throws.
                            Intent intent = new Intent(OrderDetailsActivity.this, OrderStatusActivity.class);
                            intent.putExtra("orderSerialNumber",info.orderSerialNumber);
                            intent.putExtra("statue", Integer.valueOf(info.sendType).intValue());
                            startActivity(intent);
                        }

                    }
                });
                // The first two steps are coloured active and the arrival step stays gray.
                tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
                tv_order_get.setTextColor(getResources().getColor(R.color.first_page_text_size));
                tv_order_arrive.setTextColor(getResources().getColor(R.color.gray));
                iv_order_process1.setImageResource(R.drawable.old_img_order_process_light);
                iv_order_process2.setImageResource(R.drawable.old_img_order_process);
            } else if (info.orderStatus.equals("3")) {
                // In progress (status "3"). All three buttons are shown: reorder, confirm receipt
                // and logistics.
                tv_order_stuts.setText("订单进行中");
                mbt_one.setText("再来一单");
                ll_two.setVisibility(View.GONE);
                ll_three.setVisibility(View.VISIBLE);
                mbt_one.setVisibility(View.VISIBLE);
                mbt_two.setVisibility(View.VISIBLE);
                mbt_three.setVisibility(View.VISIBLE);
                mbt_ordder.setVisibility(View.GONE);
                // updateOrderStatusSuccess checks for this exact label to know that the successful
                // call was a receipt confirmation.
                mbt_two.setText("确认收货");
                mbt_three.setText("查看物流");
                mbt_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetNextOrder(info);
                    }
                });
                mbt_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (info != null) {
                            Intent intent = new Intent(OrderDetailsActivity.this, OrderStatusActivity.class);
                            intent.putExtra("statue", Integer.valueOf(info.sendType).intValue());
                            intent.putExtra("orderSerialNumber",info.orderSerialNumber);
                            startActivity(intent);
                        }
                    }
                });
                mbt_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Status "4" is not "6", so updateOrderStatus sends it to the
                        // confirm-received endpoint.
                        showReceiveWindow(info.orderId, "4");
                    }
                });
                tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
                tv_order_get.setTextColor(getResources().getColor(R.color.first_page_text_size));
                tv_order_arrive.setTextColor(getResources().getColor(R.color.gray));
                iv_order_process1.setImageResource(R.drawable.old_img_order_process_light);
                iv_order_process2.setImageResource(R.drawable.old_img_order_process);
            } else if (info.orderStatus.equals("5")) {
                // Completed (status "5"). All three steps are active, and reorder and delete are
                // offered.
                tv_order_stuts.setText("订单已完成");
                mbt_one.setVisibility(View.VISIBLE);  //再来一单
                mbt_two.setVisibility(View.VISIBLE);  //删除订单
                mbt_three.setVisibility(View.GONE);
                mbt_ordder.setVisibility(View.GONE);
                ll_two.setVisibility(View.GONE);
                ll_three.setVisibility(View.VISIBLE);
                tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
                tv_order_get.setTextColor(getResources().getColor(R.color.first_page_text_size));
                tv_order_arrive.setTextColor(getResources().getColor(R.color.first_page_text_size));
                iv_order_process1.setImageResource(R.drawable.old_img_order_process_light);
                iv_order_process2.setImageResource(R.drawable.old_img_order_process_light);
                mbt_two.setText("删除订单");
                mbt_one.setText("再来一单");
                mbt_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetNextOrder(info);
                    }
                });
                mbt_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteOrderMsg(info.orderId);
                    }
                });
            } else if (info.orderStatus.equals("4")) {
                // Awaiting evaluation (status "4"). Reorder and the evaluate button (mbt_ordder)
                // are shown.
                tv_order_stuts.setText("订单待评价");
                mbt_one.setVisibility(View.VISIBLE);
                mbt_two.setVisibility(View.GONE);
                mbt_three.setVisibility(View.GONE);
                mbt_one.setText("再来一单");
                mbt_ordder.setVisibility(View.VISIBLE);
                mbt_ordder.setVisibility(View.VISIBLE);
                ll_two.setVisibility(View.GONE);
                ll_three.setVisibility(View.VISIBLE);
                tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
                tv_order_get.setTextColor(getResources().getColor(R.color.first_page_text_size));
                tv_order_arrive.setTextColor(getResources().getColor(R.color.first_page_text_size));
                iv_order_process1.setImageResource(R.drawable.old_img_order_process_light);
                iv_order_process2.setImageResource(R.drawable.old_img_order_process_light);
                mbt_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetNextOrder(info);
                    }
                });
                mbt_ordder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Launches evaluation with request code 100. onActivityResult closes this
                        // screen when that screen returns RESULT_OK.
                        intent = new Intent(OrderDetailsActivity.this, OrderEvaluationActivity.class);
                        intent.putExtra("Order", info);
                        startActivityForResult(intent, 100);
                    }
                });
            } else if(info.orderStatus.equals("6")){//订单已取消
                // Cancelled after payment (status "6"). Same layout and handlers as the unpaid
                // cancelled case above.
                tv_order_stuts.setText("订单已取消");
                ll_two.setVisibility(View.VISIBLE);
                ll_three.setVisibility(View.GONE);
                mbt_one.setVisibility(View.VISIBLE);
                mbt_one.setText("再来一单");
                mbt_ordder.setVisibility(View.GONE);
                mbt_two.setVisibility(View.VISIBLE);
                mbt_three.setVisibility(View.GONE);
                mbt_two.setText("删除订单");
                mbt_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetNextOrder(info);
                    }
                });

                mbt_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteOrderMsg(info.orderId);
                    }
                });
            }
            // Adds payPrice × productNum for each item into AllMoney. For example, "12.5" × "2"
            // plus "3" × "1" gives 28.0. AllMoney is a field that is not reset here, and the total
            // row shows info.payMoney, not this sum.
            for (int i = 0; i < info.orderItemList.size(); i++) {
                AllMoney += Float.valueOf(info.orderItemList.get(i).payPrice)
                        * (Float.valueOf(info.orderItemList.get(i).productNum));
            }
            // The total shown is the server's payMoney string, prefixed with "合计  ¥".
            tv_total_money.setText("合计  \u00A5" + info.payMoney);
        }
        // The adapter is created even when info is null. In that case list is empty and the
        // product list shows no rows.
        MyAdapter adapter = new MyAdapter(list, OrderDetailsActivity.this);
        lv.setAdapter(adapter);

        // 支付成功广播，显示支付完成提示框
        IntentFilter filter = new IntentFilter("success");
        // Listens for the "success" action. From API 33 on, a receiver registered at runtime must
        // declare whether it is exported, and RECEIVER_NOT_EXPORTED means other apps cannot
        // deliver to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * One field shared by the receipt and cancel popups. Opening either one replaces the
     * reference, and each close method sets it back to null.
     */
    private PopupWindow popupWindows;
    /**
     * Builds and shows the confirm-receipt popup. Width is screen width minus 150 and height is
     * 0.59 of that width. A 1080-pixel screen gives 930 wide and (int) 548.7 = 548 tall. The
     * activity window is dimmed to alpha 0.5 while the popup is open.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showReceiveWindow(final String orderId, final String orderStatus) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.old_pop_receive_goods, null);
        popupWindows = new PopupWindow(inflate);
        popupWindows.setHeight((int)((NewbieGuide.ScreenUtils.getScreenWidth(this)-150)*0.59));
        popupWindows.setWidth(NewbieGuide.ScreenUtils.getScreenWidth(this)-150);
        // Restores full window opacity however the popup goes away, including outside taps and
        // back presses that skip the close method.
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }

        });

        // Outside-touchable plus focusable lets taps outside and the back key dismiss the popup.
        // Either way, the dismiss listener above runs.
        popupWindows.setOutsideTouchable(true);
        popupWindows.setFocusable(true);
        popupWindows.setTouchable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        Button mbt_sure = (Button) inflate.findViewById(R.id.mbt_sure);
        Button mbt_cancle = (Button) inflate.findViewById(R.id.mbt_cancle);
        mbt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the status change and closes at once. The screen update happens later, in
                // updateOrderStatusSuccess, only when the server call succeeds.
                updateOrderStatus(orderId, orderStatus);
                closepopupwindFour();
            }
        });
        mbt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closepopupwindFour();
            }
        });

        // ll_three only supplies the window token. The popup is centred on screen.
        popupWindows.showAtLocation(ll_three, Gravity.CENTER, 0, 0);

    }

    /**
     * Closes the receipt popup only if it is showing, then clears the reference. Opacity is also
     * reset here directly, in addition to the dismiss listener.
     */
    protected void closepopupwindFour() {
        if (popupWindows != null && popupWindows.isShowing()) {
            popupWindows.dismiss();
            popupWindows=null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Same construction as showReceiveWindow, but it inflates the cancel layout and is anchored to
     * mbt_ordder. It backs the cancel button of the status "1" layout.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showCancleWindow(final String orderId, final String orderStatus) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_cancle_order, null);
        popupWindows = new PopupWindow(inflate);
        popupWindows.setHeight((int)((NewbieGuide.ScreenUtils.getScreenWidth(this)-150)*0.59));
        popupWindows.setWidth(NewbieGuide.ScreenUtils.getScreenWidth(this)-150);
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
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        Button mbt_sure = (Button) inflate.findViewById(R.id.mbt_sure);
        Button mbt_cancle = (Button) inflate.findViewById(R.id.mbt_cancle);
        mbt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderStatus is "6" from the caller, so this cancels. On success, the mbt_one
                // label "取消订单" leads to the cancel-reason screen.
                updateOrderStatus(orderId, orderStatus);
                closepopupwindthree();
            }
        });
        mbt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closepopupwindthree();
            }
        });

        popupWindows.showAtLocation(mbt_ordder, Gravity.CENTER, 0, 0);

    }

    /**
     * Closes whichever popup popupWindows currently holds, if it is showing, and restores opacity.
     */
    protected void closepopupwindthree() {
        if (popupWindows != null && popupWindows.isShowing()) {
            popupWindows.dismiss();
            popupWindows=null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }

    }


    /**
     * Opens the contact drawer with the three choosePassword labels. The tapped position picks the
     * action: 0 confirms and dials the merchant, 1 dials the service line, 2 starts online chat.
     */
    private void ShowPasswordDialog() {
        CustomDrawer customDrawer = new CustomDrawer(this);
        customDrawer.openDrawer(choosePassword, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions come straight from the drawer list, so reordering choosePassword
                // changes which action each row triggers.
                switch (position) {
                    case 0:
                        //联系商家
                        showPhonePop();
                        break;
                    // For chat, a cached token under "rongYunTokenstring" is used when present. If
                    // it is empty or missing, findRongyunToken first fetches one from the server,
                    // caches it and then connects.
                    case 1:
                        //客服电话
                        PermissionUtil.callPhoneService(OrderDetailsActivity.this, "4000000000");
                        break;
                    case 2:
                        //在线客服
                        if (TextUtils.isEmpty(SPUtils.getString("rongYunTokenstring", null))) {
            /*融云连接*/
                            findRongyunToken();
                        } else {
            /*融云连接*/
                            connect(SPUtils.getString("rongYunTokenstring", null));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Running sum of item prices filled in initData. Because it is a field that starts at 0 and is
     * only added to, repeated sums would accumulate.
     */
    float AllMoney = 0;

    /***
     * 支付完成后修改界面视图变化
     */
    private void OrderConfirm() {
        // Called after a successful payment. It moves the screen to the awaiting-confirmation look
        // with only the first step active and hides all four action buttons, so no actions remain
        // on this screen.
        tv_order_stuts.setText("订单待确认");
        mbt_one.setVisibility(View.GONE);
        mbt_two.setVisibility(View.GONE);
        mbt_three.setVisibility(View.GONE);
        ll_two.setVisibility(View.GONE);
        mbt_ordder.setVisibility(View.GONE);
        ll_three.setVisibility(View.VISIBLE);
        tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
        tv_order_get.setTextColor(getResources().getColor(R.color.gray));
        tv_order_arrive.setTextColor(getResources().getColor(R.color.gray));
        iv_order_process1.setImageResource(R.drawable.old_img_order_process);
        iv_order_process2.setImageResource(R.drawable.old_img_order_process);
    }


    /**
     * Payment-success receiver. Order matters: showSuccessWindow creates popupWindow1 without
     * showing it, OrderConfirm updates the layout, and then the new popup is shown centred.
     * Calling showAtLocation first would use a null or stale popup.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showSuccessWindow();
            OrderConfirm();
            popupWindow1.showAtLocation(tv_kuaidi_price, Gravity.CENTER, 0, 0);
        }
    };

    /**
     * Only the title-bar right icon is handled. Every other id falls to default and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTitleRight:
                ShowPasswordDialog();
                break;
            default:

                break;
        }
    }

    /***
     * 修改订单状态
     *
     * @param orderId
     */
    private void updateOrderStatus(String orderId, String status) {
        // The status argument only picks the endpoint: "6" calls the cancel endpoint, and anything
        // else calls the confirm-received endpoint. The callback does not get the status, so
        // updateOrderStatusSuccess infers the action from the button labels.
        HttpClient httpClient = new HttpClient();
        //取消订单
        if(status.equals("6")){
            httpClient.setUrl("http://user.shop.example/order/cancelOrder");
        }else{//确认收到
            httpClient.setUrl("http://user.shop.example/order/confirmOrderReceived");
        }
        httpClient.addParams("orderId", orderId);
        // Only success is handled here, and it runs updateOrderStatusSuccess. On failure the
        // screen stays as it was, with the popup already closed.
        httpClient.send2(new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 result, Object data) {
                updateOrderStatusSuccess();
            }

        });
    }

    /***
     * 确认收货和取消订单(付款前)
     */
    private void updateOrderStatusSuccess() {
        // 确认收货修改UI界面显示
        if (mbt_two.getText().toString().equals("确认收货")) {
            // Receipt confirmed. The screen switches to the status "4" layout in place. The
            // evaluation button here uses plain startActivity, not startActivityForResult, so
            // onActivityResult does not close this screen afterward.
            Toast.makeText(this, "确认收获成功", Toast.LENGTH_SHORT).show();
            tv_order_stuts.setText("订单待评价");
            mbt_one.setVisibility(View.VISIBLE);
            mbt_two.setVisibility(View.GONE);
            mbt_three.setVisibility(View.GONE);
            mbt_one.setText("再来一单");
            mbt_ordder.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.GONE);
            ll_three.setVisibility(View.VISIBLE);
            mbt_ordder.setVisibility(View.VISIBLE);
            tv_order_submit1
                    .setTextColor(getResources().getColor(R.color.first_page_text_size));
            tv_order_get
                    .setTextColor(getResources().getColor(R.color.first_page_text_size));
            tv_order_arrive
                    .setTextColor(getResources().getColor(R.color.first_page_text_size));
            iv_order_process1.setImageResource(R.drawable.old_img_order_process_light);
            iv_order_process2.setImageResource(R.drawable.old_img_order_process_light);
            mbt_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetNextOrder(info);
                }
            });
            mbt_ordder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(OrderDetailsActivity.this, OrderEvaluationActivity.class);
                    intent.putExtra("Order", info);
                    startActivity(intent);
                }
            });
        } else if(mbt_two.getText().toString().equals("取消订单")){
            // Unpaid cancel (mbt_two labelled "取消订单"). Opens the cancel-reason screen with the
            // serial number and closes this one. The mbt_two label is checked before the mbt_one
            // label.
            CancelCauseActivity.startThisActivity(this,info.orderSerialNumber);
            finish();
        } else if(mbt_one.getText().toString().equals("取消订单")){
            // Status "1" cancel, found by the mbt_one label. It ends the same way as the unpaid
            // cancel: cancel-reason screen, then finish.
            CancelCauseActivity.startThisActivity(this,info.orderSerialNumber);
            finish();
        }
    }

    /***
     * 删除订单
     */
    private void deleteOrderMsg(String orderId) {
        // Sends the order id to the delete endpoint. On success it shows a toast and closes the
        // screen. On failure nothing changes here.
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop.example/order/deleteOrder");
        httpClient.addParams("orderId", orderId);
        httpClient.send2(new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 result, Object data) {
                Toast.makeText(OrderDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /***
     * 获取支付宝支付的字符串params
     */
    public void findAlipayParam(final String orderNumber) {
        // Requests the Alipay order string for this serial number with type "2". A non-null string
        // goes to AlipayUtils together with handler, whose message code 7 case handles the payment
        // result.
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop.example/order/findAlipayParam");
        httpClient.addParams("orderNumber", orderNumber);
        httpClient.addParams("type", "2");
        httpClient.send2(new HttpCallBack2<String>() {
            @Override
            public void onSuccess(HttpClientEntity2 result, String data) {
                // A null payload does nothing, so the user stays on the unpaid layout.
                if(data!=null) {
                    AlipayUtils alipayUtils = new AlipayUtils(OrderDetailsActivity.this, handler);
                    alipayUtils.pay(data);
                }
            }
        });
    }

    /**
     * Receives the Alipay result on the main thread. Only message code 7 is handled, and its obj
     * must be the result map that PayResult wraps.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7: {
                    // Wraps the result map so the status and info strings can be read by name.
                    PermissionUtil.PayResult payResult = new PermissionUtil.PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // A status of "9000" takes the same success path as the broadcast. "8000"
                    // shows a still-confirming toast and closes the screen. Any other status shows
                    // a failure toast and leaves the pay button available.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showSuccessWindow();
                        // Layout switch and popup display in the same order as the broadcast
                        // receiver: create the popup, update the layout, then show it.
                        OrderConfirm();
                        popupWindow1.showAtLocation(tv_kuaidi_price, Gravity.CENTER, 0, 0);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderDetailsActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            // The payment is not yet confirmed, so the screen closes rather than
                            // showing either the success or the unpaid layout.
                            finish();
                        } else {
                            Toast.makeText(OrderDetailsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Holds the WeChat pay parameters returned by findWXPayAppParam's request. Each field is
     * copied one-to-one into a PayReq before the request is sent.
     */
    public class WeixinPayInfo implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * 公众号唯一标识
         */
        public String appid;
        /**
         * 随机字符串，不长于32位
         */
        public String noncestr;
        /**
         * 商户号
         */
        public String partnerid;
        /**
         * 微信返回的支付交易会话ID
         */
        public String prepayid;              //微信支付独有
        /**
         * 时间戳
         */
        public String timestamp;
        /**
         * 商家根据文档填写的数据和签名
         */
        public String sign;
    }

    /***
     * 获取微信支付的订单信息
     */
    public void findWXPayAppParam(final String orderNumber) {
        // Requests WeChat pay parameters with type "2". On a non-null reply it registers the
        // returned appid and checks that WeChat is installed. If so, it sends a PayReq with the
        // fixed package value "Sign=WXPay". No result is handled in this method; this class reacts
        // to payment success only through the handler and the "success" broadcast.
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop.example/order/findWXPayAppParam");
        httpClient.addParams("orderNumber", orderNumber);
        httpClient.addParams("type", "2");
        httpClient.send2(new HttpCallBack2<WeixinPayInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 result, WeixinPayInfo data) {
                if(data != null) {
                    IWXAPI api = WXAPIFactory.createWXAPI(OrderDetailsActivity.this, data.appid);
                    api.registerApp(data.appid);
                    // Without WeChat installed, a toast is the only feedback and no request is
                    // sent.
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(OrderDetailsActivity.this,"未安装微信，请自行下载",Toast.LENGTH_SHORT).show();
                    }else{
                        PayReq request = new PayReq();
                        request.appId = data.appid;
                        request.partnerId = data.partnerid;
                        request.prepayId=  data.prepayid;
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr= data.noncestr;
                        request.timeStamp= data.timestamp;
                        request.sign= data.sign;
                        api.sendReq(request);
                    }

                }
            }
        });
    }

    // 评价页面回传的结果在此接收
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the evaluation screen launched from the status "4" layout. When it
        // returns RESULT_OK, this screen closes. Other results are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }
// 再来一单

    float allPrice;

    /**
     * Reorder. Recomputes allPrice from zero as payPrice × productNum per item; for example,
     * "12.5" × "2" plus "3" × "1" gives 28.0. It then sends the whole order as Gson JSON, the
     * serial number, a boolean shipmentWay (false only when the int is 0), from = 2 and the float
     * price to the order-confirm screen.
     */
    private void GetNextOrder(MyOrderInfo myproList) {
        allPrice = 0;
        for (int i = 0; i < myproList.orderItemList.size(); i++) {
            allPrice += Float.valueOf(myproList.orderItemList.get(i).payPrice)
                    * (Float.valueOf(myproList.orderItemList.get(i).productNum));
        }
        Intent intent = new Intent(this, OrderFirmActivity.class);
        intent.putExtra("mShopRelativeProductInfos", new Gson().toJson(myproList));
        intent.putExtra("orderSerialNumber",myproList.orderSerialNumber);
        if(myproList.shipmentWay==0){
            intent.putExtra("shipmentWay",false);
        }else{
            intent.putExtra("shipmentWay",true);
        }
        intent.putExtra("from", 2);
        intent.putExtra("price", allPrice);
        startActivity(intent);
    }

    // 产品名字集合适配器
    class MyAdapter extends BaseAdapter {
        /**
         * listInfos is the same list object that initData filled, and activity is only used to get
         * a LayoutInflater.
         */
        List<GoodsInfo> listInfos;
        Activity activity;

        public MyAdapter(List<GoodsInfo> list, Activity activity) {
            this.listInfos = list;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Row count follows the shared list. An empty list yields no rows.
            return listInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return listInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Standard view-holder reuse. A new row is inflated and its three text views cached only
         * when convertView is null. Recycled rows read their holder from the tag, so every row
         * inflated here must carry a ViewHolders tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolders viewHolders = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.old_item_prodect_type_two, null);
                viewHolders = new ViewHolders();
                viewHolders.tv_prodect_num = (TextView) convertView
                        .findViewById(R.id.tv_prodect_num);
                viewHolders.tv_prodect_price = (TextView) convertView
                        .findViewById(R.id.tv_prodect_price);
                viewHolders.tv_prodect_name = (TextView) convertView
                        .findViewById(R.id.tv_prodect_name);
                convertView.setTag(viewHolders);
            } else {
                viewHolders = (ViewHolders) convertView.getTag();
            }
            // Quantity shows as "x" plus productNum, so "2" displays as "x2". Price is "¥" plus
            // payPrice as received.
            viewHolders.tv_prodect_num.setText("x"
                    + listInfos.get(position).productNum);
            viewHolders.tv_prodect_price.setText("\u00A5" + listInfos.get(position).payPrice);
            viewHolders.tv_prodect_name.setText(listInfos.get(position).productName);
            return convertView;
        }

        /**
         * Caches the three row text views so recycled rows skip findViewById.
         */
        class ViewHolders {
            TextView tv_prodect_num;
            TextView tv_prodect_price;
            TextView tv_prodect_name;
        }
    }

    /***
     * 取消订单
     */
    private void showPop(final String orderId, final String orderStatus) {
        // Cancel-before-payment confirmation, built like the other popups at screen width minus
        // 150 and 0.59 of that in height. It uses mPop and is anchored to the title text view only
        // for its window token.
        View contentView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.old_pop_conform_cancle, null);
        mPop = new PopupWindow(contentView);
        mPop.setHeight((int)((NewbieGuide.ScreenUtils.getScreenWidth(this)-150)*0.59));
        mPop.setWidth(NewbieGuide.ScreenUtils.getScreenWidth(this)-150);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setTouchable(true);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }

        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // Returning false means the content view does not consume touches, so they reach the
        // buttons normally.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        Button mbt_sure = (Button) contentView.findViewById(R.id.mbt_sure);
        Button mbt_cancle = (Button) contentView.findViewById(R.id.mbt_cancle);
        mbt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderStatus is "6" from the pay-state branch. On success, the mbt_two label
                // "取消订单" opens the cancel-reason screen.
                updateOrderStatus(orderId, orderStatus);
                closepopupwindow();
            }
        });
        mbt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closepopupwindow();
            }
        });

        mPop.showAtLocation((View) findViewById(R.id.tvTitleName),
                Gravity.CENTER, 0, 0);

    }

    /**
     * Closes mPop only if it is showing, clears it and resets opacity, which the dismiss listener
     * also does.
     */
    protected void closepopupwindow() {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
            mPop = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Confirmation before dialling the merchant, sized and dimmed like the other popups. The popup
     * shows info.contactNumber, so info must be set by the time the drawer's first row is tapped.
     */
    private void showPhonePop() {
        View contentView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.pop_conform_make_call, null);
        mPop1 = new PopupWindow(contentView);
        mPop1.setHeight((int)((NewbieGuide.ScreenUtils.getScreenWidth(this)-150)*0.59));
        mPop1.setWidth(NewbieGuide.ScreenUtils.getScreenWidth(this)-150);
        mPop1.setOutsideTouchable(true);
        mPop1.setFocusable(true);
        mPop1.setTouchable(true);
        mPop1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }

        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        Button mbt_sure = (Button) contentView.findViewById(R.id.mbt_sure);
        Button mbt_cancle = (Button) contentView.findViewById(R.id.mbt_cancle);
        TextView tv_phone = (TextView) contentView.findViewById(R.id.tv_phone);
        tv_phone.setText(info.contactNumber);
        mbt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the dial attempt. Dialling happens only when the contact
                // number is non-empty, and it is routed through PermissionUtil.
                closepopupwindowThree();
                if (info != null) {
                    if (!TextUtils.isEmpty(info.contactNumber)) {
                        PermissionUtil.callPhoneService(OrderDetailsActivity.this, info.contactNumber);
                    }
                }
            }
        });
        mbt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closepopupwindowThree();
            }
        });

        mPop1.showAtLocation((View) findViewById(R.id.tvTitleName),
                Gravity.CENTER, 0, 0);

    }

    protected void closepopupwindowThree() {
        if (mPop1 != null && mPop1.isShowing()) {
            mPop1.dismiss();
            mPop1 = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Success popup, created fresh by each showSuccessWindow call and cleared by
     * closepopupwindtwo.
     */
    private PopupWindow popupWindow1;

    /**
     * Only builds and configures the success popup and dims the window. The callers show it
     * themselves, so this method must be called just before their showAtLocation.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showSuccessWindow() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.old_pop_pay_success, null);
        popupWindow1 = new PopupWindow(inflate);
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }


        });
        // Tapping this area closes the popup and opens the integral shop screen.
        inflate.findViewById(R.id.ll_tou_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closepopupwindtwo();
                startActivity(new Intent(OrderDetailsActivity.this, IntegralShopActivity.class));
            }
        });
        popupWindow1.setHeight((int) ((NewbieGuide.ScreenUtils.getScreenWidth(this) - 150) * 0.59));
        popupWindow1.setWidth(NewbieGuide.ScreenUtils.getScreenWidth(this) - 150);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setTouchable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.ivCancel);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closepopupwindtwo();
            }
        });
    }

    /**
     * Closes the success popup only if it is showing, clears it and resets opacity.
     */
    protected void closepopupwindtwo() {
        if (popupWindow1 != null && popupWindow1.isShowing()) {
            popupWindow1.dismiss();
            popupWindow1 = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /*融云连接*/
    public void findRongyunToken() {
        // Sends the current user's id, or "0" when no user info is stored. A non-empty token from
        // the server is cached under "rongYunTokenstring" and used to connect immediately. An
        // empty reply does nothing.
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop.example/user/findRongyunToken");
        httpClient.addParams("userId", UserInfoEntity.getUserInfo() == null ? "0" : UserInfoEntity.getUserInfo().userId);
        httpClient.send2(new HttpCallBack2<String>() {
            @Override
            public void onSuccess(HttpClientEntity2 result, String data) {
            /*更新融云token*/
                if (!StringUtil.isEmpty(data)) {
                    SPUtils.putString("rongYunTokenstring", data);
            /*融云连接*/
                    connect(data);
                }
            }
        });
    }

    /**
     * Connects only when the current process name equals the package name, so other processes of
     * the app skip it. A rejected token clears the cached value so the next chat tap fetches a new
     * one. On success the customer-service chat opens. Errors are ignored.
     */
    private void connect(final String token) {
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    SPUtils.putString("rongYunTokenstring", "");
                }

                @Override
                public void onSuccess(String s) {
                    RongIM.getInstance().startCustomerServiceChat(OrderDetailsActivity.this, "YOUR_CUSTOMER_SERVICE_ID", "在线客服", null);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /**
     * Finds this process's name by scanning the running processes for the current pid. It returns
     * null when no entry matches, and in that case the equals check in connect is false and no
     * connection is made.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

}
