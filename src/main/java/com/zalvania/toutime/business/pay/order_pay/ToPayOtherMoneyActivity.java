/*
 * Lets the user pick a training time, then one of the places offered for that time, and pay the
 * remaining amount by Alipay or WeChat. initData reads the order number, amount and course id from
 * the launching intent, wires the two lists and asks the presenter for the times, which come back
 * through findCourseTimeListSuccess. The choices live in the IsSelect flags of the list entries,
 * and the payment method lives in which select icon is enabled. On confirm the choices go to the
 * presenter for pay parameters, which return here to start Alipay through PayPresenter or send a
 * WeChat PayReq; chargeMoneySuccess then opens the success screen.
 */
package com.zalvania.toutime.business.pay.order_pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ToPayAddressAdapter;
import com.zalvania.toutime.adapter.ToPayTimeAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.course.train.success_pay.SuccessTrainActivity;
import com.zalvania.toutime.business.pay.PayPresenter;
import com.zalvania.toutime.business.pay.PayView;
import com.zalvania.toutime.custom.view.ListViewMeasureHeight;
import com.zalvania.toutime.entity.WechatPayInfoEntity;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.AddressInfo;
import old.project.entity.CourseTimeInfo;

/**
 * Serves as both the PayView that receives the payment parameters and the ToPayOtherMoneyView that
 * receives the course time list.
 */
public class ToPayOtherMoneyActivity extends BaseActivity<ToPayOtherMoneyPresenter> implements PayView, ToPayOtherMoneyView {
    private ListViewMeasureHeight lvTime;
    private ListViewMeasureHeight lvAddress;
    private TextView tvMoney;
    private RelativeLayout rlPayAliPay;
    private ImageView ivSelectAliPay;
    private RelativeLayout rlPayWechat;
    private ImageView ivSelectWechat;
    private TextView tvSure;

    private ToPayTimeAdapter toPayTimeAdapter;
    private ToPayAddressAdapter toPayAddressAdapter;

    /**
     * Read once from the intent in initData, sent with each pay request and passed on to the
     * success screen.
     */
    private String orderNumber;

    /**
     * Holds every loaded time; at most one entry has IsSelect set, after a row click. addressList
     * always holds the places of the currently selected time, or nothing before any time is
     * picked.
     */
    private List<CourseTimeInfo> timeList = new ArrayList<>();
    private List<AddressInfo> addressList = new ArrayList<>();

    /**
     * These three are rebuilt from the IsSelect flags on every confirm click and stay empty
     * strings when nothing is selected.
     */
    private String courseTime;
    private String address;
    private String courseTimeAddressId;

    /**
     * Kept for the whole screen and given this activity as context in initView;
     * getAlipayParamSuccess uses it to start Alipay.
     */
    private PayPresenter payPresenter = new PayPresenter();

    @Override protected void initView() {
        setContentView(R.layout.activity_to_pay_other_money);
        lvTime = (ListViewMeasureHeight) findViewById(R.id.lvTime);
        lvAddress = (ListViewMeasureHeight) findViewById(R.id.lvAddress);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        rlPayAliPay = (RelativeLayout) findViewById(R.id.rlPayAliPay);
        ivSelectAliPay = (ImageView) findViewById(R.id.ivSelectAliPay);
        rlPayWechat = (RelativeLayout) findViewById(R.id.rlPayWechat);
        ivSelectWechat = (ImageView) findViewById(R.id.ivRights2);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvSure.setOnClickListener(this);
        rlPayWechat.setOnClickListener(this);
        rlPayAliPay.setOnClickListener(this);
        payPresenter.setContext(this);
    }

    @Override protected void initTitle() {
        useTitleBack();
        setTitleName("培训支付");
    }

