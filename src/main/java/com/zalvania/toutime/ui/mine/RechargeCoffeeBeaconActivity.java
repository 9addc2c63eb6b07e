/*
 * Runs the coffee-bean recharge screen. The user enters an amount and picks one of two payment
 * options in a popup. A chain of background requests follows, and every reply comes back through
 * handleMessage keyed by message code: confirming creates an order (1000), and its order number is
 * used to fetch Alipay parameters (100) or WeChat parameters (101) before the matching SDK is
 * called. Success is shown in a second popup when the Alipay result (7) carries status 9000 or
 * when a "success" broadcast arrives. The payment choice outlives its popup because it is stored
 * as the enabled state of iv_rights1, which handleMessage reads later.
 */
package com.zalvania.toutime.ui.mine;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.alipay.Alipay;
import com.zalvania.alipay.PayResult;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.TouTimeHeadImageInfo;
import com.zalvania.toutime.business.web.WebViewActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.IsInstallWechatAndQQ;
import com.zalvania.toutime.util.PullDownToBigUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RechargeCoffeeBeaconActivity extends BaseActivity {
    private ImageButton ibt_back;
    private TextView head_title;
    private TextView head_right;
    private TextView tv_to_you_money;
    private TextView tv_my_money;
    private Button tv_recharge_soon;
    private EditText et_money;
    /**
     * popupWindow is the success popup and popupWindow1 the payment-type popup; each is rebuilt on
     * every show and set to null by its close method.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupWindow1;
    /**
     * The two check marks double as the payment choice: exactly one is enabled at a time,
     * iv_rights1 meaning type "1" (Alipay path) and iv_rights2 meaning type "2" (WeChat path).
     */
    private ImageView iv_rights1;
    private ImageView iv_rights2;
    /**
     * Bonus bean count taken from the latest order reply's total. It is only ever assigned there,
     * so it carries over until the next order reply arrives.
     */
    private int otherBean;
    private DisplayImageOptions options;
    private ScrollView sv_my_coffee;
    private ImageView iv_coffee_top;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_my_coffee_beacn);
        ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        head_title = (TextView) findViewById(R.id.head_title);
        head_right = (TextView) findViewById(R.id.head_right);
        tv_to_you_money = (TextView) findViewById(R.id.tv_to_you_money);
        tv_my_money = (TextView) findViewById(R.id.tv_my_money);
        tv_recharge_soon = (Button) findViewById(R.id.tv_recharge_soon);
        et_money = (EditText) findViewById(R.id.et_money);
        sv_my_coffee = (ScrollView) findViewById(R.id.sv_my_coffee);
        iv_coffee_top = (ImageView) findViewById(R.id.iv_coffee_top);
    }

    @Override
    protected void initData() {
        head_title.setTextColor(getResources().getColor(R.color.black));
        head_title.setText(R.string.my_coffee_beacon);
        ibt_back.setImageResource(R.drawable.ic_back);
        ibt_back.setVisibility(View.VISIBLE);
        head_right.setTextColor(getResources().getColor(R.color.black));
        head_right.setText("收支明细");
        head_right.setOnClickListener(this);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_recharge) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_recharge)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_recharge) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .build();

        // The banner request runs on the thread pool; its image arrives later as message 1005.
        findOtherBannerList();
        PullDownToBigUtils.ToBigImage(this, iv_coffee_top, sv_my_coffee);

        // The receiver reacts to broadcasts with the action "success" (on Android 13+ only this
        // app's). It is unregistered
        // in onDestroy, so the two calls must stay paired, or unregisterReceiver throws
        // IllegalArgumentException.
        IntentFilter filter = new IntentFilter("success");//过滤器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);//注册
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context arg0, Intent arg1) {

            // showSuccessWindow must run first because it creates popupWindow; the new window is
            // then shown centred over the recharge button.
            showSuccessWindow();
            popupWindow.showAtLocation(tv_recharge_soon, Gravity.CENTER, 0, 0);
        }
    };

    @Override
    protected void registerListener() {
        ibt_back.setOnClickListener(this);
        tv_recharge_soon.setOnClickListener(this);
        findViewById(R.id.tv_recharge_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishActivity();
                break;
            case R.id.tv_recharge_soon:
                // Only emptiness is checked here, so any non-empty text, "0" included, opens the
                // payment popup and is later sent unchanged as payMoney.
                if (TextUtils.isEmpty(et_money.getText().toString())) {
                    showToast("请输入充值金额");
                } else {
                    showArriveWindow();
                    popupWindow1.showAtLocation(tv_recharge_soon, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.tv_recharge_code:
                // Request code 1000 is matched in onActivityResult and is separate from the
                // message code 1000 used in handleMessage.
                Intent intent = new Intent(this, RedeemCodeActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.head_right:
                // The ledger URL is userDouConsume with the userId appended directly; no separator
                // is added here.
                WebViewActivity.startThisActivity(this, "收支明细", true, HttpConstant.userDouConsume + mUserInfo.userId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // A RESULT_OK from the redeem-code screen closes this screen too; any other result or
        // request code leaves it open.
        if (arg0 == 1000 & arg1 == RESULT_OK) {
            finishActivity();
        }
    }

    /**
     * 获取顶部横幅图片
     */
    public void findOtherBannerList() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("type", "4"));
        ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findOtherBannerList, pairs, 1005));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000://生成订单号
                // Here rows holds the new order number. The payment popup is closed first, but
                // iv_rights1 still references its view, so the choice made in the popup can still
                // be read to pick the Alipay or WeChat request.
                MyInfo mInfo = gson.fromJson(msg.obj.toString(), MyInfo.class);
                if (mInfo != null) {
                    if (mInfo.rows != null) {
                        closepopupwindtwo();
                        if (iv_rights1.isEnabled()) {
                            findAlipayParam(mInfo.rows.trim());
                        } else {
                            findWXPayAppParam(mInfo.rows.trim());
                        }
                    }
                    // otherBean is updated whenever the reply parses, even when rows is null, so
                    // the success popup shows the bonus for the most recent order.
                    otherBean = mInfo.total;
                }
                break;
            case 100://支付宝支付
                // The same MyInfo shape is reused. This time rows is the payment string, which is
                // trimmed and passed to Alipay.pay together with this handler.
                MyInfo myInfo = gson.fromJson(msg.obj.toString(), MyInfo.class);
                if (myInfo != null) {
                    if (myInfo.rows != null) {
                        Alipay alipay = new Alipay(this, handler);
                        alipay.pay(myInfo.rows.trim());
                    }
                }
                break;
            case 101:// 微信支付
                WeixinInfo myInfo1 = gson.fromJson(msg.obj.toString(), WeixinInfo.class);
                if (myInfo1 != null) {
                    if (myInfo1.rows != null) {
                        // The appid returned by the server is used both to create the API object
                        // and to register the app before the request is sent.
                        IWXAPI api = WXAPIFactory.createWXAPI(this, myInfo1.rows.appid);
                        api.registerApp(myInfo1.rows.appid);
                        // isWXAppInstalled gives the second install check. The first runs in the confirm
                        // button before any order is created.
                        if (api.isWXAppInstalled()) {
                            PayReq payReq = new PayReq();
                            payReq.appId = myInfo1.rows.appid;
                            payReq.partnerId = myInfo1.rows.partnerid;
                            payReq.prepayId = myInfo1.rows.prepayid;
                            // "Sign=WXPay" is the fixed package value that WeChat's app payment
                            // request expects; the other fields are copied unchanged from the
                            // server reply.
                            payReq.packageValue = "Sign=WXPay";
                            payReq.nonceStr = myInfo1.rows.noncestr;
                            payReq.timeStamp = myInfo1.rows.timestamp;
                            payReq.sign = myInfo1.rows.sign;
                            api.sendReq(payReq);
                        } else {
                            Toast.makeText(this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 7:
                // msg.obj is cast unchecked to Map<String, String>. An object of any other type
                // throws ClassCastException at this line.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatu = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatu, "9000")) {
                    showSuccessWindow();
                    popupWindow.showAtLocation(tv_recharge_soon, Gravity.CENTER, 0, 0);
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatu, "8000")) {
                        Toast.makeText(RechargeCoffeeBeaconActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(RechargeCoffeeBeaconActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                }
                break;

            case 1005://顶部横幅图片
                InfoTwo infoTwo = gson.fromJson(msg.obj.toString(), InfoTwo.class);
                if (infoTwo != null && infoTwo.rows != null && !infoTwo.rows.isEmpty()) {
                    // Only the first banner is used. A missing or empty list leaves iv_coffee_top
                    // as it was.
                    MyApplication.iLoader.displayImage(infoTwo.rows.get(0).bannerLogo, iv_coffee_top, options);
                }
                break;
        }
        // Every message, whether handled above or not, is also passed to BaseActivity's
        // handleMessage, and that result is returned.
        return super.handleMessage(msg);
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showArriveWindow() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_pay_type, null);
        popupWindow1 = new PopupWindow(inflate);
        // Size example: on a 1080-pixel-wide screen the width is 930 and the height is (int)(930 ×
        // 0.59) = 548. Shown centred, this leaves 75 pixels on each side.
        popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
        popupWindow1.setWidth(ScreenUtils.getScreenWidth(this) - 150);
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1f;
                getWindow().setAttributes(wl);
            }
        });
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setTouchable(true);
        // Dims the activity to half opacity while the popup is up. Both onDismiss and
        // closepopupwindtwo set it back to 1.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.5f;
        getWindow().setAttributes(wl);
        RelativeLayout rl_one = (RelativeLayout) inflate.findViewById(R.id.rl_one);
        RelativeLayout rl_two = (RelativeLayout) inflate.findViewById(R.id.rl_two);
        // Each opening resets the choice to option one, whatever was chosen last time.
        iv_rights1 = (ImageView) inflate.findViewById(R.id.iv_rights1);
        iv_rights1.setVisibility(View.VISIBLE);
        iv_rights1.setEnabled(true);
        iv_rights2 = (ImageView) inflate.findViewById(R.id.iv_rights2);
        iv_rights2.setVisibility(View.GONE);
        iv_rights2.setEnabled(false);
        TextView tv_conform = (TextView) inflate.findViewById(R.id.tv_conform);
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        rl_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_rights1.setVisibility(View.VISIBLE);
                iv_rights1.setEnabled(true);
                iv_rights2.setVisibility(View.GONE);
                iv_rights2.setEnabled(false);
            }
        });
        rl_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_rights1.setVisibility(View.GONE);
                iv_rights1.setEnabled(false);
                iv_rights2.setVisibility(View.VISIBLE);
                iv_rights2.setEnabled(true);
            }
        });
        tv_conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option one creates an order of type "1" at once. Option two first checks that
                // WeChat is installed and creates no order if it is not.
                if (iv_rights1.isEnabled()) {
                    createOrderWallet("1");
                } else {
                    if (!IsInstallWechatAndQQ.isWeixinAvilible(RechargeCoffeeBeaconActivity.this)) {
                        Toast.makeText(RechargeCoffeeBeaconActivity.this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
                    } else {
                        createOrderWallet("2");
                    }
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                closepopupwindtwo();
            }
        });
    }

    /**
     * Dismisses and drops the payment popup only if it is showing. It is called from the close
     * icon and when the order reply arrives; a repeat call does nothing because the field is then
     * null.
     */
    protected void closepopupwindtwo() {
        if (popupWindow1 != null && popupWindow1.isShowing()) {
            popupWindow1.dismiss();
            popupWindow1 = null;
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.alpha = 1f;
            getWindow().setAttributes(wl);
        }
    }

    /**
     * 创建订单
     *
     * @param type 支付方式
     */
    public void createOrderWallet(String type) {
        // userId and payType are added before the amount check. On an empty amount the list is
        // discarded and no request is sent.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
        pairs.add(new BasicNameValuePair("payType", type));
        if (TextUtils.isEmpty(et_money.getText().toString())) {
            showToast("请输入充值金额");
        } else {
            pairs.add(new BasicNameValuePair("payMoney", et_money.getText().toString()));
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.createOrderWallet, pairs, 1000));
        }
    }

    /**
     * 支付宝支付
     *
     * @param orderNumber 订单号
     */
    public void findAlipayParam(String orderNumber) {
        // Both parameter requests send the order number with type "1". Only the endpoint and the
        // reply code differ: 100 here, 101 for WeChat.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("orderNumber", orderNumber));
        pairs.add(new BasicNameValuePair("type", "1"));
        ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findAlipayParam, pairs, 100));
    }

    /**
     * 微信支付
     *
     * @param orderNumber 订单号
     */
    public void findWXPayAppParam(String orderNumber) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("orderNumber", orderNumber));
        pairs.add(new BasicNameValuePair("type", "1"));
        ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findWXPayAppParam, pairs, 101));
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showSuccessWindow() {
        // Uses the same size and half-opacity dimming as the payment popup, so the arithmetic
        // example given there applies here too.
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_recharge_success, null);
        popupWindow = new PopupWindow(inflate);
        popupWindow.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
        popupWindow.setWidth(ScreenUtils.getScreenWidth(this) - 150);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.5f;
        getWindow().setAttributes(wl);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1f;
                getWindow().setAttributes(wl);
            }
        });

        TextView tv_tou_time = (TextView) inflate.findViewById(R.id.tv_tou_time);
        TextView tv_other_time = (TextView) inflate.findViewById(R.id.tv_other_time);
        // The amount is read from the input field at display time, not taken from the value sent
        // with the order.
        tv_tou_time.setText("获得" + et_money.getText().toString() + "粒咖啡豆");
        // A bonus of zero or less hides the extra line entirely.
        if (otherBean <= 0) {
            tv_other_time.setVisibility(View.GONE);
        } else {
            tv_other_time.setVisibility(View.VISIBLE);
            tv_other_time.setText("“偷时”额外送您" + otherBean + "粒咖啡豆");
        }
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closing goes through closepopupwindone, which also nulls popupWindow so the next
                // success event builds a fresh window.
                closepopupwindone();
            }
        });
    }

    /**
     * Mirrors closepopupwindtwo for the success popup. It acts only while the popup is showing and
     * is a no-op once the field is null.
     */
    protected void closepopupwindone() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.alpha = 1f;
            getWindow().setAttributes(wl);
        }
    }

    /**
     * Gson fills these fields by name. rows is the order number in reply 1000 and the payment
     * string in reply 100; total is read only from reply 1000.
     */
    class MyInfo {
        int total;
        String rows;
    }

    class WeixinInfo {
        /**
         * rows is a nested object carrying the fields of the WeChat payment request.
         */
        WeixinPayInfo rows;
    }

    class InfoTwo {
        /**
         * Banner rows for the header image; handleMessage reads bannerLogo from the first entry
         * only.
         */
        List<TouTimeHeadImageInfo> rows;
    }

    /**
     * Each field is copied one-to-one into PayReq in handleMessage case 101. timestamp stays a
     * String because PayReq.timeStamp is a String.
     */
    public class WeixinPayInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String appid;
        public String sign;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
    }
}
