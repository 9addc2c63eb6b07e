/*
 * Shows a training-course booking screen: the user enters a head count, sees the deposit and the
 * balance, picks Alipay or WeChat, and pays the deposit. Tapping the count button creates an order
 * on the server. The returned order number is kept and used to fetch payment parameters for the
 * chosen method. Alipay results come back as a message to the handler, and the other path is a
 * locally registered "success" broadcast. Both open SuccessTrainActivity with request code 137,
 * and a RESULT_OK reply closes this screen with RESULT_OK too. The enabled state of the two
 * check-mark images is the shared record of which payment method is chosen.
 */
package com.zalvania.toutime.business.course.train.reserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.course.train.success_pay.SuccessTrainActivity;
import com.zalvania.toutime.business.pay.PayPresenter;
import com.zalvania.toutime.custom.adapter.MyTextWatcher;
import com.zalvania.toutime.entity.CourseTrainEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.AlipayUtils;
import com.zalvania.toutime.utils.PermissionUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 培训预定订单
 */
public class CourseReserveActivity extends BaseActivity<CourseReservePresenter> implements CourseReserveView {

    private RelativeLayout rlAlipay;
    private RelativeLayout rlWechart;
    private TextView tvCount;
    /**
     * Exactly one of ivRights1 and ivRights2 is enabled, as set in initData and onClick. Enabled
     * ivRights1 means Alipay and enabled ivRights2 means WeChat. Both onClick and the order
     * response read this state.
     */
    private ImageView ivRights1;
    private ImageView ivRights2;
    private CourseTrainEntity courseTrainEntity;
    private TextView tvType;
    private EditText etNum;
    private TextView tvEarnestMoney;
    private TextView tvLastMoney;
    /**
     * Holds the order number returned by addOrderCourse, whichever payment method is chosen. It is
     * reused for the payment lookups and passed on to SuccessTrainActivity.
     */
    private String alipayParams;
    private TextView tvAdvitise;

