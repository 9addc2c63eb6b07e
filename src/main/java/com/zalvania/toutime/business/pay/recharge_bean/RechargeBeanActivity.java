/*
 * Lets the user type a coffee-bean amount, choose Alipay or WeChat Pay, pay, and have the locally
 * saved coin balance credited. initData fetches a header banner through RechargeBeanPresenter and
 * creates the PayPresenter. Paying chains createPayOrder, createPayOrderSuccess and the provider
 * parameter callbacks, then starts the provider, and it ends in chargeMoneySuccess. The activity
 * is registered on EventBus from initView until onDestroy, and closes itself when a recharge by
 * code reports success. The title's right text opens the income and expense page, and a second
 * button opens RechargeNumberActivity.
 */
package com.zalvania.toutime.business.pay.recharge_bean;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.pay.PayPresenter;
import com.zalvania.toutime.business.pay.PayView;
import com.zalvania.toutime.business.pay.recharge_number.RechargeNumberActivity;
import com.zalvania.toutime.business.web.WebViewActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.entity.WechatPayInfoEntity;
import com.zalvania.toutime.utils.PicassoUtil;
import com.zalvania.toutime.util.PullDownToBigUtils;
import com.zalvania.toutime.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

public class RechargeBeanActivity extends BaseActivity<RechargeBeanPresenter> implements RechargeBeanView, PayView {

    private ScrollView svRechargeBean;
    private ImageView ivCoffeeBanner;
    private EditText etMoney;
    private PayPresenter payPresenter;
    /**
     * The bonus amount reported when the order is created, kept for chargeMoneySuccess.
     */
    private int otherNumber;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, RechargeBeanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge_bean);
        ivCoffeeBanner = (ImageView) findViewById(R.id.ivCoffeeBanner);
        etMoney = (EditText) findViewById(R.id.etMoney);
        svRechargeBean = (ScrollView) findViewById(R.id.svRechargeBean);
        PullDownToBigUtils.ToBigImage(this, ivCoffeeBanner, svRechargeBean);
        batchSetOnClickListener(R.id.tvRechargeSoon, R.id.tvRechargeCode);
        // Pairs with the unregister in onDestroy; without it onEventMainThread would receive no
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("我的咖啡豆");
        setTitleRightByTextColor("收支明细", getResources().getColor(R.color.text_333));
    }

    @Override
    protected void initData() {
        // The type 3 is sent to the server as the banner type.
        getPresenter().findOtherBanner(this, 3);
        // payPresenter is only created here, after initView, so the pay flow relies on initData
        // having run.
        payPresenter = new PayPresenter();
        payPresenter.setContext(this);
    }

    @Override
    public void findOtherBannerSuccess(OtherBannerListEntity otherBannerListEntity) {
        PicassoUtil.getInstance().loadImg(otherBannerListEntity.bannerLogo, ivCoffeeBanner);
    }


    public void showRechargePayTypeDialog() {
        final CustomDialog customDialog = new CustomDialog(this);
        customDialog.selectPayType(new CustomDialog.DialogEventCallback() {
            @Override
            public void onSure(int payType) {
                // The amount is parsed from the field when the dialog is confirmed, and 0 is
                // passed as the last argument.
                payPresenter.createPayOrder(RechargeBeanActivity.this, Integer.parseInt(etMoney.getText().toString()), payType, 0);
            }
        });
    }

    @Override
    public void createPayOrderSuccess(int payType, String orderNumber, int otherNumber) {
        // Stored so chargeMoneySuccess can show the bonus and credit it.
        this.otherNumber = otherNumber;
        if (payType == 1)
            payPresenter.getAlipayParam(this, orderNumber);
        else if (payType == 2)
            payPresenter.getWechatPayParam(this, orderNumber);
    }

    @Override
    public void getWechatPayParamSuccess(WechatPayInfoEntity wechatPayInfoEntity) {
        payPresenter.startWechatPay(this, wechatPayInfoEntity.appid, wechatPayInfoEntity.partnerid, wechatPayInfoEntity.prepayid, wechatPayInfoEntity.noncestr, wechatPayInfoEntity.timestamp, wechatPayInfoEntity.sign);
    }

    @Override
    public void getAlipayParamSuccess(String aliPayInfo) {
        payPresenter.startAlipay(this, aliPayInfo);
    }

    @Override
    public void chargeMoneySuccess() {
        CustomDialog customDialog = new CustomDialog(this);
        // The field is read again here. For example, an entry of 100 with otherNumber 20 shows 100
        // and 20, and adds 120 to the balance.
        customDialog.rechargeSuccess(Integer.parseInt(etMoney.getText().toString()), otherNumber);
        UserInfoEntity userInfoEntity = UserInfoEntity.getUserInfo();
        userInfoEntity.userCoin += (Integer.parseInt(etMoney.getText().toString()) + otherNumber);
        UserInfoEntity.saveUserInfo(userInfoEntity);
        EventBus.getDefault().post(new EventEntity(EventEntity.EDIT_USER_INFO_SUCCESS));
    }

    /**
     * Under greenrobot EventBus naming, this method receives posted EventEntity objects on the
     * main thread.
     */
    public void onEventMainThread(EventEntity event) {
        switch (event.getEventId()) {
            // Any other event id is ignored.
            case EventEntity.COFFEE_RECHARGE_NUMBER_SUCCESS:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTitleRight:
                // The token is URL-encoded so characters such as + or / survive in the query
                // string.
                String url = "http://app.example/phone/userDouConsume.jsp?token=" + URLEncoder.encode(UserInfoEntity.getUserInfo().uToken);
                WebViewActivity.startThisActivity(this, "收支明细", true, url);
                break;
            case R.id.tvRechargeSoon:
                // Only an empty field is rejected; a toast is shown and the pay type dialog is not
                // opened.
                if (StringUtil.isEmpty(etMoney.getText().toString())) {
                    Toast.makeText(this, "您好，充值金额不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                showRechargePayTypeDialog();
                break;
            case R.id.tvRechargeCode:
                RechargeNumberActivity.startThisActivity(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The activity unregisters here, so no events reach it after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
