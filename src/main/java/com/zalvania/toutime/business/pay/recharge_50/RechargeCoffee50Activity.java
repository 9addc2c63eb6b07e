/*
 * Shows a recharge promotion page in a WebView and, once the promotion's amounts are fetched,
 * offers a button that pays for it through Alipay or WeChat Pay. initView wires the views and a
 * separate PayPresenter. initData loads the page and asks RechargeCoffee50Presenter for the
 * amounts, and findChargeMoneySuccess then reveals the button. Paying is a chain of callbacks:
 * createPayOrder, then createPayOrderSuccess, then the provider parameter callbacks, which start
 * the provider. It ends in chargeMoneySuccess, which shows a dialog, adds the paid and bonus
 * amounts to the locally saved coin balance and posts an event.
 */
package com.zalvania.toutime.business.pay.recharge_50;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.pay.PayPresenter;
import com.zalvania.toutime.business.pay.PayView;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.entity.WechatPayInfoEntity;

import de.greenrobot.event.EventBus;

public class RechargeCoffee50Activity extends BaseActivity<RechargeCoffee50Presenter> implements RechargeCoffee50View, PayView {

    private WebView webView;
    private TextView tvRechargeSoon;
    /**
     * Handles order creation and payment; each call passes this activity as the PayView that
     * receives its result.
     */
    private PayPresenter payPresenter;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, RechargeCoffee50Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge_50);
        webView = (WebView) findViewById(R.id.webView);
        tvRechargeSoon = (TextView) findViewById(R.id.tvRechargeSoon);
        payPresenter = new PayPresenter();
        // The context is set here, before any pay call can be made from the button.
        payPresenter.setContext(this);
        // Clicks arrive in onClick; the button is made visible in findChargeMoneySuccess, after
        // the amounts it pays with are known.
        batchSetOnClickListener(tvRechargeSoon);
        initWebView();
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("充值活动");
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.requestFocus();
        // Overriding shouldOverrideUrlLoading keeps every followed link inside this WebView;
        // returning true tells the WebView the load is already handled.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // The page is given the current user's id as a query parameter.
        webView.loadUrl("http://app.example/phone/returnBackMoney.jsp?userId=" + UserInfoEntity.getUserInfo().userId);
        // Until this request succeeds, getMoney and getMoneyOther both return 0.
        getPresenter().findChargeMoney(this);
    }

    @Override
    public void findChargeMoneySuccess() {
        tvRechargeSoon.setVisibility(View.VISIBLE);
    }

    @Override
    public void createPayOrderSuccess(int payType, String orderNumber, int otherNumber) {
        // payType 1 fetches Alipay parameters and 2 fetches WeChat Pay parameters; any other value
        // does nothing, so the chain stops here.
        if (payType == 1)
            payPresenter.getAlipayParam(this, orderNumber + "");
        else if (payType == 2)
            payPresenter.getWechatPayParam(this, orderNumber + "");
    }

    @Override
    public void getWechatPayParamSuccess(WechatPayInfoEntity wechatPayInfoEntity) {
        // The signed fields from the server are passed through unchanged to start the WeChat
        // payment.
        payPresenter.startWechatPay(this, wechatPayInfoEntity.appid, wechatPayInfoEntity.partnerid, wechatPayInfoEntity.prepayid, wechatPayInfoEntity.noncestr, wechatPayInfoEntity.timestamp, wechatPayInfoEntity.sign);
    }

    @Override
    public void getAlipayParamSuccess(String aliPayInfo) {
        payPresenter.startAlipay(this, aliPayInfo);
    }

    @Override
    public void chargeMoneySuccess() {
        CustomDialog rechargeSuccessDialog = new CustomDialog(this);
        // The dialog shows the promotion's paid and bonus amounts as held by the presenter.
        rechargeSuccessDialog.rechargeSuccess(getPresenter().getMoney(), getPresenter().getMoneyOther());

        UserInfoEntity userInfoEntity = UserInfoEntity.getUserInfo();
        // For example, with money 50, moneyOther 10 and a balance of 100, the saved balance
        // becomes 160; the event then lets listening screens refresh.
        userInfoEntity.userCoin = userInfoEntity.userCoin + getPresenter().getMoney() + getPresenter().getMoneyOther();
        UserInfoEntity.saveUserInfo(userInfoEntity);
        EventBus.getDefault().post(new EventEntity(EventEntity.EDIT_USER_INFO_SUCCESS));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRechargeSoon:
                CustomDialog selectPayTypeDialog = new CustomDialog(this);
                selectPayTypeDialog.selectPayType(new CustomDialog.DialogEventCallback() {
                    @Override
                    public void onSure(int payType) {
                        // If WeChat Pay is chosen but not installed, only a toast is shown and no
                        // order is created. Otherwise the order uses the presenter's amount, with
                        // 3 as the last argument.
                        if (payType == 2 && !payPresenter.isWeixinAvilible())
                            Toast.makeText(RechargeCoffee50Activity.this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
                        else
                            payPresenter.createPayOrder(RechargeCoffee50Activity.this, getPresenter().getMoney(), payType, 3);
                    }
                });
                break;
        }
    }

}