    /**
     * Passes the course in the "courseTrainEntity" extra, which initData reads back with
     * getSerializableExtra.
     */
    public static void startThisActivity(Context context, CourseTrainEntity courseTrainEntity) {
        Intent intent = new Intent(context, CourseReserveActivity.class);
        intent.putExtra("courseTrainEntity", courseTrainEntity);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_reserve);
        tvAdvitise = (TextView) findViewById(R.id.tvAdvitise);
        rlAlipay = (RelativeLayout) findViewById(R.id.rlAlipay);
        ivRights1 = (ImageView) findViewById(R.id.ivRights1);
        rlWechart = (RelativeLayout) findViewById(R.id.rlWechart);
        ivRights2 = (ImageView) findViewById(R.id.ivRights2);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvType = (TextView) findViewById(R.id.tvSelectType);
        etNum = (EditText) findViewById(R.id.etNum);
        tvEarnestMoney = (TextView) findViewById(R.id.tvEarnestMoney);
        tvLastMoney = (TextView) findViewById(R.id.tvLastMoney);
        tvCount.setOnClickListener(this);
        rlWechart.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("培训预定订单");
    }

    @Override
    protected void initData() {
        courseTrainEntity = (CourseTrainEntity) getIntent().getSerializableExtra("courseTrainEntity");
        // Alipay is the preselected payment choice before any tap.
        ivRights1.setVisibility(View.VISIBLE);
        ivRights2.setVisibility(View.INVISIBLE);
        ivRights1.setEnabled(true);
        ivRights2.setEnabled(false);
        if (courseTrainEntity != null) {
            tvType.setText(courseTrainEntity.courseName);
        }
        // Recomputes both stages on each edit: deposit = count × minMoney, and balance = count ×
        // maxMoney − deposit. For example, with count 3, minMoney "100" and maxMoney "500", the
        // deposit shows 300 and the balance 1500 − 300 = 1200. "#.#" keeps at most one decimal and
        // drops a trailing .0. Clearing the field leaves the previous amounts and lastMoney
        // unchanged.
        etNum.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etNum.getText().toString()) && courseTrainEntity != null) {
                    tvEarnestMoney.setText("阶段1：定金，¥" + new DecimalFormat("#.#").format(Float.valueOf(etNum.getText().toString().trim()) * Float.valueOf(courseTrainEntity.minMoney)));
                    tvLastMoney.setText("阶段2：尾款，¥" + new DecimalFormat("#.#").format(Float.valueOf(etNum.getText().toString().trim()) * Float.valueOf(courseTrainEntity.maxMoney) - Float.valueOf(etNum.getText().toString().trim()) * Float.valueOf(courseTrainEntity.minMoney)));
                    // The balance is kept as a number as well as text, so that both success paths
                    // can forward it to SuccessTrainActivity.
                    lastMoney = Float.valueOf(etNum.getText().toString().trim()) * Float.valueOf(courseTrainEntity.maxMoney) - Float.valueOf(etNum.getText().toString().trim()) * Float.valueOf(courseTrainEntity.minMoney);
                }
            }
        });
        // The receiver for this action opens the success page with the stored order number.
        IntentFilter filter = new IntentFilter("success");
        // RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to broadcasts from within
        // this app. Older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData, so the receiver does not outlive the activity.
        unregisterReceiver(broadcastReceiver);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts the success page for a result with request code 137, which onActivityResult
            // matches. It passes the order number, the balance and the course id as strings.
            SuccessTrainActivity.startThisActivity(137, CourseReserveActivity.this, 2,alipayParams.trim(), lastMoney+"",courseTrainEntity.courseId+"");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlAlipay:
                ivRights1.setVisibility(View.VISIBLE);
                ivRights2.setVisibility(View.INVISIBLE);
                ivRights1.setEnabled(true);
                ivRights2.setEnabled(false);
                break;
            case R.id.rlWechart:
                ivRights1.setVisibility(View.INVISIBLE);
                ivRights2.setVisibility(View.VISIBLE);
                ivRights2.setEnabled(true);
                ivRights1.setEnabled(false);
                break;
            case R.id.tvCount:
                // Ordering needs a head count. For WeChat, the app must also be installed before
                // any order is created.
                if (TextUtils.isEmpty(etNum.getText().toString().trim())) {
                    Toast.makeText(this, "请输入学员人数", Toast.LENGTH_SHORT).show();
                } else {
                    if (ivRights1.isEnabled()) {//支付宝
                        addOrderCourse(1);
                    } else {//微信
                        PayPresenter payPresenter = new PayPresenter();
                        payPresenter.setContext(CourseReserveActivity.this);
                        if (payPresenter.isWeixinAvilible()) {
                            addOrderCourse(2);
                        } else {
                            Toast.makeText(this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Receives Alipay results, because findAlipayParam hands this handler to AlipayUtils. The
     * handler is created along with the activity and is bound to that thread's looper, so it may
     * update views. Message -2 only closes the screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    finish();
                    break;
                case 7:
                    // Message 7 carries the result map, which is wrapped in PayResult to read its
                    // status.
                    PermissionUtil.PayResult payResult = new PermissionUtil.PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(CourseReserveActivity.this, SuccessTrainActivity.class);
                        intent.putExtra("payType", SuccessTrainActivity.PAY_TYPE_EARNEST);
                        intent.putExtra("lastMoney", lastMoney + "");
                        if (courseTrainEntity != null) {
                            intent.putExtra("courseId", courseTrainEntity.courseId + "");
                        }
                        intent.putExtra("orderNumber",alipayParams.trim());
                        // Request code 137 lets onActivityResult close this screen when the
                        // success page replies RESULT_OK.
                        startActivityForResult(intent,137);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(CourseReserveActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            // A pending result closes the screen. Any other status only shows a
                            // toast and leaves the screen open, so the user can tap again.
                            finish();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(CourseReserveActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };
    private IWXAPI api;
    /**
     * Balance still owed after the deposit. Only the count watcher writes it, so it stays 0 until
     * a count is typed.
     */
    float lastMoney;
    /**
     * 生成订单接口
     */
    public void addOrderCourse(final int type) {
        // An order needs a logged-in user, because userId is read from the stored user info.
        if (UserInfoEntity.getUserInfo() == null) {
            Toast.makeText(this, "你还没登录哦~", Toast.LENGTH_SHORT).show();
        } else {
            HttpClient httpClient = new HttpClient();
            httpClient.setUrl("http://api.shop.example/order/addOrderCourse");
            httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
            httpClient.addParams("payType", type + "");//1支付宝2微信
            if (courseTrainEntity != null) {
                httpClient.addParams("courseId", courseTrainEntity.courseId + "");
            }
            // Course time and address are sent empty, with address id "0".
            httpClient.addParams("courseTime", "");
            httpClient.addParams("courseAddress", "");
            httpClient.addParams("courseTimeAddressId", "0");
            httpClient.addParams("personNum", etNum.getText().toString().trim());
            httpClient.addParams("orderType", "1");
            // The response body is the order number. The payment lookup that follows depends on
            // the check-marks when the response arrives, not when the button was tapped.
            httpClient.send2(new HttpCallBack2<String>() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, String rows) {
                    // Stored even when empty; only a non-empty value continues to a payment
                    // lookup.
                    alipayParams = rows;
                    if (!TextUtils.isEmpty(rows)) {
                        if (ivRights1.isEnabled()) {//支付宝
                            findAlipayParam(rows.trim());
                        } else if (ivRights2.isEnabled()) {
                            findWXPayAppParam(rows.trim());
                        }
                    } else {
                        Toast.makeText(CourseReserveActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 获取支付宝支付参数
     */
    public void findAlipayParam(String orderNumber) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.shop.example/order/findAlipayParam");
        httpClient.addParams("orderNumber", orderNumber);
        // Asks for the Alipay order string for this order number. AlipayUtils then starts the
        // payment and reports back through handler.
        httpClient.addParams("type", "3");
        httpClient.send2(new HttpCallBack2<String>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, String rows) {
                // A null body ends the flow silently, with no message to the user.
                if (rows != null) {
                    AlipayUtils utils = new AlipayUtils(CourseReserveActivity.this, handler);
                    utils.pay(rows.trim());
                }
            }
        });
    }

    /**
     * 获取微信支付的参数
     */
    public void findWXPayAppParam(String orderNumber) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://api.shop.example/order/findWXPayAppParam");
        httpClient.addParams("orderNumber", orderNumber);
        httpClient.addParams("type", "3");
        httpClient.send2(new HttpCallBack2<WeixinPayInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, WeixinPayInfo weixinPayInfo) {
                if (weixinPayInfo != null) {
                    // The SDK object is created and the app is registered on every response, just
                    // before the request is sent.
                    api = WXAPIFactory.createWXAPI(CourseReserveActivity.this, "WECHAT_APP_ID_PLACEHOLDER");
                    api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
                    // Checks installation again, this time through the SDK, separately from the
                    // PayPresenter check in onClick.
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(CourseReserveActivity.this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
                    } else {
                        PayReq req = new PayReq();
                        req.appId = weixinPayInfo.appid;
                        req.partnerId = weixinPayInfo.partnerid;
                        req.prepayId = weixinPayInfo.prepayid;
                        // The package value is the fixed "Sign=WXPay" string that WeChat app
                        // payment expects. The other fields are copied from the server response.
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = weixinPayInfo.noncestr;
                        req.timeStamp = weixinPayInfo.timestamp;
                        req.sign = weixinPayInfo.sign;
                        api.sendReq(req);
                    }
                }
            }
        });
    }

    /**
     * 获取微信支付参数的json实体类
     */
    public class WeixinPayInfo implements Serializable {
        public String prepayid;
        public String partnerid;
        public String timestamp;
        public String noncestr;
        public String sign;
        public String appid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 137 closes this screen, and it passes RESULT_OK on to
        // the screen that opened it.
        if(requestCode == 137 &&resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
