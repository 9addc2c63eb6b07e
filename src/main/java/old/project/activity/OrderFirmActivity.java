/*
 * Runs the order confirmation screen. It loads the products being bought from the server and shows
 * them per shop. The user picks dine-in, delivery or self-pickup, one discount, and a payment by
 * Alipay, WeChat, coffee beans, or beans plus one of those two; the screen then posts the order
 * and starts the chosen payment. findShopCartPayProductList hands the server data to mymethod,
 * which fills the shared state (mInfo, priceAll, shipment, youHuiPrice, the option arrays) that
 * onClick and selectTime later recompute. Choices are kept in the enabled flags of marker image
 * views and in TextView texts, which the code reads back by string comparison and digit scraping
 * (CanNotPay, getMoney) before findAddOrder posts the order. Results come back through the Alipay
 * handler, three broadcast receivers and EventBus events from the address and remark screens.
 */
package old.project.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ShopOrderDefferentAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseApp;
import com.zalvania.toutime.business.integral.shop.IntegralShopActivity;
import com.zalvania.toutime.business.order.quick_mark.QuickMarkActivity;
import com.zalvania.toutime.business.pay.PayPresenter;
import com.zalvania.toutime.business.receive_address.list.ReceiveAddressActivity;
import com.zalvania.toutime.business.user.alter_phone.AlterPhoneActivity;
import com.zalvania.toutime.business.user.pay_pwd.SettingPayPasswordActivity;
import com.zalvania.toutime.custom.dialog.CustomDrawer;
import com.zalvania.toutime.custom.view.ListViewMeasureHeight;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.ReceiveAddressEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.AlipayUtils;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.PermissionUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import old.project.entity.OrderPayShopListInfo;
import old.project.entity.OrderPayiInfo;
import com.zalvania.toutime.view.PasswordViewTwo;
import old.project.entity.PlistInfo;
import old.project.entity.ShopListUploadInfo;

/**
 * 确认订单Activity
 */
public class OrderFirmActivity extends BaseActivity {
    /**
     * Read from the intent. When false, the delivery row is hidden, scheduled send times are
     * refused with a toast, and mymethod builds sendWay with dine-in as the only entry.
     */
    private boolean shipmentWay;
    /**
     * True while delivery is the active mode. mymethod and the three mode rows set it (dine-in and
     * self-pickup set it false, delivery sets it true). Checkout reads it to demand an address,
     * and findAddOrder reads it to send the receiver fields.
     */
    private boolean shipmentWay1;
    private IWXAPI api;
    /**
     * Address picked on the address list screen, read from BaseApp when the SELECT_ADDRESS_SUCCESS
     * event arrives. While it is null, checkout and findAddOrder fall back to
     * mInfo.rows.userAddress.
     */
    private ReceiveAddressEntity currentSelectReceiveAddress;
    /**
     * JSON list from the intent describing the cart per shop. findShopCartPayProductList parses it
     * into FromShopCarInfo entries when mFrom is not 2.
     */
    private String myproList;
    /**
     * Upload payload that productList() rebuilds right before each order submission. findAddOrder
     * serializes it as shopListStr, and free modes zero each entry's freight there.
     */
    private List<ShopListUploadInfo> shopList;
    private ListViewMeasureHeight mlv_one;
    private ShopOrderDefferentAdapter adapter;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_time;
    private TextView tv_user_style;
    private TextView tv_youhui;
    private TextView tv_count;
    private TextView tv_total_money;
    private TextView tv_cannot_pay;
    private TextView tv_user_app;
    private TextView tv_need_bean;
    private TextView tv_to_your_monry;
    private TextView deliveryTime;
    private TextView tv_ticket_style;
    private View rl_pay_zhifubao;
    private View rl_to_way;
    private View rl_pay_weixin;
    private View rl_coffee_bean_pay;
    private View rl_pay_tickes;
    /**
     * Payment markers: iv_rights1 belongs to the Alipay row, iv_rights2 to the WeChat row and
     * iv_rights3 to the coffee bean row. Checkout and findAddOrder read the enabled flag, not the
     * visibility, as the selection. iv_rights3 may be enabled together with one of the other two,
     * which means a split payment of beans plus money.
     */
    private ImageView iv_rights1, iv_rights2, iv_rights3;
    private View rl_order_remark;
    View rl_order_youhui;
    View ll_yuyue;
    /**
     * Goods subtotal: productPrice times goodsNum summed over every product of every shop, e.g. 2
     * × 12 + 1 × 15 = 39. Only mymethod assigns it, and it never includes shipment or a discount.
     */
    private float priceAll;
    /**
     * Price plus shipment, where the price is priceAll or youHuiPrice. It is used for the delivery
     * total and for the bean count in mymethod and in the delivery row.
     */
    private float priceAndship;
    private View rl_to_oneself;
    /**
     * Mode markers for the dine-in, delivery and self-pickup rows. showSelectTimeDialog reads
     * which one is enabled to choose the 'as soon as possible' label for the last time slot.
     */
    private ImageView iv_rights_one, iv_rights_two, iv_rights_three;
    /**
     * selectTime holds the server's send times plus one trailing slot. preferential is the
     * discount list offered normally, and preferential1 the shorter list offered while coffee
     * beans are selected. The index picked in either list is applied by selectTime(int).
     */
    private String[] selectTime = null, preferential = null, preferential1 = null;
    /**
     * Delivery mode labels built in mymethod. The delivery row shows sendWay[0].
     */
    private String[] sendWay = null;
    /**
     * Shop list shown through the adapter. mymethod clears and refills this same instance and then
     * calls notifyDataSetChanged.
     */
    private List<OrderPayShopListInfo> list = new ArrayList<>();
    /**
     * Wrapper whose rows field holds the server response. It stays null until the product request
     * succeeds, which is why most click branches test it first.
     */
    private Info mInfo;
    private PlistInfo plistInfo;
    private List<PlistInfo> plist;
    private ShopListUploadInfo listUploadInfo;
    /**
     * popupWindow is the pay password popup and popupWindow1 the payment success popup. Each close
     * method nulls its field after dismissing.
     */
    private PopupWindow popupWindow, popupWindow1;
    private ImageView iv_close;
    private PasswordViewTwo pwd_six;
    /**
     * Read with a default of true, so a caller that omits the extra gets the delivery row hidden,
     * and mymethod selects dine-in by itself.
     */
    private boolean isGeJiang = false;
    private float freeBuy = 0;//互斥红包
    private long couponUserId = 0;//非互斥多选一优惠券、优惠券id
    private float zhekouCard = 0; //非互斥多选一优惠券、折扣卡
    private float couponMoney = 0;//非互斥多选一优惠券、优惠券
    private float zhekouGrade = 0; //互斥多选一优惠券、会员
    /**
     * Price after the chosen discount, without shipment. Several branches read 0 as 'no discounted
     * price' and fall back to priceAll.
     */
    private float youHuiPrice;
    /**
     * Set by mymethod when any shop reports isInvoices == 0. It only decides which invoice label
     * is shown.
     */
    private boolean isInvoices = false;
    /**
     * Intent extra 'from', or -1 when absent. Value 2 makes the product request send
     * orderSerialNumber instead of the cart JSON.
     */
    private int mFrom;
    private String orderSerialNumber;
    private CardView cv_message;
    View img_reviseAdress;

