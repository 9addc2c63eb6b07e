/*
 * Takes payment for a course training order for a given number of people, letting the user choose
 * Alipay or WeChat. initData works out the total from the intent's "num" and the course's
 * maxMoney, and the enabled flags of the two check icons record which method is selected. Tapping
 * confirm creates the order through addOrderCourse. The returned order number is kept in infoThree
 * and passed to findAlipayParam or findWXPayAppParam, which fetch the parameters and hand them to
 * the payment SDK. Success arrives through the handler's Alipay result or a "success" broadcast;
 * both open SuccessTrainActivity with request code 134, and when it returns RESULT_OK this screen
 * also finishes with RESULT_OK.
 */
package com.zalvania.toutime.business.course.train.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.course.train.success_pay.SuccessTrainActivity;
import com.zalvania.toutime.business.pay.PayPresenter;
import com.zalvania.toutime.entity.CourseTrainEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.AlipayUtils;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.PermissionUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.Map;

public class ToPayOtherMoney2Activity extends BaseActivity {

    /**
     * 支付金额
     */
    private TextView tv_money;

    /**
     * 支付宝布局
     */
    private RelativeLayout rl_pay_zhifubao;

    /**
     * Check mark on the Alipay row. onClick and the order callback read its enabled flag, not its
     * visibility, to tell that Alipay is selected.
     */
    private ImageView iv_rights1;

    /**
     * 微信布局
     */
    private RelativeLayout rl_pay_weixin;

    /**
     * Check mark on the WeChat row. It is enabled only while WeChat is the selected method.
     */
    private ImageView iv_rights2;

    /**
     * 去支付
     */
    private TextView tv_sure;
    /**
     * Course details passed in under "CourseTrainInfo". Its maxMoney is the price per person.
     */
    private CourseTrainEntity trainInfo;
    /**
     * Number of people as a string, from the "num" extra. It is sent again as personNum when the
     * order is created.
     */
    private String num;
    /**
     * Total in yuan. It stays 0 when either the count or the course is missing.
     */
    private int money;