    @Override protected void initData() {
        lvTime.setEnableOnMeasure(true);
        lvAddress.setEnableOnMeasure(true);
        orderNumber = getIntent().getStringExtra("orderNumber");
        // Shows the amount inside a sentence and formats the amount with its unit separately, e.g.
        // lastMoney "200" gives the highlighted part "200元".
        NewbieGuide.BigAndSmallText.setTextViewFormatString(tvMoney,
                "需要支付金额 " + getIntent().getStringExtra("lastMoney") + "元 请选择以下支付方式", getIntent().getStringExtra("lastMoney") + "元",
                getResources().getColor(R.color.first_page_text_size), 1f, true);
        // Alipay is the default method; onClick decides the method by whether ivSelectAliPay is
        // enabled, not by its visibility.
        ivSelectAliPay.setVisibility(View.VISIBLE);
        ivSelectWechat.setVisibility(View.INVISIBLE);
        ivSelectAliPay.setEnabled(true);
        ivSelectWechat.setEnabled(false);

        lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the clicked time and replaces addressList with that time's places,
                // leaving it empty when the time has no place list.
                for (int i = 0; i < timeList.size(); i++) {
                    if (i == position) {
                        timeList.get(i).IsSelect = true;
                        addressList.clear();
                        if (timeList.get(i).addressList != null) {
                            addressList.addAll(timeList.get(i).addressList);
                        }
                    }else{
                        timeList.get(i).IsSelect = false;
                    }
                }

                // The place entries are the time's own objects, so without this a place picked
                // earlier would still show as chosen. E.g. pick time 0 and place 1, switch to time
                // 1, then back to time 0: place 1 would still be marked.
                for (int i = 0; i < addressList.size(); i++) {
                    addressList.get(i).IsSelect = false;
                }

                toPayTimeAdapter.notifyDataSetChanged(timeList);
                toPayAddressAdapter.notifyDataSetChanged(addressList);
            }
        });

        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps single selection: the clicked place becomes the only one marked.
                for (int i = 0; i < addressList.size(); i++) {
                    if (i == position) {
                        addressList.get(i).IsSelect = true;
                    }else{
                        addressList.get(i).IsSelect = false;
                    }
                }
                toPayAddressAdapter.notifyDataSetChanged(addressList);
            }
        });

        // The adapters are created before the load request below, so findCourseTimeListSuccess can
        // always notify toPayTimeAdapter.
        toPayTimeAdapter = new ToPayTimeAdapter(this);
        lvTime.setAdapter(toPayTimeAdapter);
        toPayTimeAdapter.notifyDataSetChanged(timeList);

        toPayAddressAdapter = new ToPayAddressAdapter(this);
        lvAddress.setAdapter(toPayAddressAdapter);
        toPayAddressAdapter.notifyDataSetChanged(addressList);

        getPresenter().findCourseTimeList(this, getIntent().getStringExtra("courseId"));
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSure:
                // Reset first so values from an earlier click cannot be sent after the selection
                // has changed.
                courseTime = "";
                address = "";
                courseTimeAddressId = "";

                for (int i = 0; i < timeList.size(); i++) {
                    if (timeList.get(i).IsSelect) {
                        courseTime = timeList.get(i).courseTime;
                    }
                }

                for (int i = 0; i < addressList.size(); i++) {
                    if (addressList.get(i).IsSelect) {
                        address = addressList.get(i).address;
                        courseTimeAddressId = addressList.get(i).courseTimeAddressId;
                    }
                }
                if (TextUtils.isEmpty(courseTime)) {
                    Toast.makeText(this, "请选择培训时间", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(address) && TextUtils.isEmpty(courseTimeAddressId)){
                    Toast.makeText(this, "请选择培训地点", Toast.LENGTH_SHORT).show();
                }else {
                    if (ivSelectAliPay.isEnabled()) {
                        getPresenter().findAlipayParam(this, orderNumber,courseTime,address,courseTimeAddressId);
                    }else {
                        // A separate local PayPresenter, given this context, is used here only for
                        // the WeChat install check.
                        PayPresenter payPresenter = new PayPresenter();
                        payPresenter.setContext(this);
                        if (!payPresenter.isWeixinAvilible()) {
                            Toast.makeText(this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
                        }else {
                            getPresenter().findWXPayAppParam(this, orderNumber,courseTime,address,courseTimeAddressId);
                        }
                    }
                }
                break;
            // Each payment row shows its own icon, hides the other and enables only its own, so
            // exactly one method stays chosen.
            case R.id.rlPayAliPay:
                ivSelectAliPay.setVisibility(View.VISIBLE);
                ivSelectWechat.setVisibility(View.INVISIBLE);
                ivSelectAliPay.setEnabled(true);
                ivSelectWechat.setEnabled(false);
                break;
            case R.id.rlPayWechat:
                ivSelectAliPay.setVisibility(View.INVISIBLE);
                ivSelectWechat.setVisibility(View.VISIBLE);
                ivSelectWechat.setEnabled(true);
                ivSelectAliPay.setEnabled(false);
                break;
        }
    }

    /**
     * Appends rather than replaces, so each call adds to the list; a null result leaves it as it
     * was.
     */
    @Override public void findCourseTimeListSuccess(List<CourseTimeInfo> courseTimeInfos) {
        if (courseTimeInfos != null) {
            timeList.addAll(courseTimeInfos);
        }
        toPayTimeAdapter.notifyDataSetChanged();
    }

    @Override public void createPayOrderSuccess(int payType, String orderNumber, int otherNumber) {

    }

    /**
     * A null entity is ignored. The request is sent only if WeChat is installed; otherwise the user
     * sees the not-installed message.
     */
    @Override public void getWechatPayParamSuccess(WechatPayInfoEntity wechatPayInfoEntity) {
        if (wechatPayInfoEntity != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID"); //appid是微信开放平台为申请的app分配的appid
            api.registerApp("YOUR_WECHAT_APP_ID");
            if (!api.isWXAppInstalled()) {
                ToastUtils.showToast("未安装微信，请自行下载");
            }else {
                // The fields are copied unchanged from the server response because the server's
                // sign covers them; packageValue is the fixed value the WeChat SDK expects for app
                // payment.
                PayReq request = new PayReq();
                request.appId = wechatPayInfoEntity.appid;
                request.partnerId = wechatPayInfoEntity.partnerid;
                request.prepayId= wechatPayInfoEntity.prepayid;
                request.packageValue = "Sign=WXPay";
                request.nonceStr= wechatPayInfoEntity.noncestr;
                request.timeStamp= wechatPayInfoEntity.timestamp;
                request.sign= wechatPayInfoEntity.sign;
                api.sendReq(request);
            }
        }

    }

    /**
     * Receives the already trimmed Alipay string from the presenter and hands it to the field
     * PayPresenter with this activity.
     */
    @Override public void getAlipayParamSuccess(String aliPayInfo) {
        payPresenter.startAlipay(this, aliPayInfo);
    }

    @Override public void chargeMoneySuccess() {
        Intent intent = new Intent(this, SuccessTrainActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("payType", SuccessTrainActivity.PAY_TYPE_ALL);
        // When SuccessTrainActivity returns, onActivityResult closes this screen.
        startActivityForResult(intent, 101);
    }

    /**
     * Runs for any request code and result code, always reporting RESULT_OK to whoever opened this
     * screen.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }
}