    /**
     * Closes the screen when an 'error' broadcast arrives.
     */
    BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    /**
     * On a 'fail' broadcast, shows a toast saying the order is already in the order list waiting
     * for payment, then closes the screen.
     */
    BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(OrderFirmActivity.this, "订单已在订单列表中，请快去支付", Toast.LENGTH_SHORT).show();
            finish();
        }
    };
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // showSuccessWindow only builds popupWindow1, so it must run before showAtLocation;
            // tv_count merely serves as the anchor view.
            showSuccessWindow();
            popupWindow1.showAtLocation(tv_count, Gravity.CENTER, 0, 0);
        }
    };

    /**
     * Binds the layout views and sends every row click to onClick. The EventBus registration here
     * pairs with the unregister in onDestroy, and onEventMainThread receives events only while
     * registered.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.old_activity_order_firm);
        img_reviseAdress = findViewById(R.id.img_reviseAdress);
        rl_order_youhui = findViewById(R.id.rl_order_youhui);
        ll_yuyue = findViewById(R.id.ll_yuyue);
        mlv_one = (ListViewMeasureHeight) findViewById(R.id.mlv_one);
        tv_name = (TextView) findViewById(R.id.tvUserName);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time = (TextView) findViewById(R.id.tvTime);
        tv_user_style = (TextView) findViewById(R.id.tv_user_style);
        tv_youhui = (TextView) findViewById(R.id.tv_youhui);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_cannot_pay = (TextView) findViewById(R.id.tv_cannot_pay);
        tv_user_app = (TextView) findViewById(R.id.tv_user_app);
        tv_need_bean = (TextView) findViewById(R.id.tv_need_bean);
        tv_to_your_monry = (TextView) findViewById(R.id.tv_to_your_monry);
        deliveryTime = (TextView) findViewById(R.id.deliveryTime);
        tv_ticket_style = (TextView) findViewById(R.id.tv_ticket_style);
        iv_rights1 = (ImageView) findViewById(R.id.iv_rights1);
        iv_rights2 = (ImageView) findViewById(R.id.ivRights2);
        iv_rights3 = (ImageView) findViewById(R.id.iv_rights3);
        rl_order_remark = findViewById(R.id.rl_order_remark);
        rl_pay_zhifubao = findViewById(R.id.rlPayAliPay);
        rl_to_way = findViewById(R.id.rl_to_way);
        rl_pay_weixin = findViewById(R.id.rlPayWechat);
        rl_pay_tickes = findViewById(R.id.rl_pay_tickes);
        rl_coffee_bean_pay = findViewById(R.id.rl_coffee_bean_pay);
        rl_to_oneself = findViewById(R.id.rl_to_oneself);
        iv_rights_one = (ImageView) findViewById(R.id.iv_rights_one);
        iv_rights_two = (ImageView) findViewById(R.id.iv_rights_two);
        iv_rights_three = (ImageView) findViewById(R.id.iv_rights_three);
        cv_message = (CardView) findViewById(R.id.cv_message);
        img_reviseAdress.setOnClickListener(this);
        ll_yuyue.setOnClickListener(this);
        rl_to_way.setOnClickListener(this);
        rl_pay_zhifubao.setOnClickListener(this);
        rl_to_oneself.setOnClickListener(this);
        rl_pay_weixin.setOnClickListener(this);
        rl_coffee_bean_pay.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        rl_pay_tickes.setOnClickListener(this);
        rl_order_remark.setOnClickListener(this);
        findViewById(R.id.rl_eat_in).setOnClickListener(this);
        findViewById(R.id.rl_to_give).setOnClickListener(this);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("确认订单");
    }

    /**
     * Reads the intent extras, starts the product request, attaches the adapter to list and
     * registers the three receivers. At start, Alipay is the selected payment: iv_rights1 is
     * enabled, iv_rights2 and iv_rights3 are not.
     */
    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        mlv_one.setEnableOnMeasure(true);
        myproList = getIntent().getStringExtra("mShopRelativeProductInfos");
        shipmentWay = getIntent().getBooleanExtra("shipmentWay", false);
        mFrom = getIntent().getIntExtra("from", -1);
        orderSerialNumber = getIntent().getStringExtra("orderSerialNumber");
        findShopCartPayProductList();
        adapter = new ShopOrderDefferentAdapter(list, this);
        mlv_one.setAdapter(adapter);
        iv_rights3.setEnabled(false);
        iv_rights1.setEnabled(true);
        iv_rights2.setEnabled(false);
        // On Android 13 and later the 'success' receiver is registered as not exported; the 'fail'
        // and 'error' receivers use the plain overload.
        IntentFilter filter = new IntentFilter("success");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
        IntentFilter filter1 = new IntentFilter("fail");
        registerReceiver(broadcastReceiver1, filter1);
        IntentFilter filter2 = new IntentFilter("error");
        registerReceiver(broadcastReceiver2, filter2);
        // Because the default is true, a caller must pass isGeJiang false and shipmentWay true for
        // the delivery row to stay visible.
        isGeJiang = getIntent().getBooleanExtra("isGeJiang", true);
        if (isGeJiang || !shipmentWay) {
            findViewById(R.id.rl_to_give).setVisibility(View.GONE);
        }
    }

    /**
     * Undoes the receiver registrations from initData and the EventBus registration from initView.
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * so initData must have run first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiver1);
        unregisterReceiver(broadcastReceiver2);
        // 取消注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus callback on the main thread. A chosen address is read back from BaseApp and shown.
     * Text from the QuickMark screen is put into tv_user_style, and productList() later copies
     * that text into every ShopListUploadInfo.
     */
    public void onEventMainThread(EventEntity eventEntity) {
        switch (eventEntity.getEventId()) {
            case EventEntity.SELECT_ADDRESS_SUCCESS:
                currentSelectReceiveAddress = BaseApp.getBaseApp().getCurrentSelectReceiveAddress();
                // receivePeopleSex 1 adds the suffix 先生 and any other value adds 女士. findAddOrder
                // builds userName by the same rule.
                if (currentSelectReceiveAddress.receivePeopleSex == 1) {
                    tv_name.setText(currentSelectReceiveAddress.receiveMan + " " + "先生" + " " + currentSelectReceiveAddress.receivePhone);
                } else {
                    tv_name.setText(currentSelectReceiveAddress.receiveMan + " " + "女士" + " " + currentSelectReceiveAddress.receivePhone);
                }
                // Shows the address followed by the area, the same concatenation that findAddOrder
                // sends as address for a picked address.
                tv_address.setText(currentSelectReceiveAddress.receiveAddress + currentSelectReceiveAddress.receiveArea);
                break;

            case EventEntity.QUICK_MARK_SUCCESS:
                String content = (String) eventEntity.getParamMap().get("CONTENT");
                tv_user_style.setText(content);
                break;
        }
    }

    /**
     * Handles clicks for every row. The three mode rows reset discounts, recompute totals and bean
     * visibility, and may select coffee beans 300 ms later. The pay rows only move the markers.
     * tv_count validates and submits. Many branches parse ss1 from tv_need_bean, so that label
     * must already hold a number.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selects Alipay. With several shops, or when the coins cover the bean count, Alipay
            // replaces coffee beans. Otherwise iv_rights3 is left as it is, which allows beans
            // plus Alipay for a single shop whose coins fall short.
            case R.id.rlPayAliPay:
                ss1 = "";
                // Keeps only ASCII digits of the bean label, e.g. '使用咖啡豆25颗' gives ss1 '25'. The
                // label must contain a digit, because Float.valueOf on an empty ss1 throws
                // NumberFormatException.
                for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
                    char goalarr[] = tv_need_bean.getText().toString().toCharArray();
                    Pattern p = Pattern.compile("[0-9]*");
                    Matcher n = p.matcher(String.valueOf(goalarr[m]));
                    if (n.matches()) {
                        ss1 = ss1 + String.valueOf(goalarr[m]);
                    }
                }
                if (mInfo != null) {
                    // Example: one shop, 25 beans needed and userCoin 20 fails the test, so the
                    // else branch keeps any bean selection beside Alipay.
                    if (mInfo.rows.shopList.size() > 1 || Float.valueOf(ss1) <= mInfo.rows.userCoin) {
                        iv_rights1.setVisibility(View.VISIBLE);
                        iv_rights2.setVisibility(View.INVISIBLE);
                        iv_rights3.setVisibility(View.INVISIBLE);
                        iv_rights3.setEnabled(false);
                        iv_rights1.setEnabled(true);
                        iv_rights2.setEnabled(false);
                    } else {
                        iv_rights1.setVisibility(View.VISIBLE);
                        iv_rights1.setEnabled(true);
                        iv_rights2.setVisibility(View.INVISIBLE);
                        iv_rights2.setEnabled(false);
                    }
                }
                break;
            // Same rules as the Alipay row, with the roles of iv_rights1 and iv_rights2 swapped.
            case R.id.rlPayWechat:
                ss1 = "";
                for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
                    char goalarr[] = tv_need_bean.getText().toString().toCharArray();
                    Pattern p = Pattern.compile("[0-9]*");
                    Matcher n = p.matcher(String.valueOf(goalarr[m]));
                    if (n.matches()) {
                        ss1 = ss1 + String.valueOf(goalarr[m]);
                    }
                }
                if (mInfo != null) {
                    if (mInfo.rows.shopList.size() > 1 || Float.valueOf(ss1) <= mInfo.rows.userCoin) {
                        iv_rights1.setVisibility(View.INVISIBLE);
                        iv_rights2.setVisibility(View.VISIBLE);
                        iv_rights3.setVisibility(View.INVISIBLE);
                        iv_rights3.setEnabled(false);
                        iv_rights2.setEnabled(true);
                        iv_rights1.setEnabled(false);
                    } else {
                        iv_rights1.setVisibility(View.INVISIBLE);
                        iv_rights2.setVisibility(View.VISIBLE);
                        iv_rights2.setEnabled(true);
                        iv_rights1.setEnabled(false);
                    }
                }
                break;
            // Switches to dine-in. shipment becomes 0 and the delivery detail views are hidden.
            // Unless the buy-two-free-one label is showing, the discount is cleared and Alipay is
            // selected again; then totals, the bean label, the cannot-pay hint and the bean
            // markers are redrawn.
            case R.id.rl_eat_in:
                if (mInfo != null) {
                    if (mInfo.rows.userCoin > 0) {
                        // Posted rather than run at once, so it sees the markers as this branch
                        // leaves them. If beans are not selected by then, a click on the bean row
                        // is replayed through onClick.
                        iv_rights3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!iv_rights3.isEnabled()) {
                                    onClick(rl_coffee_bean_pay);
                                }
                            }
                        }, 300);
                    }
                    tv_time.setText("尽快到店");
                    deliveryTime.setText("堂食时间:");
                    rl_to_way.setVisibility(View.GONE);
                    iv_rights_one.setEnabled(true);
                    iv_rights_two.setEnabled(false);
                    iv_rights_three.setEnabled(false);
                    iv_rights_one.setVisibility(View.VISIBLE);
                    iv_rights_two.setVisibility(View.INVISIBLE);
                    iv_rights_three.setVisibility(View.INVISIBLE);
                    cv_message.setVisibility(View.GONE);
                    // Dine-in has no shipping cost, so the later total and bean checks in this
                    // branch see 0.
                    shipment = 0;

                    tv_to_your_monry.setText("堂食");
                    // The hidden label 堂食 still matters: selectTime, productList and findAddOrder
                    // compare this text to decide whether shipping applies and which sendType to
                    // post.
                    tv_to_your_monry.setVisibility(View.INVISIBLE);
                    // A buy-two-free-one state survives a mode switch. Any other discount is
                    // zeroed, and the label is reset to 请选择优惠券 unless it reads 没有可享优惠券.
                    if (!tv_youhui.getText().toString().equals("买二免一")) {
                        zhekouCard = 0;
                        couponMoney = 0;
                        zhekouGrade = 0;
                        couponUserId = 0;
                        youHuiPrice = 0;
                        ss1 = "";
                        for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
                            char goalarr[] = tv_need_bean.getText().toString().toCharArray();
                            Pattern p = Pattern.compile("[0-9]*");
                            Matcher n = p.matcher(String.valueOf(goalarr[m]));
                            if (n.matches()) {
                                ss1 = ss1 + String.valueOf(goalarr[m]);
                            }
                        }
                        if (mInfo != null) {
                            if (mInfo.rows.shopList.size() > 1 && Float.valueOf(ss1) <= mInfo.rows.userCoin) {
                                iv_rights1.setVisibility(View.VISIBLE);
                                iv_rights2.setVisibility(View.INVISIBLE);
                                iv_rights3.setVisibility(View.INVISIBLE);
                                iv_rights3.setEnabled(false);
                                iv_rights1.setEnabled(true);
                                iv_rights2.setEnabled(false);
                            } else {
                                iv_rights1.setVisibility(View.VISIBLE);
                                iv_rights1.setEnabled(true);
                                iv_rights2.setVisibility(View.INVISIBLE);
                                iv_rights2.setEnabled(false);
                            }
                        }
                        // The 'no coupons available' label is kept, because mymethod detached the
                        // discount row's listener in that case and there is nothing to choose.
                        if (!tv_youhui.getText().toString().equals("没有可享优惠券")) {
                            tv_youhui.setText("请选择优惠券");
                        }
                    }
                    // Only these labels count as having no coupon, card or buy-two-free-one
                    // discount. With them, youHuiPrice 0 means undiscounted, so the total uses
                    // priceAll; e.g. priceAll 25.8 shows 合计：¥25.8.
                    if (tv_youhui.getText().toString().equals("不使用优惠")
                            || tv_youhui.getText().toString().equals("没有可享优惠券")
                            || tv_youhui.getText().toString().equals("请选择优惠券")
                            || tv_youhui.getText().toString().indexOf("会员折扣") != -1) {
                        if (youHuiPrice == 0) {
                            tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(priceAll));
                        } else {
                            tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(youHuiPrice));
                        }
                    } else {
                        tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(youHuiPrice));

                    }

                    // The bean count is the price rounded down, e.g. 25.8 needs 25 beans.
                    if (youHuiPrice == 0) {
                        tv_need_bean.setText("使用咖啡豆" + (int) Math.floor(priceAll) + "颗");
                    } else {
                        tv_need_bean.setText("使用咖啡豆" + (int) Math.floor(youHuiPrice) + "颗");

                    }
                    shipmentWay1 = false;
                    // Refreshes the cannot-pay hint from the bean label just written; it must come
                    // after that label is set.
                    CanNotPay();
                    if (tv_youhui.getText().toString().equals("不使用优惠")
                            || tv_youhui.getText().toString().equals("请选择优惠券")
                            || tv_youhui.getText().toString().equals("没有可享优惠券")
                            || tv_youhui.getText().toString().indexOf("会员折扣") != -1)

                    {
                        // The bean label stays visible only while the coins cover the price.
                        // Shipping is added unless the mode label is 堂食 or 免快递费.
                        if (tv_to_your_monry.getText().toString().equals("堂食") || tv_to_your_monry.getText().toString().equals("免快递费")) {
                            if (youHuiPrice == 0) {
                                if (priceAll > mInfo.rows.userCoin) {
                                    tv_need_bean.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_need_bean.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if ((int) Math.floor(youHuiPrice) > mInfo.rows.userCoin) {
                                    tv_need_bean.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_need_bean.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (youHuiPrice == 0) {
                                if (priceAll + shipment > mInfo.rows.userCoin) {
                                    tv_need_bean.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_need_bean.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if ((int) Math.floor(youHuiPrice) + shipment > mInfo.rows.userCoin) {
                                    tv_need_bean.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_need_bean.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        tv_need_bean.setVisibility(View.INVISIBLE);
                    }
                    // The label is parsed again because it may have changed above.
                    ss1 = "";
                    for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
                        char goalarr[] = tv_need_bean.getText().toString().toCharArray();
                        Pattern p = Pattern.compile("[0-9]*");
                        Matcher n = p.matcher(String.valueOf(goalarr[m]));
                        if (n.matches()) {
                            ss1 = ss1 + String.valueOf(goalarr[m]);
                        }
                    }
                    // If the coins cover the bean count and beans are selected, the Alipay and
                    // WeChat markers are cleared so that beans pay alone.
                    if (mInfo != null && Float.valueOf(ss1) <= mInfo.rows.userCoin) {
                        if (iv_rights3.isEnabled()) {
                            iv_rights1.setVisibility(View.INVISIBLE);
                            iv_rights2.setVisibility(View.INVISIBLE);
                            iv_rights1.setEnabled(false);
                            iv_rights2.setEnabled(false);
                        }

                    }
                }
                break;
            // Switches to self-pickup with the same reset and redraw steps as dine-in, under 自取
            // labels. findAddOrder maps the label 自取 to sendType 5.
            case R.id.rl_to_oneself:
                if (mInfo != null) {
                    if (mInfo.rows.userCoin > 0) {
                        iv_rights3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!iv_rights3.isEnabled()) {
                                    onClick(rl_coffee_bean_pay);
                                }
                            }
                        }, 300);
                    }
                    iv_rights_one.setEnabled(false);
                    iv_rights_two.setEnabled(false);
                    iv_rights_three.setEnabled(true);
                    iv_rights_one.setVisibility(View.INVISIBLE);
                    iv_rights_two.setVisibility(View.INVISIBLE);
                    iv_rights_three.setVisibility(View.VISIBLE);
                    tv_to_your_monry.setVisibility(View.INVISIBLE);
                    cv_message.setVisibility(View.GONE);
                    rl_to_way.setVisibility(View.GONE);
                    tv_to_your_monry.setText("自取");
                    tv_time.setText("尽快自取");
                    deliveryTime.setText("自取时间:");
                    // Same discount reset rule as in the dine-in branch.
                    if (!tv_youhui.getText().toString().equals("买二免一")) {
                        zhekouCard = 0;
                        couponMoney = 0;
                        zhekouGrade = 0;
                        couponUserId = 0;
                        youHuiPrice = 0;
                        ss1 = "";
                        for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
                            char goalarr[] = tv_need_bean.getText().toString().toCharArray();
                            Pattern p = Pattern.compile("[0-9]*");
                            Matcher n = p.matcher(String.valueOf(goalarr[m]));
                            if (n.matches()) {
                                ss1 = ss1 + String.valueOf(goalarr[m]);
                            }
                        }
                        if (mInfo != null) {
                            if (mInfo.rows.shopList.size() > 1 || Float.valueOf(ss1) <= mInfo.rows.userCoin) {
                                iv_rights1.setVisibility(View.VISIBLE);
                                iv_rights2.setVisibility(View.INVISIBLE);
                                iv_rights3.setVisibility(View.INVISIBLE);
                                iv_rights3.setEnabled(false);
                                iv_rights1.setEnabled(true);
                                iv_rights2.setEnabled(false);
                            } else {
                                iv_rights1.setVisibility(View.VISIBLE);
                                iv_rights1.setEnabled(true);
                                iv_rights2.setVisibility(View.INVISIBLE);
                                iv_rights2.setEnabled(false);
                            }
                        }
                        if (!tv_youhui.getText().toString().equals("没有可享优惠券")) {
                            tv_youhui.setText("请选择优惠券");
                        }
                    }
                    if (tv_youhui.getText().toString().equals("不使用优惠")
                            || tv_youhui.getText().toString().equals("没有可享优惠券")
                            || tv_youhui.getText().toString().equals("请选择优惠券")
                            || tv_youhui.getText().toString().indexOf("会员折扣") != -1) {
                        if (youHuiPrice == 0) {
                            tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(priceAll));
                        } else {
                            tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(youHuiPrice));
                        }
                    } else {
                        tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(youHuiPrice));

                    }
                    if (youHuiPrice == 0) {
                        tv_need_bean.setText("使用咖啡豆" + (int) Math.floor(priceAll) + "颗");
                    } else {
                        tv_need_bean.setText("使用咖啡豆" + (int) Math.floor(youHuiPrice) + "颗");
                    }
                    shipmentWay1 = false;
                    CanNotPay();
                    if (tv_youhui.getText().toString().equals("不使用优惠")
                            || tv_youhui.getText().toString().equals("请选择优惠券")
                            || tv_youhui.getText().toString().equals("没有可享优惠券")
                            || tv_youhui.getText().toString().indexOf("会员折扣") != -1) {
                        if (tv_to_your_monry.getText().toString().equals("堂食") || tv_to_your_monry.getText().toString().equals("免快递费")) {
                            if (youHuiPrice == 0) {
                                if (priceAll > mInfo.rows.userCoin) {
                                    tv_need_bean.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_need_bean.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if ((int) Math.floor(youHuiPrice) > mInfo.rows.userCoin) {
                                    tv_need_bean.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_need_bean.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (youHuiPrice == 0) {
                                if (priceAll + shipment > mInfo.rows.userCoin) {
                                    tv_need_bean.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_need_bean.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if ((int) Math.floor(youHuiPrice) + shipment > mInfo.rows.userCoin) {
                                    tv_need_bean.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_need_bean.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        tv_need_bean.setVisibility(View.INVISIBLE);
                    }
                    ss1 = "";
                    for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
                        char goalarr[] = tv_need_bean.getText().toString().toCharArray();
                        Pattern p = Pattern.compile("[0-9]*");
                        Matcher n = p.matcher(String.valueOf(goalarr[m]));
                        if (n.matches()) {
                            ss1 = ss1 + String.valueOf(goalarr[m]);
                        }
                    }
                    if (mInfo != null && Float.valueOf(ss1) <= mInfo.rows.userCoin) {
                        if (iv_rights3.isEnabled()) {
                            iv_rights1.setVisibility(View.INVISIBLE);
                            iv_rights2.setVisibility(View.INVISIBLE);
                            iv_rights1.setEnabled(false);
                            iv_rights2.setEnabled(false);
                        }

                    }
                }
                break;
            // Switches to delivery. shipment is recomputed as the sum over all shops, the totals
            // add it, and shipmentWay1 becomes true so that checkout requires an address.
            case R.id.rl_to_give:
                if (mInfo != null) {
                    if (mInfo.rows.userCoin > 0) {
                        iv_rights3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!iv_rights3.isEnabled()) {
                                    onClick(rl_coffee_bean_pay);
                                }
                            }
                        }, 300);
                    }
                    // This toast does not stop the switch; initData already hides the row when
                    // delivery is unsupported.
                    if (!shipmentWay) {
                        Toast.makeText(this, "该商家不支持配送", Toast.LENGTH_SHORT).show();
                    }
                    if (mInfo.rows.userCoin > 0) {
                        iv_rights3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!iv_rights3.isEnabled()) {
                                    onClick(rl_coffee_bean_pay);
                                }
                            }
                        }, 300);
                    }
                    tv_time.setText("尽快送达");
                    deliveryTime.setText("送达时间:");
                    rl_to_way.setVisibility(View.VISIBLE);
                    iv_rights_one.setEnabled(false);
                    iv_rights_two.setEnabled(true);
                    iv_rights_three.setEnabled(false);
                    iv_rights_one.setVisibility(View.INVISIBLE);
                    iv_rights_two.setVisibility(View.VISIBLE);
                    iv_rights_three.setVisibility(View.INVISIBLE);
                    cv_message.setVisibility(View.VISIBLE);
                    tv_to_your_monry.setVisibility(View.VISIBLE);
                    // Shows the first delivery label built in mymethod, e.g. '快递 5.0元' or '免快递费'.
                    tv_to_your_monry.setText(sendWay[0]);
                    shipment = 0;
                    // Example: two shops with shipment 3 and 5 give 8.
                    for (int i = 0; i < mInfo.rows.shopList.size(); i++) {
                        shipment = shipment + mInfo.rows.shopList.get(i).shipment;
                    }

                    // Same discount reset as in the other mode rows.
                    if (!tv_youhui.getText().toString().equals("买二免一")) {
                        zhekouCard = 0;
                        couponMoney = 0;
                        zhekouGrade = 0;
                        couponUserId = 0;
                        youHuiPrice = 0;
                        ss1 = "";
                        for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
                            char goalarr[] = tv_need_bean.getText().toString().toCharArray();
                            Pattern p = Pattern.compile("[0-9]*");
                            Matcher n = p.matcher(String.valueOf(goalarr[m]));
                            if (n.matches()) {
                                ss1 = ss1 + String.valueOf(goalarr[m]);
                            }
                        }
                        if (mInfo != null) {
                            if (mInfo.rows.shopList.size() > 1 || Float.valueOf(ss1) <= mInfo.rows.userCoin) {
                                iv_rights1.setVisibility(View.VISIBLE);
                                iv_rights2.setVisibility(View.INVISIBLE);
                                iv_rights3.setVisibility(View.INVISIBLE);
                                iv_rights3.setEnabled(false);
                                iv_rights1.setEnabled(true);
                                iv_rights2.setEnabled(false);
                            } else {
                                iv_rights1.setVisibility(View.VISIBLE);
                                iv_rights1.setEnabled(true);
                                iv_rights2.setVisibility(View.INVISIBLE);
                                iv_rights2.setEnabled(false);
                            }
                        }
                        if (!tv_youhui.getText().toString().equals("没有可享优惠券")) {
                            tv_youhui.setText("请选择优惠券");
                        }
                    }
                    if (tv_youhui.getText().toString().equals("不使用优惠")
                            || tv_youhui.getText().toString().equals("没有可享优惠券")
                            || tv_youhui.getText().toString().equals("请选择优惠券")
                            || tv_youhui.getText().toString().indexOf("会员折扣") != -1) {
                        // priceAndship is refreshed only in this branch, and the bean label below
                        // is derived from it; e.g. priceAll 39 plus shipment 8 gives 47 beans.
                        if (youHuiPrice == 0) {
                            priceAndship = Float.valueOf(priceAll) + shipment;
                            tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(priceAndship));
                        } else {
                            priceAndship = Float.valueOf(youHuiPrice) + shipment;
                            tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(priceAndship));
                        }
                    } else {
                        tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(Float.valueOf(youHuiPrice) + shipment));

                    }
                    tv_need_bean.setText("使用咖啡豆" + (int) Math.floor(priceAndship) + "颗");
                    // Marks delivery as active, so checkout and findAddOrder require and send a
                    // receiver address.
                    shipmentWay1 = true;
                    CanNotPay();
                    if (tv_youhui.getText().toString().equals("不使用优惠")
                            || tv_youhui.getText().toString().equals("请选择优惠券")
                            || tv_youhui.getText().toString().equals("没有可享优惠券")
                            || tv_youhui.getText().toString().indexOf("会员折扣") != -1) {
                        if (tv_to_your_monry.getText().toString().equals("堂食") || tv_to_your_monry.getText().toString().equals("免快递费")) {
                            if (youHuiPrice == 0) {
                                if (priceAll > mInfo.rows.userCoin) {
                                    tv_need_bean.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_need_bean.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if ((int) Math.floor(youHuiPrice) > mInfo.rows.userCoin) {
                                    tv_need_bean.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_need_bean.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (youHuiPrice == 0) {
                                if (priceAll + shipment > mInfo.rows.userCoin) {
                                    tv_need_bean.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_need_bean.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if ((int) Math.floor(youHuiPrice) + shipment > mInfo.rows.userCoin) {
                                    tv_need_bean.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_need_bean.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        tv_need_bean.setVisibility(View.INVISIBLE);
                    }
                    ss1 = "";
                    for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
                        char goalarr[] = tv_need_bean.getText().toString().toCharArray();
                        Pattern p = Pattern.compile("[0-9]*");
                        Matcher n = p.matcher(String.valueOf(goalarr[m]));
                        if (n.matches()) {
                            ss1 = ss1 + String.valueOf(goalarr[m]);
                        }
                    }
                    // This is the inverse of the check in the other mode rows. When the added
                    // shipment makes the beans fall short and beans were the only method, Alipay
                    // is added to make a split payment.
                    if (mInfo != null && Float.valueOf(ss1) > mInfo.rows.userCoin) {
                        if (iv_rights3.isEnabled() && !iv_rights1.isEnabled() && !iv_rights2.isEnabled()) {
                            iv_rights1.setVisibility(View.VISIBLE);
                            iv_rights2.setVisibility(View.INVISIBLE);
                            iv_rights1.setEnabled(true);
                            iv_rights2.setEnabled(false);
                        }

                    }
                }
                break;
            // Opens the address list limited to the ordered shops' ids. The choice comes back as a
            // SELECT_ADDRESS_SUCCESS event.
            case R.id.img_reviseAdress://地址
                if (null != mInfo) {
                    String[] shopIds = new String[mInfo.rows.shopList.size()];
                    for (int i = 0; i < mInfo.rows.shopList.size(); i++) {
                        shopIds[i] = mInfo.rows.shopList.get(i).shopId;
                    }
                    ReceiveAddressActivity.startThisActivityForShopId(this, shopIds);
                }


                break;
            // Scheduled send times are offered only when the shop delivers.
            case R.id.ll_yuyue:
                if (shipmentWay) {
                    showSelectTimeDialog();
                } else {
                    Toast.makeText(this, "仅堂食商家不能下预约订单", Toast.LENGTH_SHORT).show();
                }

                break;
            // The text entered there comes back as a QUICK_MARK_SUCCESS event.
            case R.id.rl_order_remark:
                QuickMarkActivity.startThisActivity(this);
                break;

            // The tickets row only shows a toast saying the shop does not support invoices.
            case R.id.rl_pay_tickes:
                Toast.makeText(this, "您好，商家不支持发票", Toast.LENGTH_SHORT).show();
                break;
            // mymethod attaches this listener only in the cases where it also fills preferential
            // and preferential1.
            case R.id.rl_order_youhui://优惠券

                if (mInfo != null) {

                    ShowpreferentialDialog();
                }

                break;
            // Coffee bean row. For one shop whose coins fall short, a click toggles beans on or
            // off beside the current online method. Otherwise it makes beans the only method.
            // Either way, beans are refused with a toast while a coupon, card or buy-two-free-one
            // discount is chosen.
            case R.id.rl_coffee_bean_pay://咖啡豆
                if (mInfo == null) {
                    break;
                }
                if (mInfo.rows.userCoin > 0) {
                    ss1 = "";
                    for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
                        char goalarr[] = tv_need_bean.getText().toString().toCharArray();
                        Pattern p = Pattern.compile("[0-9]*");
                        Matcher n = p.matcher(String.valueOf(goalarr[m]));
                        if (n.matches()) {
                            ss1 = ss1 + String.valueOf(goalarr[m]);
                        }
                    }
                    if (mInfo != null) {
                        // Short case: a single shop and needed beans above userCoin, e.g. 47
                        // against 20.
                        if (mInfo.rows.shopList.size() <= 1 && !(Float.valueOf(ss1) <= mInfo.rows.userCoin)) {
                            if (tv_youhui.getText().toString().equals("不使用优惠")
                                    || tv_youhui.getText().toString().equals("没有可享优惠券")
                                    || tv_youhui.getText().toString().equals("请选择优惠券")
                                    || tv_youhui.getText().toString().indexOf("会员折扣") != -1) {
                                if (iv_rights3.isEnabled()) {
                                    iv_rights3.setVisibility(View.INVISIBLE);
                                    iv_rights3.setEnabled(false);
                                } else {
                                    iv_rights3.setVisibility(View.VISIBLE);
                                    iv_rights3.setEnabled(true);
                                }
                            } else {
                                Toast.makeText(this, "亲，您选择了优惠就不能使用咖啡豆支付了~", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Enough coins, or several shops: beans become the only method when
                            // the discount label allows it.
                            if (tv_youhui.getText().toString().equals("不使用优惠")
                                    || tv_youhui.getText().toString().equals("没有可享优惠券")
                                    || tv_youhui.getText().toString().equals("请选择优惠券")
                                    || tv_youhui.getText().toString().indexOf("会员折扣") != -1) {
                                iv_rights1.setVisibility(View.INVISIBLE);
                                iv_rights2.setVisibility(View.INVISIBLE);
                                iv_rights3.setVisibility(View.VISIBLE);
                                iv_rights3.setEnabled(true);
                                iv_rights1.setEnabled(false);
                                iv_rights2.setEnabled(false);
                            } else {
                                Toast.makeText(this, "亲，您选择了优惠就不能使用咖啡豆支付了~", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, "亲，您没有咖啡豆~", Toast.LENGTH_SHORT).show();
                }

                break;
            // Checkout. Delivery needs an address, either picked or the default. With beans
            // selected, a shortfall leads to a split payment (chooseTwoType 2) if Alipay or WeChat
            // is also chosen, or else to a top-up toast; enough beans require the pay password.
            // Without beans, the online method pays everything (chooseTwoType 1).
            case R.id.tv_count://结算
                // If neither a picked nor a default address exists, checkout stops; without mInfo
                // it stops silently.
                if (shipmentWay1) {
                    if (currentSelectReceiveAddress == null) {
                        if (mInfo == null) {
                            return;
                        }
                        if (mInfo.rows.userAddress == null) {
                            Toast.makeText(this, "请您填写完整收货信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                if (iv_rights3.isEnabled()) {

                    ss1 = "";
                    for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
                        char goalarr[] = tv_need_bean.getText().toString().toCharArray();
                        Pattern p = Pattern.compile("[0-9]*");
                        Matcher n = p.matcher(String.valueOf(goalarr[m]));
                        if (n.matches()) {
                            ss1 = ss1 + String.valueOf(goalarr[m]);
                        }
                    }
                    if (mInfo != null) {

                        // A shortfall means the needed beans exceed the coins, e.g. 47 against 20.
                        if (Float.valueOf(ss1) > mInfo.rows.userCoin) {
                            // A split payment needs one online method as well.
                            if (iv_rights1.isEnabled() || iv_rights2.isEnabled()) {
                                if (iv_rights2.isEnabled()) {
                                    PayPresenter payPresenter = new PayPresenter();
                                    payPresenter.setContext(this);
                                    // WeChat must be installed before an order is created for it.
                                    if (!payPresenter.isWeixinAvilible()) {
// 未安装微信，请下载微信
                                        Toast.makeText(this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                // chooseTwoType is set before findAddOrder, because the order
                                // callback reads it to decide whether to start a payment.
                                chooseTwoType = 2;
                                findAddOrder(2);
                            } else {
                                // Several shops get the plain top-up hint. A single shop is also
                                // told it can add Alipay or WeChat, since the pay rows allow that
                                // combination only for one shop.
                                if (mInfo != null) {
                                    if (mInfo.rows.shopList.size() > 1) {
                                        Toast.makeText(this, "亲，您的余额不足请先去充值", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(this, "亲，您的余额不足请先去充值或加选支付宝/微信支付", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        } else {
                            // payPasswordFlag 0 sends the user to set up a pay password, through
                            // the phone screen first when userAccount is empty. This click then
                            // submits nothing.
                            if (UserInfoEntity.getUserInfo().payPasswordFlag == 0) {
                                if (TextUtils.isEmpty(UserInfoEntity.getUserInfo().userAccount)) {
                                    AlterPhoneActivity.startThisActivity(this, true);
                                } else {
                                    SettingPayPasswordActivity.startThisActivity(this, UserInfoEntity.getUserInfo().userAccount, 1);
                                }
                            } else {
                                // The popup's password input leads to checkPayPassword, which
                                // submits the beans-only order.
                                showArriveWindow();
                                popupWindow.showAtLocation(tv_count, Gravity.CENTER, 0, 0);
                            }

                        }
                    }
                } else {
                    // Online-only payment: WeChat must be installed.
                    if (iv_rights2.isEnabled()) {
                        PayPresenter payPresenter = new PayPresenter();
                        payPresenter.setContext(this);
                        if (!payPresenter.isWeixinAvilible()) {
// 未安装微信，请下载微信
                            Toast.makeText(this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // findAddOrder(1) with beans unselected sends payType 1 or 2 with the whole
                    // total as payMoney.
                    chooseTwoType = 1;
                    findAddOrder(1);
                }
                break;
            case R.id.ibt_back:
                finish();
                break;
        }
    }

    /**
     * Opens the send time drawer and returns quietly before mymethod has built selectTime. The
     * last slot is rewritten on each opening to fit the current mode; e.g. with 3 server times,
     * slot 3 becomes 尽快自取 in self-pickup mode. The picked text goes into tv_time, which
     * findAddOrder sends as sendTime.
     */
    private void showSelectTimeDialog() {
        if (selectTime == null) {
            return;
        }
        CustomDrawer customDrawer = new CustomDrawer(this);

        if (iv_rights_one.isEnabled()) {
            selectTime[selectTime.length - 1] = "尽快到店";
        } else if (iv_rights_two.isEnabled()) {
            selectTime[selectTime.length - 1] = "尽快送达";
        } else if (iv_rights_three.isEnabled()) {
            selectTime[selectTime.length - 1] = "尽快自取";
        }
        customDrawer.openDrawer(selectTime, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tv_time.setText(selectTime[i]);
            }
        });

    }

    /**
     * While beans are selected, only preferential1 is offered, because beans combine only with the
     * member discount or none. The chosen index goes to selectTime(int).
     */
    private void ShowpreferentialDialog() {
        CustomDrawer customDrawer = new CustomDrawer(this);
        String[] data = null;
        if (iv_rights3.isEnabled()) {
            data = preferential1;
        } else {
            data = preferential;
        }
        customDrawer.openDrawer(data, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                selectTime(i);
            }
        });
    }

    /**
     * Applies the discount at the given index and redraws totals and bean state. The index layout
     * depends on buyOneFlag. With it, index 0 is buy-two-free-one, followed by coupons, cards, the
     * member discount when gradeZhekou > 0, and 不使用优惠 last. Without it, the same order starts at
     * coupons. E.g. 2 coupons, 1 card, gradeZhekou 9 and buyOneFlag 1: index 3 is the card, 4 the
     * member discount, 5 none.
     */
    private void selectTime(int position) {
        // All discount fields are zeroed first. An early return for a rejected coupon therefore
        // leaves them zero, while youHuiPrice and the label keep their earlier values.
        zhekouCard = 0;
        couponMoney = 0;
        zhekouGrade = 0;
        couponUserId = 0;
        freeBuy = 0;
        // Bean mode reads preferential1: index 0 is the member discount when gradeZhekou > 0, and
        // any other index means no discount.
        if (iv_rights3.isEnabled()) {
            tv_youhui.setText(preferential1[position]);
            if (mInfo.rows.gradeZhekou > 0) {
                if (position == 0) {
                    zhekouGrade = mInfo.rows.gradeZhekou;
                    // Discounts are in tenths, e.g. gradeZhekou 9 on priceAll 40 gives 36.
                    youHuiPrice = zhekouGrade * priceAll / 10;
                } else {
                    youHuiPrice = priceAll;
                }
            } else {
                youHuiPrice = priceAll;
            }
        } else {
            if (mInfo.rows.buyOneFlag == 1) {//当店铺开始买二免一
                if (mInfo.rows.gradeZhekou > 0) {//会员是否有折扣
                    // freeBuy becomes the cheapest product price in the first shop, e.g. prices
                    // 18, 12 and 15 take 12 off the subtotal.
                    if (position == 0) {
                        //买二免一互斥多选一
                        freeBuy = Float.valueOf(mInfo.rows.shopList.get(0).productList.get(0).productPrice);
                        for (int i = 0; i < mInfo.rows.shopList.get(0).productList.size(); i++) {
                            if (freeBuy > Float.valueOf(mInfo.rows.shopList.get(0).productList.get(i).productPrice)) {
                                freeBuy = Float.valueOf(mInfo.rows.shopList.get(0).productList.get(i).productPrice);
                            }
                        }
                        youHuiPrice = priceAll - freeBuy;
                        //非互斥多选一
                    } else if (position - 1 < mInfo.rows.userCouponList.size()) {//优惠券
                        // Coupons are refused for an order that spans several shops.
                        if (mInfo.rows.shopList.size() > 1 && (position - 1 < mInfo.rows.userCouponList.size())) {
                            Toast.makeText(this, "亲，多家店铺不可使用优惠券", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The minimum spend is checked against subtotal plus the current shipment,
                        // e.g. minMoney 30 fails for 25 + 3.
                        if (mInfo.rows.userCouponList.get(position - 1).minMoney > priceAll + shipment) {
                            Toast.makeText(this, "您好，此优惠券至少消费" + mInfo.rows.userCouponList.get(position - 1).minMoney + "元才能使用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        couponUserId = mInfo.rows.userCouponList.get(position - 1).couponUserId;
                        couponMoney = mInfo.rows.userCouponList.get(position - 1).couponPrice;
                        youHuiPrice = priceAll - couponMoney;
                        // A coupon larger than the subtotal clamps the price to 0, e.g. 20 − 25
                        // gives 0.
                        if (youHuiPrice <= 0) {
                            youHuiPrice = 0;
                        }
                    } else if (position - 1 >= mInfo.rows.userCouponList.size() && position - 1 < mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size()) {//折扣卡
                        // The card index is the position minus one minus the coupon count, e.g.
                        // position 3 with 2 coupons reads card 0.
                        zhekouCard = mInfo.rows.zhekoucardList.get(position - 1 - mInfo.rows.userCouponList.size()).kouPer;
                        youHuiPrice = zhekouCard * priceAll / 10;

                    } else if (position - 1 >= mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size() && position - 1 < mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size() + 1) {//会员
                        // The member discount occupies the single slot after the cards.
                        zhekouGrade = mInfo.rows.gradeZhekou;
                        youHuiPrice = zhekouGrade * priceAll / 10;
                    } else {//不使用
                        youHuiPrice = priceAll;
                    }
                } else { //没有会员折扣
                    if (position == 0) {
                        //买二免一互斥多选一
                        freeBuy = Float.valueOf(mInfo.rows.shopList.get(0).productList.get(0).productPrice);
                        for (int i = 0; i < mInfo.rows.shopList.get(0).productList.size(); i++) {
                            if (freeBuy > Float.valueOf(mInfo.rows.shopList.get(0).productList.get(i).productPrice)) {
                                freeBuy = Float.valueOf(mInfo.rows.shopList.get(0).productList.get(i).productPrice);
                            }
                        }
                        youHuiPrice = priceAll - freeBuy;
                        //非互斥多选一
                    } else if (position - 1 < mInfo.rows.userCouponList.size()) {//优惠券
                        if (mInfo.rows.shopList.size() > 1 && position - 1 < mInfo.rows.userCouponList.size()) {
                            Toast.makeText(this, "亲，多家店铺不可使用优惠券", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mInfo.rows.userCouponList.get(position - 1).minMoney > priceAll + shipment) {
                            Toast.makeText(this, "您好，此优惠券至少消费" + mInfo.rows.userCouponList.get(position - 1).minMoney + "元才能使用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        couponUserId = mInfo.rows.userCouponList.get(position - 1).couponUserId;
                        couponMoney = mInfo.rows.userCouponList.get(position - 1).couponPrice;
                        youHuiPrice = priceAll - couponMoney;
                        if (youHuiPrice <= 0) {
                            youHuiPrice = 0;
                        }
                    } else if (position - 1 >= mInfo.rows.userCouponList.size() && position - 1 < mInfo.rows.zhekoucardList.size() + mInfo.rows.userCouponList.size()) {//折扣卡
                        zhekouCard = mInfo.rows.zhekoucardList.get(position - 1 - mInfo.rows.userCouponList.size()).kouPer;
                        youHuiPrice = zhekouCard * priceAll / 10;
                    } else {//不使用
                        youHuiPrice = priceAll;
                    }
                }
            } else { //当店铺开始没有买二免一
                if (mInfo.rows.gradeZhekou > 0) {//会员是否有折扣
                    // Without buy-two-free-one nothing is shifted, so coupons start at index 0.
                    if (position < mInfo.rows.userCouponList.size()) {//优惠券
                        if (mInfo.rows.shopList.size() > 1 && position < mInfo.rows.userCouponList.size()) {
                            Toast.makeText(this, "亲，多家店铺不可使用优惠券", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mInfo.rows.userCouponList.get(position).minMoney > priceAll + shipment) {
                            Toast.makeText(this, "您好，此优惠券至少消费" + mInfo.rows.userCouponList.get(position).minMoney + "元才能使用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        couponUserId = mInfo.rows.userCouponList.get(position).couponUserId;
                        couponMoney = mInfo.rows.userCouponList.get(position).couponPrice;
                        youHuiPrice = priceAll - couponMoney;
                        if (youHuiPrice <= 0) {
                            youHuiPrice = 0;
                        }
                    } else if (position >= mInfo.rows.userCouponList.size() && position < mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size()) {//折扣卡
                        zhekouCard = mInfo.rows.zhekoucardList.get(position - mInfo.rows.userCouponList.size()).kouPer;
                        youHuiPrice = zhekouCard * priceAll / 10;

                    } else if (position >= mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size() && position < mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size() + 1) {//会员
                        zhekouGrade = mInfo.rows.gradeZhekou;
                        youHuiPrice = zhekouGrade * priceAll / 10;
                    } else {//不使用
                        youHuiPrice = priceAll;
                    }
                } else {
                    if (position < mInfo.rows.userCouponList.size()) {//优惠券
                        if (mInfo.rows.shopList.size() > 1 && position < mInfo.rows.userCouponList.size()) {
                            Toast.makeText(this, "亲，多家店铺不可使用优惠券", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mInfo.rows.userCouponList.get(position).minMoney > priceAll + shipment) {
                            Toast.makeText(this, "您好，此优惠券至少消费" + mInfo.rows.userCouponList.get(position).minMoney + "元才能使用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        couponUserId = mInfo.rows.userCouponList.get(position).couponUserId;
                        couponMoney = mInfo.rows.userCouponList.get(position).couponPrice;
                        youHuiPrice = priceAll - couponMoney;
                        if (youHuiPrice <= 0) {
                            youHuiPrice = 0;
                        }
                    } else if (position >= mInfo.rows.userCouponList.size() && position < mInfo.rows.zhekoucardList.size() + mInfo.rows.userCouponList.size()) {//折扣卡
                        zhekouCard = mInfo.rows.zhekoucardList.get(position - mInfo.rows.userCouponList.size()).kouPer;
                        youHuiPrice = zhekouCard * priceAll / 10;
                    } else {//不使用
                        youHuiPrice = priceAll;
                    }
                }
            }
            // The label is set after the branch, so a rejected coupon never reaches it.
            tv_youhui.setText(preferential[position]);

        }

        // Shipping is added to the total only when the mode label is not 堂食, 自取 or 免快递费.
        if (tv_to_your_monry.getText().toString().equals("堂食") || tv_to_your_monry.getText().toString().equals("自取") || tv_to_your_monry.getText().toString().equals("免快递费")) {
            tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(youHuiPrice));
        } else {
            tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(youHuiPrice + shipment));
        }
        // The bean label is rewritten only when the coins cover the undiscounted amount; otherwise
        // the old text stays and is hidden.
        if (tv_youhui.getText().toString().equals("不使用优惠")
                || tv_youhui.getText().toString().equals("请选择优惠券")
                || tv_youhui.getText().toString().equals("没有可享优惠券")
                || tv_youhui.getText().toString().indexOf("会员折扣") != -1) {
            if (tv_to_your_monry.getText().toString().equals("堂食") || tv_to_your_monry.getText().toString().equals("免快递费")) {
                if (priceAll > mInfo.rows.userCoin) {
                    tv_need_bean.setVisibility(View.INVISIBLE);
                } else {
                    tv_need_bean.setVisibility(View.VISIBLE);
                    tv_need_bean.setText("使用咖啡豆" + (int) Math.floor(youHuiPrice) + "颗");
                }
            } else {
                if ((priceAll + shipment) > mInfo.rows.userCoin) {
                    tv_need_bean.setVisibility(View.INVISIBLE);
                } else {
                    tv_need_bean.setVisibility(View.VISIBLE);
                    tv_need_bean.setText("使用咖啡豆" + (int) Math.floor((double) youHuiPrice + shipment) + "颗");
                }
            }
        } else {
            tv_need_bean.setVisibility(View.INVISIBLE);
        }
        // Finally the markers are matched to the new bean need. If beans fall short and beans
        // alone are selected, Alipay is added. If beans suffice and beans are selected, Alipay and
        // WeChat are dropped.
        ss1 = "";
        for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
            char goalarr[] = tv_need_bean.getText().toString().toCharArray();
            Pattern p = Pattern.compile("[0-9]*");
            Matcher n = p.matcher(String.valueOf(goalarr[m]));
            if (n.matches()) {
                ss1 = ss1 + String.valueOf(goalarr[m]);
            }
        }
        if (mInfo != null) {
            if (Float.valueOf(ss1) > mInfo.rows.userCoin) {
                if (iv_rights3.isEnabled() && !iv_rights1.isEnabled() && !iv_rights2.isEnabled()) {
                    iv_rights1.setVisibility(View.VISIBLE);
                    iv_rights2.setVisibility(View.INVISIBLE);
                    iv_rights1.setEnabled(true);
                    iv_rights2.setEnabled(false);
                }
            } else {
                if (iv_rights3.isEnabled()) {
                    iv_rights1.setVisibility(View.INVISIBLE);
                    iv_rights2.setVisibility(View.INVISIBLE);
                    iv_rights1.setEnabled(false);
                    iv_rights2.setEnabled(false);
                }
            }
        }
    }

    /**
     * 获取结算商品信息
     */
    private void findShopCartPayProductList() {
        // Requests the products to confirm. With mFrom 2 it sends type 2 and the order serial
        // number. Otherwise the cart JSON is rebuilt into per-shop product id lists and sent as
        // type 1. When neither applies, no type is sent. Only success is handled, by mymethod.
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.coffeeshop.example/order/findShopCartPayProductList");
        if (mFrom == 2) {
            httpClient.addParams("type", "2");
            httpClient.addParams("orderNumber", orderSerialNumber);
        } else if (myproList != null) {
            httpClient.addParams("type", "1");
            // Example: [{shopId:3, productIdStr:'12,15'}] becomes [{shopId:3,
            // productList:[{productId:12},{productId:15}]}].
            List<FromShopCarInfo> maFromShopCarInfos = new Gson().fromJson(myproList, new TypeToken<List<FromShopCarInfo>>() {
            }.getType());
            List<CreateShopCarInfo> maCreateShopCarInfos = new ArrayList<>();
            for (int i = 0; i < maFromShopCarInfos.size(); i++) {
                CreateShopCarInfo createShopCarInfo = new CreateShopCarInfo();
                createShopCarInfo.shopId = maFromShopCarInfos.get(i).shopId;
                // Every comma-separated piece must be an integer, because parseInt throws on
                // anything else, including an empty piece.
                String[] ms = maFromShopCarInfos.get(i).productIdStr.split(",");
                for (int j = 0; j < ms.length; j++) {
                    CreateShopCarInfo.ProductList productList = new CreateShopCarInfo.ProductList();
                    productList.productId = Integer.parseInt(ms[j]);
                    createShopCarInfo.productList.add(productList);
                }
                maCreateShopCarInfos.add(createShopCarInfo);
            }
            httpClient.addParams("shopListStr", new Gson().toJson(maCreateShopCarInfos));
        }
        httpClient.send2(new HttpCallBack2<OrderPayiInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, OrderPayiInfo bean) {
                mymethod(bean);
            }
        });
    }

    /**
     * Stores the response and derives all screen state from it: subtotal, send times, discount
     * lists, shipping, mode, totals, the bean label, the shop list and the invoice label.
     */
    private void mymethod(OrderPayiInfo info) {
        mInfo = new Info();
        mInfo.rows = info;
        // The dine-in click runs on the UI thread after a 200 ms sleep on a worker thread, so it
        // acts on the state this method sets further down.
        if (isGeJiang) {
            new Thread() {
                public void run() {
                    super.run();
                    SystemClock.sleep(200);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            onClick(findViewById(R.id.rl_eat_in));

                        }
                    });

                }
            }

            .

            start();

        }

        // Users with coins get the bean row clicked 300 ms later. The click toggles or selects
        // beans according to the rules in onClick.
        if (mInfo.rows.userCoin > 0) {
            iv_rights3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClick(rl_coffee_bean_pay);
                }
            }, 300);
        }

        if (mInfo.rows != null) {
            priceAll = 0;
            // The default address shows receiveAddress only, while a picked address also appends
            // receiveArea.
            if (mInfo.rows.userAddress != null) {
                if (mInfo.rows.userAddress.receivePeopleSex == 1) {
                    tv_name.setText(mInfo.rows.userAddress.receiveMan + " " + "先生" + " " + mInfo.rows.userAddress.receivePhone);
                } else {
                    tv_name.setText(mInfo.rows.userAddress.receiveMan + " " + "女士" + " " + mInfo.rows.userAddress.receivePhone);
                }
                tv_address.setText(mInfo.rows.userAddress.receiveAddress);
            }
            // Example: products 12 × 2 and 15 × 1 give priceAll 39.
            for (int i = 0; i < mInfo.rows.shopList.size(); i++) {
                for (int j = 0; j < mInfo.rows.shopList.get(i).productList.size(); j++) {
                    priceAll = priceAll + mInfo.rows.shopList.get(i).productList.get(j).productPrice * mInfo.rows.shopList.get(i).productList.get(j).goodsNum;
                }
            }

            // One extra slot holds the 'as soon as possible' label, e.g. 3 send times give 4
            // entries, the last being 尽快送达.
            selectTime = new String[mInfo.rows.sendTimeList.size() + 1];
            for (int i = 0; i < mInfo.rows.sendTimeList.size(); i++) {
                selectTime[i] = mInfo.rows.sendTimeList.get(i);
            }
            selectTime[mInfo.rows.sendTimeList.size()] = "尽快送达";

            // Buy-two-free-one is applied up front: youHuiPrice starts at priceAll minus the
            // cheapest first-shop product, and the label reads 买二免一.
            if (mInfo.rows.buyOneFlag == 1) {//当店铺开始买二免一
                freeBuy = Float.valueOf(mInfo.rows.shopList.get(0).productList.get(0).productPrice);
                for (int i = 0; i < mInfo.rows.shopList.get(0).productList.size(); i++) {
                    if (freeBuy > Float.valueOf(mInfo.rows.shopList.get(0).productList.get(i).productPrice)) {
                        freeBuy = Float.valueOf(mInfo.rows.shopList.get(0).productList.get(i).productPrice);
                    }
                }
                youHuiPrice = priceAll - freeBuy;

                // With no coupons or cards, the list holds buy-two-free-one, the member discount
                // when gradeZhekou > 0, and 不使用优惠.
                if (mInfo.rows.userCouponList.size() == 0 && mInfo.rows.zhekoucardList.size() == 0) {

                    rl_order_youhui.setOnClickListener(this);
                    tv_youhui.setText("买二免一");
                    if (mInfo.rows.gradeZhekou > 0) {
                        preferential = new String[3];
                        preferential[0] = "买二免一";
                        preferential[1] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
                        preferential[2] = "不使用优惠";
                        preferential1 = new String[2];
                        preferential1[0] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
                        preferential1[1] = "不使用优惠";
                    } else {
                        preferential = new String[2];
                        preferential[0] = "买二免一";
                        preferential[1] = "不使用优惠";
                        preferential1 = new String[1];
                        preferential1[0] = "不使用优惠";
                    }
                } else {
                    tv_youhui.setText("买二免一");
                    rl_order_youhui.setOnClickListener(this);
                    if (mInfo.rows.gradeZhekou > 0) {//会员是否有折扣
                        preferential1 = new String[2];
                        preferential1[0] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
                        preferential1[1] = "不使用优惠";
                        // The size is coupons + cards + 3 (buy-two-free-one, the member discount
                        // and 不使用优惠), e.g. 2 + 1 + 3 = 6.
                        preferential = new String[mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size() + 3];
                        preferential[0] = "买二免一";
                        for (int i = 0; i < mInfo.rows.userCouponList.size(); i++) {
                            preferential[i + 1] = mInfo.rows.userCouponList.get(i).couponPrice + "元优惠券";
                        }
                        for (int j = 0; j < mInfo.rows.zhekoucardList.size(); j++) {
                            preferential[j + 1 + mInfo.rows.userCouponList.size()] = mInfo.rows.zhekoucardList.get(j).kouPer + "折折扣卡";
                        }
                        preferential[mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size() + 1] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
                        preferential[mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size() + 2] = "不使用优惠";
                    } else {
                        preferential1 = new String[1];
                        preferential1[0] = "不使用优惠";
                        preferential = new String[mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size() + 2];
                        preferential[0] = "买二免一";
                        for (int i = 0; i < mInfo.rows.userCouponList.size(); i++) {
                            preferential[i + 1] = mInfo.rows.userCouponList.get(i).couponPrice + "元优惠券";
                        }
                        for (int j = 0; j < mInfo.rows.zhekoucardList.size(); j++) {
                            preferential[j + 1 + mInfo.rows.userCouponList.size()] = mInfo.rows.zhekoucardList.get(j).kouPer + "折折扣卡";
                        }
                        preferential[mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size() + 1] = "不使用优惠";
                    }
                }
            } else {//当店铺开始没有买二免一
                // With no coupons, no cards and no member discount, the discount row gets no
                // listener and both arrays stay unset.
                if (mInfo.rows.userCouponList.size() == 0 && mInfo.rows.zhekoucardList.size() == 0) {
                    if (mInfo.rows.gradeZhekou > 0) {//会员是否有折扣
                        tv_youhui.setText("请选择优惠券");
                        rl_order_youhui.setOnClickListener(this);
                        preferential = new String[2];
                        preferential[0] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
                        preferential[1] = "不使用优惠";
                        preferential1 = new String[2];
                        preferential1[0] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
                        preferential1[1] = "不使用优惠";
                    } else {

                        rl_order_youhui.setOnClickListener(null);
                        tv_youhui.setText("没有可享优惠券");
                    }
                } else {
                    tv_youhui.setText("请选择优惠券");
                    rl_order_youhui.setOnClickListener(this);
                    if (mInfo.rows.gradeZhekou > 0) {//会员是否有折扣
                        preferential1 = new String[2];
                        preferential1[0] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
                        preferential1[1] = "不使用优惠";
                        // The size is coupons + cards + 2 (the member discount and 不使用优惠), e.g. 2
                        // + 1 + 2 = 5.
                        preferential = new String[mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size() + 2];
                        for (int i = 0; i < mInfo.rows.userCouponList.size(); i++) {
                            preferential[i] = mInfo.rows.userCouponList.get(i).couponPrice + "元优惠券";
                        }
                        for (int j = 0; j < mInfo.rows.zhekoucardList.size(); j++) {
                            preferential[j + mInfo.rows.userCouponList.size()] = mInfo.rows.zhekoucardList.get(j).kouPer + "折折扣卡";
                        }
                        preferential[mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size()] = "会员折扣" + mInfo.rows.gradeZhekou + "折";
                        preferential[mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size() + 1] = "不使用优惠";
                    } else {
                        preferential1 = new String[1];
                        preferential1[0] = "不使用优惠";
                        preferential = new String[mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size() + 1];
                        for (int i = 0; i < mInfo.rows.userCouponList.size(); i++) {
                            preferential[i] = mInfo.rows.userCouponList.get(i).couponPrice + "元优惠券";
                        }
                        for (int j = 0; j < mInfo.rows.zhekoucardList.size(); j++) {
                            preferential[j + mInfo.rows.userCouponList.size()] = mInfo.rows.zhekoucardList.get(j).kouPer + "折折扣卡";
                        }
                        preferential[mInfo.rows.userCouponList.size() + mInfo.rows.zhekoucardList.size()] = "不使用优惠";
                    }
                }
            }
            // Total shipping over all shops. A total of 0 labels delivery as free (免快递费).
            shipment = 0;
            tv_to_your_monry.setText("请选择配送方式");
            for (int i = 0; i < mInfo.rows.shopList.size(); i++) {
                shipment = shipment + mInfo.rows.shopList.get(i).shipment;
            }
            if (shipmentWay) {
                if (shipment == 0) {
                    sendWay = new String[2];
                    sendWay[0] = "免快递费";
                    sendWay[1] = "堂食";
                    tv_to_your_monry.setText("免快递费");
                } else {
                    sendWay = new String[2];
                    // Example: shipment 8 gives the label '快递 8.0元'.
                    sendWay[0] = "快递 " + shipment + "元";
                    sendWay[1] = "堂食";
                    tv_to_your_monry.setText("快递 " + shipment + "元");
                }
                shipmentWay1 = true;
                iv_rights_one.setEnabled(false);
                iv_rights_two.setEnabled(true);
                iv_rights_two.setVisibility(View.VISIBLE);
                iv_rights_one.setVisibility(View.INVISIBLE);
                cv_message.setVisibility(View.VISIBLE);
                tv_to_your_monry.setVisibility(View.VISIBLE);
                rl_to_way.setVisibility(View.VISIBLE);
                tv_time.setText("尽快送达");
                deliveryTime.setText("送达时间:");
            } else {
                // Dine-in only: the screen starts in dine-in mode and shipping is ignored.
                sendWay = new String[1];
                sendWay[0] = "堂食";
                tv_to_your_monry.setText("堂食");
                shipmentWay1 = false;
                iv_rights_two.setEnabled(false);
                iv_rights_one.setEnabled(true);
                iv_rights_one.setVisibility(View.VISIBLE);
                iv_rights_two.setVisibility(View.INVISIBLE);
                cv_message.setVisibility(View.GONE);
                tv_to_your_monry.setVisibility(View.INVISIBLE);
                rl_to_way.setVisibility(View.GONE);
                tv_time.setText("尽快到店");
                deliveryTime.setText("堂食时间:");
            }
            // Bean count and total: delivery adds shipment to priceAll, or to youHuiPrice when
            // buyOneFlag is set; e.g. 39 − 12 + 8 = 35 beans and 合计：¥35.
            if (!tv_to_your_monry.getText().toString().equals("堂食")) {
                if (mInfo.rows.buyOneFlag == 0) {
                    priceAndship = Float.valueOf(priceAll) + shipment;
                    tv_need_bean.setText("使用咖啡豆" + (int) Math.floor(priceAndship) + "颗");
                    tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(priceAndship));
                } else {
                    priceAndship = Float.valueOf(youHuiPrice) + shipment;
                    tv_need_bean.setText("使用咖啡豆" + (int) Math.floor(priceAndship) + "颗");
                    tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(priceAndship));
                }

            } else {
                if (mInfo.rows.buyOneFlag == 0) {
                    tv_need_bean.setText("使用咖啡豆" + (int) Math.floor(priceAll) + "颗");
                    tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(priceAll));
                } else {
                    tv_need_bean.setText("使用咖啡豆" + (int) Math.floor(youHuiPrice) + "颗");
                    tv_total_money.setText("合计：¥" + new DecimalFormat("##.##").format(youHuiPrice));
                }
            }

            // Shows the user's coin balance with a currency sign.
            tv_user_app.setText("¥" + mInfo.rows.userCoin);


            // Must follow the bean label update, since it parses that label.
            CanNotPay();
            // Refills the adapter's list in place, so the shop cards show the new data.
            list.clear();
            list.addAll(mInfo.rows.shopList);
            adapter.notifyDataSetChanged();
            // The flag is reset before the scan, so a later call does not inherit an earlier
            // result.
            isInvoices = false;
            for (int i = 0; i < mInfo.rows.shopList.size(); i++) {
                if (mInfo.rows.shopList.get(i).isInvoices == 0) {
                    isInvoices = true;
                    break;
                }
            }
            if (!isInvoices) {
                tv_ticket_style.setText("不需要发票");
            } else {
                tv_ticket_style.setText("商家不支持发票");
            }
            // The bean label is visible only when the coins cover the amount. Other labels such as
            // 买二免一 hide it, because beans cannot be combined with those discounts.
            if (tv_youhui.getText().toString().equals("没有可享优惠券") || tv_youhui.getText().toString().equals("请选择优惠券")) {
                if (tv_to_your_monry.getText().toString().equals("堂食") || tv_to_your_monry.getText().toString().equals("免快递费")) {
                    if (priceAll > mInfo.rows.userCoin) {
                        tv_need_bean.setVisibility(View.INVISIBLE);
                    } else {
                        tv_need_bean.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (priceAll + shipment > mInfo.rows.userCoin) {
                        tv_need_bean.setVisibility(View.INVISIBLE);
                    } else {
                        tv_need_bean.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                tv_need_bean.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * ss1 holds the digits scraped from the bean label and ss2 those of the total. Whichever
     * method parsed last overwrites them, so findAddOrder refreshes both before use.
     */
    private String ss1;
    private String ss2;
    /**
     * Sum of the shops' shipment fees while delivery is chosen; the dine-in row sets it to 0.
     */
    private float shipment;
    /**
     * Created once by showProgressDialog and reused for later orders.
     */
    private ProgressDialog progressDialog;

    /**
     * Parses the bean label into ss1, keeping a decimal point if present, and shows the cannot-pay
     * hint when the value exceeds the coins; e.g. 25 needed with 20 coins shows it. Nothing
     * changes before mInfo is set.
     */
    public void CanNotPay() {
        ss1 = "";
        if (tv_need_bean.getText().toString().indexOf(".") == -1) {
            for (int m = 0; m < tv_need_bean.getText().toString().length(); m++) {
                char goalarr[] = tv_need_bean.getText().toString().toCharArray();
                Pattern p = Pattern.compile("[0-9]*");
                Matcher n = p.matcher(String.valueOf(goalarr[m]));
                if (n.matches()) {
                    ss1 = ss1 + String.valueOf(goalarr[m]);
                }
            }
        } else {
            // Digits before and after the first point are joined with '.', e.g. 'x12.5y' gives
            // '12.5'.
            String str[] = tv_need_bean.getText().toString().split("[.]");
            for (int m = 0; m < str[0].length(); m++) {
                char goalarr[] = str[0].toCharArray();
                Pattern p = Pattern.compile("[0-9]*");
                Matcher n = p.matcher(String.valueOf(goalarr[m]));
                if (n.matches()) {
                    ss1 = ss1 + String.valueOf(goalarr[m]);
                }
            }
            ss1 = ss1 + ".";
            for (int m = 0; m < str[1].length(); m++) {
                char goalarr[] = str[1].toCharArray();
                Pattern p = Pattern.compile("[0-9]*");
                Matcher n = p.matcher(String.valueOf(goalarr[m]));
                if (n.matches()) {
                    ss1 = ss1 + String.valueOf(goalarr[m]);
                }
            }
        }
        if (mInfo != null) {
            if (Float.valueOf(ss1) > mInfo.rows.userCoin) {
                tv_cannot_pay.setVisibility(View.VISIBLE);
            } else {
                tv_cannot_pay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses the total label into ss2 in the same way, e.g. '合计：¥35.5' gives '35.5'; the currency
     * sign and colon are skipped as non-digits.
     */
    public void getMoney() {
        ss2 = "";
        if (tv_total_money.getText().toString().indexOf(".") == -1) {
            for (int m = 0; m < tv_total_money.getText().toString().length(); m++) {
                char goalarr[] = tv_total_money.getText().toString().toCharArray();
                Pattern p = Pattern.compile("[0-9]*");
                Matcher n = p.matcher(String.valueOf(goalarr[m]));
                if (n.matches()) {
                    ss2 = ss2 + String.valueOf(goalarr[m]);
                }
            }
        } else {
            String str[] = tv_total_money.getText().toString().split("[.]");
            for (int m = 0; m < str[0].length(); m++) {
                char goalarr[] = str[0].toCharArray();
                Pattern p = Pattern.compile("[0-9]*");
                Matcher n = p.matcher(String.valueOf(goalarr[m]));
                if (n.matches()) {
                    ss2 = ss2 + String.valueOf(goalarr[m]);
                }
            }
            ss2 = ss2 + ".";
            for (int m = 0; m < str[1].length(); m++) {
                char goalarr[] = str[1].toCharArray();
                Pattern p = Pattern.compile("[0-9]*");
                Matcher n = p.matcher(String.valueOf(goalarr[m]));
                if (n.matches()) {
                    ss2 = ss2 + String.valueOf(goalarr[m]);

                }
            }
        }
    }

    /**
     * Stays -1 until checkout. It is 1 when one online method pays everything and 2 for beans plus
     * online; checkPayPassword sets 0 for beans alone. The order callback reads it to choose
     * between starting a payment and showing success.
     */
    private int chooseTwoType = -1;//0,1,2
    //0:咖啡豆

    /**
     * 确认订单
     */
    private void findAddOrder(int type) {
        // Builds and posts the order. ss1, ss2 and shopList are refreshed first, because the
        // payment fields and shopListStr read them.
        CanNotPay();
        getMoney();
        productList();
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.coffeeshop.example/order/addOrder");
        httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
        // type 1 sends a single method: payType 3 with the bean count for beans, 1 for Alipay, 2
        // for WeChat, the last two with the whole total as payMoney.
        if (type == 1) {
            if (iv_rights3.isEnabled()) {
                httpClient.addParams("payCoin", ss1);
                httpClient.addParams("payMoney", "0");
                httpClient.addParams("payType", "3");
            } else if (iv_rights1.isEnabled()) {
                httpClient.addParams("payType", "1");
                httpClient.addParams("payCoin", "0");
                httpClient.addParams("payMoney", ss2);
            } else if (iv_rights2.isEnabled()) {
                httpClient.addParams("payType", "2");
                httpClient.addParams("payCoin", "0");
                httpClient.addParams("payMoney", ss2);
            }
        } else {
            // type 2 splits the bill: every coin the user has, and the rest as money.
            if (iv_rights1.isEnabled()) {
                httpClient.addParams("payType", "1");
                httpClient.addParams("payCoin", mInfo.rows.userCoin + "");
                // Example: total 35.5 with 20 coins sends payMoney 15.5.
                httpClient.addParams("payMoney", "" + (Double.valueOf(ss2) - mInfo.rows.userCoin));
            } else if (iv_rights2.isEnabled()) {
                httpClient.addParams("payType", "2");
                httpClient.addParams("payCoin", mInfo.rows.userCoin + "");
                httpClient.addParams("payMoney", "" + (Double.valueOf(ss2) - mInfo.rows.userCoin));
            }
        }
        // Dine-in and self-pickup send empty receiver fields.
        if (!shipmentWay1) {
            httpClient.addParams("userPhone", "");
            httpClient.addParams("userName", "");
            httpClient.addParams("address", "");
        } else {
            // A picked address wins over the default one from the response.
            if (currentSelectReceiveAddress != null) {
                httpClient.addParams("userPhone", currentSelectReceiveAddress.receivePhone);
                if (currentSelectReceiveAddress.receivePeopleSex == 1) {
                    httpClient.addParams("userName", currentSelectReceiveAddress.receiveMan + "先生");
                } else {
                    httpClient.addParams("userName", currentSelectReceiveAddress.receiveMan + "女士");
                }
                httpClient.addParams("address", currentSelectReceiveAddress.receiveAddress + currentSelectReceiveAddress.receiveArea);
                httpClient.addParams("receiverLat", currentSelectReceiveAddress.lat);
                httpClient.addParams("receiverLng", currentSelectReceiveAddress.lng);
            } else {
                // This return happens before the progress dialog and before tv_count is disabled,
                // so the screen stays usable.
                if (mInfo.rows.userAddress == null) {
                    Toast.makeText(this, "请您填写完整收货信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                httpClient.addParams("userPhone", mInfo.rows.userAddress.receivePhone);
                httpClient.addParams("address", mInfo.rows.userAddress.receiveAddress);
                httpClient.addParams("receiverLat", mInfo.rows.userAddress.lat);
                httpClient.addParams("receiverLng", mInfo.rows.userAddress.lng);
                if (mInfo.rows.userAddress.receivePeopleSex == 1) {
                    httpClient.addParams("userName", mInfo.rows.userAddress.receiveMan + "先生");
                } else {
                    httpClient.addParams("userName", mInfo.rows.userAddress.receiveMan + "女士");
                }
            }
        }

        // totalMoney is the undiscounted subtotal, plus shipment only for paid delivery, formatted
        // with two decimals, e.g. 39 becomes '39.00'. Free modes also zero each shop's freight in
        // shopList.
        if (tv_to_your_monry.getText().toString().equals("堂食") || tv_to_your_monry.getText().toString().equals("自取") || tv_to_your_monry.getText().toString().equals("免快递费")) {
            httpClient.addParams("totalMoney", new DecimalFormat("##.00").format(priceAll));
            for (ShopListUploadInfo item : shopList) {
                item.setOrderFreight(0);
            }
        } else {
            httpClient.addParams("totalMoney", new DecimalFormat("##.00").format(priceAll + shipment));
        }
        // The sendType values are listed in the comment on the next line; any label other than 堂食
        // or 自取 is sent as delivery.
        if (tv_to_your_monry.getText().toString().equals("堂食")) {//配送类型(1.配送2.堂食5.到店自取)
            httpClient.addParams("sendType", "2");
        } else {
            if (tv_to_your_monry.getText().toString().equals("自取")) {
                httpClient.addParams("sendType", "5");
            } else {
                httpClient.addParams("sendType", "1");
            }
        }
        // Sends the label text exactly as picked in showSelectTimeDialog.
        httpClient.addParams("sendTime", tv_time.getText().toString());
        httpClient.addParams("buyOneMoney", "" + freeBuy);
        // buyOneFlag follows freeBuy, which is non-zero only when a buy-two-free-one saving has
        // been set.
        if (freeBuy != 0) {
            httpClient.addParams("buyOneFlag", "1");
        } else {
            httpClient.addParams("buyOneFlag", "0");
        }
        httpClient.addParams("couponUserId", "" + couponUserId);
        httpClient.addParams("couponMoney", "" + couponMoney);
        httpClient.addParams("zhekouCard", "" + zhekouCard);
        httpClient.addParams("zhekouGrade", "" + zhekouGrade);
        // With the labels that mymethod sets, no invoice is requested.
        if (tv_ticket_style.getText().toString().equals("不需要发票") || tv_ticket_style.getText().toString().equals("商家不支持发票")) {
            httpClient.addParams("orderInvoices", "0");
            httpClient.addParams("invoicesinfo", "");
        } else {
            httpClient.addParams("orderInvoices", "1");
            httpClient.addParams("invoicesinfo", tv_ticket_style.getText().toString());
        }
        // shopList was rebuilt by productList() at the top of this method.
        httpClient.addParams("shopListStr", new Gson().toJson(shopList));
        showProgressDialog("请稍等...");
        // tv_count stays disabled until a failure, an empty result, the success popup, or the
        // return of a payment parameter request.
        tv_count.setEnabled(false);
        httpClient.send2(new HttpCallBack2<String>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, String orderNumber) {
                dismissProgressDialog();
                if (orderNumber != null) {
                    // Paid delivery and self-pickup start Alipay or WeChat for chooseTwoType 1 or
                    // 2 and show success for 0. Dine-in and free delivery do the same only when
                    // subtotal minus coupon, rounded to two places, is above 0; Locale.US keeps
                    // '.' as the separator so that Float.valueOf can parse it. E.g. 20 − 25 goes
                    // straight to success.
                    if (!tv_to_your_monry.getText().toString().equals("堂食") && !tv_to_your_monry.getText().toString().equals("免快递费")) {
                        if (chooseTwoType == 1 || chooseTwoType == 2) {
                            if (iv_rights1.isEnabled()) {
                                findAlipayParam(orderNumber.trim());
                            } else if (iv_rights2.isEnabled()) {
                                findWXPayAppParam(orderNumber.trim());
                            }
                        } else if (chooseTwoType == 0) {
                            tv_count.setEnabled(true);
                            closepopupwindone();
                            showSuccessWindow();
                            popupWindow1.showAtLocation(tv_count, Gravity.CENTER, 0, 0);
                        }
                    } else if (Float.valueOf(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(priceAll - couponMoney)) > 0) {
                        if (chooseTwoType == 1 || chooseTwoType == 2) {
                            if (iv_rights1.isEnabled()) {
                                findAlipayParam(orderNumber.trim());
                            } else if (iv_rights2.isEnabled()) {
                                findWXPayAppParam(orderNumber.trim());
                            }
                        } else if (chooseTwoType == 0) {
                            tv_count.setEnabled(true);
                            closepopupwindone();
                            showSuccessWindow();
                            popupWindow1.showAtLocation(tv_count, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        // Nothing is left to pay, so success is shown without a payment.
                        tv_count.setEnabled(true);
                        closepopupwindone();
                        showSuccessWindow();
                        popupWindow1.showAtLocation(tv_count, Gravity.CENTER, 0, 0);
                    }
                } else {
                    // A null order number re-enables checkout and shows a submit-failed toast.
                    tv_count.setEnabled(true);
                    Toast.makeText(OrderFirmActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            // Shows the server message and restores the button so the user can retry.
            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(OrderFirmActivity.this, httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                tv_count.setEnabled(true);
            }
        });
    }

    /**
     * Builds shopList from mInfo: one ShopListUploadInfo per shop, with one PlistInfo per product.
     * Each entry carries tv_user_style's text and the shop's shipment as freight, except in
     * dine-in mode, where the freight is 0.
     */
    public void productList() {
        shopList = new ArrayList<>();
        for (int i = 0; i < mInfo.rows.shopList.size(); i++) {
            plist = new ArrayList<PlistInfo>();
            for (int j = 0; j < mInfo.rows.shopList.get(i).productList.size(); j++) {
                // Each product is copied with its id, name, count and price.
                plistInfo = new PlistInfo(Long.valueOf(mInfo.rows.shopList.get(i).productList.get(j).productId), mInfo.rows.shopList.get(i).productList.get(j).productName,
                        Integer.valueOf(mInfo.rows.shopList.get(i).productList.get(j).goodsNum),
                        Float.valueOf(mInfo.rows.shopList.get(i).productList.get(j).productPrice)
                );
                plist.add(plistInfo);
            }
            if (!tv_to_your_monry.getText().toString().equals("堂食")) {
                // Freight is rounded to an integer with DecimalFormat's default half-even
                // rounding, e.g. 5.5 becomes 6 and 4.5 becomes 4.
                listUploadInfo = new ShopListUploadInfo(
                        Long.valueOf(mInfo.rows.shopList.get(i).shopId),
                        mInfo.rows.shopList.get(i).shopName
                        ,
                        Integer.valueOf(new DecimalFormat("#").format(mInfo.rows.shopList.get(i).shipment))
                        , tv_user_style.getText().toString()
                        , 0
                        , 0.0
                        , "",
                        plist);
            } else {
                listUploadInfo = new ShopListUploadInfo(Long.valueOf(mInfo.rows.shopList.get(i).shopId),
                        mInfo.rows.shopList.get(i).shopName, 0, tv_user_style.getText().toString(), 0, 0.0, "", plist);
            }
            shopList.add(listUploadInfo);
        }
    }

    /**
     * Receives the Alipay result: findAlipayParam passes this handler to AlipayUtils. Message 7
     * carries a result map, and the negative codes only re-enable the checkout button.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7: {
                    // Wraps the map in PermissionUtil.PayResult, from which the status string is
                    // read.
                    PermissionUtil.PayResult payResult = new PermissionUtil.PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 shows the success popup. 8000 shows a toast that the result is
                    // still being confirmed and closes the screen. Any other status closes with
                    // the order-list toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showSuccessWindow();
                        popupWindow1.showAtLocation(tv_count, Gravity.CENTER, 0, 0);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(OrderFirmActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(OrderFirmActivity.this, "订单已在订单列表中，请快去支付", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                }

                case -1: {
                    tv_count.setEnabled(true);
                    break;
                }
                case -2: {
                    tv_count.setEnabled(true);
                    break;
                }
                case -3: {
                    tv_count.setEnabled(true);
                    break;
                }
                case -4: {
                    tv_count.setEnabled(true);
                    break;
                }
                case -6: {
                    tv_count.setEnabled(true);
                    break;
                }
            }
        }
    };

    /**
     * 阿里支付
     */
    public void findAlipayParam(String orderNumber) {
        // Fetches the signed parameter string for the order and hands it to AlipayUtils; an empty
        // response starts nothing. tv_count is re-enabled when the request returns, whatever it
        // held.
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.coffeeshop.example/order/findAlipayParam");
        httpClient.addParams("orderNumber", orderNumber);
        httpClient.addParams("type", "2");
        httpClient.send2(new HttpCallBack2<String>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, String bean) {
                if (!TextUtils.isEmpty(bean)) {
                    AlipayUtils alipayUtils = new AlipayUtils(OrderFirmActivity.this, handler);
                    alipayUtils.pay(bean);
                }
                tv_count.setEnabled(true);
            }
        });
    }

    /**
     * WxPayAppParam 微信支付APP
     */
    public void findWXPayAppParam(String orderNumber) {
        // Fetches the WeChat pay parameters for the order and sends a PayReq built from them; this
        // method does not handle the payment result.
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.coffeeshop.example/order/findWXPayAppParam");
        //  订单编号
        httpClient.addParams("orderNumber", orderNumber);
        httpClient.addParams("type", "2");
        httpClient.send2(new HttpCallBack2<WeixinPayInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, WeixinPayInfo bean) {
                if (bean != null) {
                    // The WeChat API object is created and registered on each payment, then
                    // checked for an installed client.
                    api = WXAPIFactory.createWXAPI(OrderFirmActivity.this, "YOUR_WECHAT_APP_ID");
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    //判断是否安装微信
                    if (!api.isWXAppInstalled()) {
                        //弹窗提示
                        Toast.makeText(OrderFirmActivity.this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The response fields map one-to-one onto PayReq, apart from the fixed
                    // packageValue.
                    PayReq requst = new PayReq();
                    requst.appId = bean.appid;//微信支付分配的公众账号ID
                    requst.partnerId = bean.partnerid;// 商户号
                    requst.prepayId = bean.prepayid;// 预支付交易会话ID
                    requst.packageValue = "Sign=WXPay";// 扩展字段, 暂填写固定值Sign=WXPay
                    requst.nonceStr = bean.noncestr;
                    requst.timeStamp = bean.timestamp;
                    requst.sign = bean.sign;
                    api.sendReq(requst);
                }
                // Re-enabled once the request returns, even if bean is null.
                tv_count.setEnabled(true);
            }
        });
    }

    /**
     * 输入支付密码PopupWindow
     */
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public void showArriveWindow() {
        // Builds the pay password popup without showing it; the caller calls showAtLocation. Its
        // size is screen width minus 150, by 59% of that, e.g. 1080 gives 930 × 548.
        View contentView = LayoutInflater.from(this).inflate(R.layout.old_pop_pay_password, null);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setHeight((int) ((NewbieGuide.ScreenUtils.getScreenWidth(this) - 150) * 0.59));
        popupWindow.setWidth(NewbieGuide.ScreenUtils.getScreenWidth(this) - 150);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        // The window is dimmed to alpha 0.5 now, and the dismiss listener restores it.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        pwd_six = (PasswordViewTwo) contentView.findViewById(R.id.pwd_six);
        // Finishing the input sends the password to checkPayPassword.
        pwd_six.setOnInputFinishListener(new PasswordViewTwo.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                checkPayPassword(password);
            }
        });
        iv_close = (ImageView) contentView.findViewById(R.id.ivCancel);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                closepopupwindone();
            }
        });
    }

    /**
     * Dismisses and drops the password popup. The dismiss listener also restores alpha, so both
     * paths leave the window at 1.
     */
    protected void closepopupwindone() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1f;
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * While the success popup is showing, every touch on the activity window is swallowed, so the
     * order screen cannot be used. The popup's own views still get touches in their own window.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (popupWindow1 != null && popupWindow1.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 支付成功PopupWindow
     */
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public void showSuccessWindow() {
        // Builds the success popup, which the caller must show. Dismissing it by any path finishes
        // this activity.
        View contentView = LayoutInflater.from(this).inflate(R.layout.old_pop_pay_success, null);
        popupWindow1 = new PopupWindow(contentView);
        popupWindow1.setHeight((int) ((NewbieGuide.ScreenUtils.getScreenWidth(this) - 150) * 0.59));
        popupWindow1.setWidth(NewbieGuide.ScreenUtils.getScreenWidth(this) - 150);
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                finish();
            }
        });
        // Closing first finishes this activity through the dismiss listener; the next screen is
        // then started.
        contentView.findViewById(R.id.ll_tou_time).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closepopupwindtwo();
                Intent intent = new Intent(OrderFirmActivity.this, IntegralShopActivity.class);
                startActivity(intent);
            }
        });
        // Not focusable and not outside-touchable, so taps outside do not dismiss it; only its
        // close and shortcut views end it.
        popupWindow1.setFocusable(false);
        popupWindow1.setOutsideTouchable(false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.ivCancel);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                closepopupwindtwo();
            }
        });
    }

    /**
     * Counterpart of closepopupwindone for popupWindow1. Its dismiss also triggers the finish in
     * the listener.
     */
    protected void closepopupwindtwo() {
        if (popupWindow1 != null && popupWindow1.isShowing()) {
            popupWindow1.dismiss();
            popupWindow1 = null;
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1f;
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 支付时密码验证
     */
    public void checkPayPassword(String payPassword) {
        // Verifies the pay password. Only on success is the beans-only order submitted, with
        // chooseTwoType 0, so the callback shows success instead of starting a payment. A failure
        // shows the server's message and leaves the popup open.
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.coffeeshop.example/user/checkPayPassword");
        httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
        // 支付密码
        httpClient.addParams("payPassword", payPassword);
        httpClient.send2(new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object bean) {
                chooseTwoType = 0;
                findAddOrder(1);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(OrderFirmActivity.this, httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holder for the product response; mymethod and the click branches read everything through
     * rows.
     */
    class Info {
        OrderPayiInfo rows;
    }

    class InfoTwo {
        InfoRows rows;
    }

    public class InfoRows implements Serializable {
        private static final long serialVersionUID = 1L;
        public String orderNumber;
        public int payStatus;
        public String status;

    }

    /**
     * Fields copied one-to-one into PayReq in findWXPayAppParam.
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
     * Tolerates the IllegalArgumentException that dismiss throws when the dialog's window is no
     * longer attached.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses one ProgressDialog. The custom layout is set after show(), because showing first
     * installs the dialog's own content, which would replace one set earlier. The message view is
     * then looked up in that layout.
     */
    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.show();
        progressDialog.getWindow().setContentView(R.layout.old_progress_dialog);
        // Fixed pixel size from dimension resources.
        int width = getResources().getDimensionPixelSize(R.dimen.popup_width); // 宽度
        int height = getResources().getDimensionPixelSize(R.dimen.popup_height); // 高度
        progressDialog.getWindow().setLayout(width, height);

        try {
            TextView msgTV = (TextView) progressDialog.findViewById(R.id.txt_message);
            if (msgTV != null) {
                msgTV.setText(msg);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shape serialized as shopListStr for the product request: a shop id with its product ids.
     */
    static class CreateShopCarInfo {
        public int shopId;
        public List<ProductList> productList = new ArrayList<>();

        public static class ProductList {
            public int productId;
        }
    }

    /**
     * Shape of each entry in the cart JSON extra; productIdStr is a comma-separated list of ids.
     */
    class FromShopCarInfo {
        public int shopId;
        public String productIdStr;
    }
}