    @Override
    protected void initView() {
        setContentView(R.layout.old_activity_train_to_pay);
        tv_money = (TextView) findViewById(R.id.tv_money);
        rl_pay_zhifubao = (RelativeLayout) findViewById(R.id.rlPayAliPay);
        iv_rights1 = (ImageView) findViewById(R.id.iv_rights1);
        rl_pay_weixin = (RelativeLayout) findViewById(R.id.rlPayWechat);
        iv_rights2 = (ImageView) findViewById(R.id.iv_rights2);
        tv_sure = (TextView) findViewById(R.id.tvSure);
        // All three views send their clicks to onClick below, which tells them apart by view id.
        tv_sure.setOnClickListener(this);
        rl_pay_weixin.setOnClickListener(this);
        rl_pay_zhifubao.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        trainInfo = (CourseTrainEntity) getIntent().getSerializableExtra("CourseTrainInfo");
        num = getIntent().getStringExtra("num");
        if (num != null && trainInfo != null) {
            // Both strings must parse as integers, or Integer.valueOf throws. Example: num "3" and
            // maxMoney "200" give money 600.
            money = Integer.valueOf(getIntent().getStringExtra("num")) * Integer.valueOf(trainInfo.maxMoney);
        }
        // Shows the sentence with the substring money + "元" drawn in the highlight colour; for 600
        // that is "600元".
        NewbieGuide.BigAndSmallText.setTextViewFormatString(tv_money, "需要支付金额 " + money + "元 请选择以下支付方式", money + "元", getResources().getColor(R.color.first_page_text_size), 1.0f, true);
        // Alipay starts as the selected method, so a tap on confirm without choosing still pays by
        // Alipay.
        iv_rights1.setVisibility(View.VISIBLE);
        iv_rights2.setVisibility(View.INVISIBLE);
        iv_rights1.setEnabled(true);
        iv_rights2.setEnabled(false);
        // On API 33 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this
        // receiver; older versions register without the flag.
        IntentFilter filter = new IntentFilter("success");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    protected void initTitle() {
        setTitleName("培训支付");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData, so the receiver does not outlive the activity.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // payType 1 is sent for Alipay and 2 for WeChat. WeChat is first checked through
            // PayPresenter, and no order is created when it is unavailable.
            case R.id.tvSure://去支付
                if (iv_rights1.isEnabled()) {
                    addOrderCourse(1);
                } else {
                    PayPresenter payPresenter = new PayPresenter();
                    payPresenter.setContext(this);
                    if (!payPresenter.isWeixinAvilible()) {
                        Toast.makeText(this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    addOrderCourse(2);
                }
                break;
            // Selects Alipay: its mark is shown and enabled, and WeChat's is hidden and disabled.
            case R.id.rlPayAliPay:
                iv_rights1.setVisibility(View.VISIBLE);
                iv_rights2.setVisibility(View.INVISIBLE);
                iv_rights1.setEnabled(true);
                iv_rights2.setEnabled(false);
                break;
            // Selects WeChat, the mirror of the Alipay case.
            case R.id.rlPayWechat:
                iv_rights1.setVisibility(View.INVISIBLE);
                iv_rights2.setVisibility(View.VISIBLE);
                iv_rights2.setEnabled(true);
                iv_rights1.setEnabled(false);
                break;
            case R.id.ibt_back:
                finish();
                break;
        }
    }

    /**
     * Needs a logged-in user; otherwise it only shows a toast. The course, time, address and
     * person count come from the launching intent, and orderType is always "2". The method is read
     * again inside the callback, so a choice changed while the request is pending decides which
     * parameter request follows.
     */
    public void addOrderCourse(int type) {
        if (UserInfoEntity.getUserInfo() == null) {
            Toast.makeText(this, "你还没登录哦~", Toast.LENGTH_SHORT).show();
        } else {
            HttpClient httpClient = new HttpClient();
            httpClient.setUrl("http://user.shop.example/order/addOrderCourse");
            httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
            httpClient.addParams("payType", "" + type);
            httpClient.addParams("courseId", getIntent().getStringExtra("courseId"));
            httpClient.addParams("courseTime", getIntent().getStringExtra("courseTime"));
            httpClient.addParams("courseAddress", getIntent().getStringExtra("address"));
            httpClient.addParams("courseTimeAddressId", getIntent().getStringExtra("courseTimeAddressId"));
            httpClient.addParams("personNum", getIntent().getStringExtra("num"));
            httpClient.addParams("orderType", "2");
            httpClient.send2(new HttpCallBack2<String>() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, String info) {
                    // Kept in a field because the success paths of both the receiver and the
                    // handler need it later.
                    infoThree = info;
                    if (infoThree != null) {
                        if (iv_rights1.isEnabled()) {
                            findAlipayParam(infoThree.trim());
                        } else if (iv_rights2.isEnabled()) {
                            findWXPayAppParam(infoThree.trim());
                        }
                    } else {
                        Toast.makeText(ToPayOtherMoney2Activity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Requests the Alipay order string for an order number, with type "3". The trimmed response
     * goes to AlipayUtils together with the handler, whose case 7 handles a Map-based pay result.
     * A null response does nothing.
     */
    public void findAlipayParam(String orderNumber) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop.example/order/findAlipayParam");
        httpClient.addParams("orderNumber", orderNumber);
        httpClient.addParams("type", "3");
        httpClient.send2(new HttpCallBack2<String>() {
            @Override
            public void onSuccess(HttpClientEntity2 crs, String rows) {
                if (rows != null) {
                    AlipayUtils alipayUtils = new AlipayUtils(ToPayOtherMoney2Activity.this, handler);
                    alipayUtils.pay(rows.trim());
                }
            }
        });
    }

    /**
     * Order number returned by addOrderCourse. It is null until that request succeeds.
     */
    private String infoThree;
    private Object myInfo1;
    /**
     * Reacts to any "success" broadcast, whatever its extras, by opening the success screen for
     * the stored order number.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent received) {
            Intent intent = new Intent(ToPayOtherMoney2Activity.this, SuccessTrainActivity.class);
            intent.putExtra("orderNumber", infoThree.trim());
            intent.putExtra("payType", SuccessTrainActivity.PAY_TYPE_ALL);
            startActivityForResult(intent, 134);
        }
    };

    /**
     * Built while the activity is constructed on the main thread, so its messages run on the UI
     * thread and can touch views and start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7: {
                    PermissionUtil.PayResult payResult = new PermissionUtil.PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(ToPayOtherMoney2Activity.this, SuccessTrainActivity.class);
                        intent.putExtra("orderNumber", infoThree.trim());
                        intent.putExtra("payType", SuccessTrainActivity.PAY_TYPE_ALL);
                        startActivityForResult(intent, 134);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ToPayOtherMoney2Activity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            // A pending result closes the screen without showing the success page.
                            finish();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(ToPayOtherMoney2Activity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case -2://关闭回调
                    finish();
                    break;
            }
        }
    };


    /**
     * Requests the signed WeChat parameters for an order number, parsed into WeixinPayInfo. The
     * installation check runs again here before the PayReq is filled and sent. The outcome never
     * comes back through this method; this screen learns of success only through the "success"
     * broadcast.
     */
    public void findWXPayAppParam(String orderNumber) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop.example/order/findWXPayAppParam");
        httpClient.addParams("orderNumber", orderNumber);
        httpClient.addParams("type", "3");
        httpClient.send2(new HttpCallBack2<WeixinPayInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 crs, WeixinPayInfo rows) {
                if (rows != null) {
                    // The API object is created and registered with the app id before sendReq; the
                    // request is sent through this registered instance.
                    api = WXAPIFactory.createWXAPI(ToPayOtherMoney2Activity.this, "YOUR_WECHAT_APP_ID");
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(ToPayOtherMoney2Activity.this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
                    } else {
                        PayReq request = new PayReq();
                        request.appId = rows.appid;
                        request.partnerId = rows.partnerid;
                        request.prepayId = rows.prepayid;
                        // The only PayReq field not taken from the server response; it is the
                        // fixed literal "Sign=WXPay".
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = rows.noncestr;
                        request.timeStamp = rows.timestamp;
                        request.sign = rows.sign;
                        api.sendReq(request);
                    }
                }
            }
        });
    }

    /**
     * Created again on each successful WeChat parameter response.
     */
    private IWXAPI api;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 134 is the request code used by both success paths. Finishing with RESULT_OK passes
        // success back to whatever started this screen.
        if (requestCode == 134 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Signed WeChat payment fields returned by findWXPayAppParam. Each one is copied as it is into
     * the matching PayReq field.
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

}
