/*
 * Recharge screen: it loads a banner image and a list of recharge offers, and lets the user pick
 * one of three preset offers or type an amount. It then creates a pay order through a separate
 * PayPresenter and continues to Alipay or WeChat Pay. On success it updates the locally saved coin
 * balance and posts a user-info event. The click handlers, the text watcher and the pay callbacks
 * all share currentSelectIndex, so the choice made before paying decides the amount used at every
 * later step.
 */
package com.zalvania.toutime.business.pay.recharge_100;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.pay.PayPresenter;
import com.zalvania.toutime.business.pay.PayView;
import com.zalvania.toutime.business.pay.recharge_number.RechargeNumberActivity;
import com.zalvania.toutime.business.web.WebViewActivity;
import com.zalvania.toutime.custom.adapter.MyTextWatcher;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.ChargeAcListEntity;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.entity.WechatPayInfoEntity;
import com.zalvania.toutime.utils.PicassoUtil;
import com.zalvania.toutime.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.List;

/**
 * Description:充值页
 */
public class RechargeHundredActivity extends BaseActivity<RechargeHundredPresenter> implements RechargeHundredView, PayView {

    /**
     * The first three values double as indexes into chargeAcListEntities. PAY_ITEM_INTEGRAL marks
     * an amount typed into etMoney, and -1 in currentSelectIndex means nothing is chosen.
     */
    public static final int PAY_ITEM_ONE = 0;
    public static final int PAY_ITEM_TWO = 1;
    public static final int PAY_ITEM_THREE = 2;
    public static final int PAY_ITEM_INTEGRAL = 3;

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, RechargeHundredActivity.class));
    }

    private ImageView ivBanner;
    private EditText etMoney;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvIntegral;
    private List<ChargeAcListEntity> chargeAcListEntities;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge_hundred);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);
        etMoney = (EditText) findViewById(R.id.etMoney);
        tvOne = (TextView) findViewById(R.id.tvOne);
        tvTwo = (TextView) findViewById(R.id.tvTwo);
        tvThree = (TextView) findViewById(R.id.tvThree);
        tvIntegral = (TextView) findViewById(R.id.tvIntegral);
        batchSetOnClickListener(
                R.id.tvRechargeSoon
        );
        batchSetOnClickListener(
                tvOne,
                tvTwo,
                tvThree,
                tvIntegral
        );
        // Any typed text drops the preset choice and selects the typed amount. Emptying the field
        // resets to -1 only when the typed amount was selected, so clearing the field after a
        // preset click leaves that preset alone.
        etMoney.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtil.isEmpty(s.toString())) {
                    clearSelectStatus();
                    currentSelectIndex = PAY_ITEM_INTEGRAL;
                } else if (currentSelectIndex == PAY_ITEM_INTEGRAL) {
                    currentSelectIndex = -1;
                }
            }
        });
        // Registration lets onEventMainThread close this screen; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // This presenter is built by hand, apart from the base-class presenter, and handles
        // ordering and the payment SDKs. Its results come back through the PayView methods below.
        payPresenter = new PayPresenter();
        payPresenter.setContext(this);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("我的咖啡豆");
        setTitleRightByTextColor("收支明细", getResources().getColor(R.color.text_333));
    }

    @Override
    protected void initData() {
        // The type value "3" is passed through unchanged as the banner filter.
        getPresenter().findOtherBannerList(this, "3");
        getPresenter().findChargeActList(this);
    }

    @Override
    public void findOtherBannerListSuccess(String result) {
        PicassoUtil.getInstance().loadImg(result, ivBanner);
    }

    @Override
    public void findChargeActListSuccess(List<ChargeAcListEntity> chargeAcListEntities) {
        this.chargeAcListEntities = chargeAcListEntities;
        // Labels are filled only when at least three offers arrive, but the list is stored in any
        // case. The pay dialog bounds-checks against it.
        if (chargeAcListEntities != null && chargeAcListEntities.size() >= 3) {
            tvOne.setText("充" + chargeAcListEntities.get(0).money + "送" + chargeAcListEntities.get(0).moneyZeng);
            tvTwo.setText("充" + chargeAcListEntities.get(1).money + "送" + chargeAcListEntities.get(1).moneyZeng);
            tvThree.setText("充" + chargeAcListEntities.get(2).money + "送" + chargeAcListEntities.get(2).moneyZeng);
        }
    }

    /**
     * On confirm, the amount is the typed text parsed as a whole number or the selected offer's
     * money. The last argument is always 0. If the index does not point at a loaded offer, for
     * example before the list arrives, no order is created.
     */
    public void showRechargePayTypeDialog() {
        CustomDialog payTypeDialog = new CustomDialog(this);
        payTypeDialog.selectPayType(new CustomDialog.DialogEventCallback() {
            @Override
            public void onSure(int payType) {
                if (currentSelectIndex == PAY_ITEM_INTEGRAL) {
                    payPresenter.createPayOrder(RechargeHundredActivity.this, Integer.parseInt(etMoney.getText().toString()), payType, 0);
                } else if (chargeAcListEntities != null && currentSelectIndex >= 0 && currentSelectIndex < chargeAcListEntities.size()) {
                    payPresenter.createPayOrder(RechargeHundredActivity.this, chargeAcListEntities.get(currentSelectIndex).money, payType, 0);
                }
            }
        });
    }

    /**
     * Restyles only the three preset buttons; tvIntegral keeps its look.
     */
    private void clearSelectStatus() {
        currentSelectIndex = -1;
        tvOne.setBackgroundResource(R.drawable.shape_border_grey_circle_white);
        tvTwo.setBackgroundResource(R.drawable.shape_border_grey_circle_white);
        tvThree.setBackgroundResource(R.drawable.shape_border_grey_circle_white);
        tvOne.setTextColor(getResources().getColor(R.color.themeColor));
        tvTwo.setTextColor(getResources().getColor(R.color.themeColor));
        tvThree.setTextColor(getResources().getColor(R.color.themeColor));
    }

    private int currentSelectIndex = -1;
    private PayPresenter payPresenter;



    /**
     * The userCoin from the order response is kept for chargeMoneySuccess. Pay types other than 1
     * and 2 stop here with no payment started.
     */
    @Override
    public void createPayOrderSuccess(int payType, String orderNumber, int userCoin) {
        otherNumber = userCoin;
        // 1: Alipay, 2: WeChat Pay
        if (payType == 1) {
            payPresenter.getAlipayParam(this, orderNumber);
        } else if (payType == 2) {
            payPresenter.getWechatPayParam(this, orderNumber);
        }
    }

    @Override
    public void getWechatPayParamSuccess(WechatPayInfoEntity wechatPayInfoEntity) {
        // The server's WeChat parameters are handed to the SDK unchanged.
        payPresenter.startWechatPay(this, wechatPayInfoEntity.appid, wechatPayInfoEntity.partnerid, wechatPayInfoEntity.prepayid, wechatPayInfoEntity.noncestr, wechatPayInfoEntity.timestamp, wechatPayInfoEntity.sign);
    }

    @Override
    public void getAlipayParamSuccess(String result) {
        payPresenter.startAlipay(this, result);
    }

    private int otherNumber;

    /**
     * The amount is read again from the current selection, so that selection must stay as it was
     * when the order was placed. The saved balance grows by the amount plus otherNumber: an offer
     * of 100 with userCoin 20 adds 120. The posted event lets other screens refresh the user's
     * data.
     */
    @Override
    public void chargeMoneySuccess() {
        CustomDialog paySuccessDialog = new CustomDialog(this);
        int money;
        if (currentSelectIndex == PAY_ITEM_INTEGRAL) {
            money = Integer.parseInt(etMoney.getText().toString());
        } else {
            money = chargeAcListEntities.get(currentSelectIndex).money;
        }
        paySuccessDialog.rechargeSuccess(money,otherNumber);
        UserInfoEntity userInfoEntity = UserInfoEntity.getUserInfo();
        userInfoEntity.userCoin = userInfoEntity.userCoin + money+otherNumber;
        UserInfoEntity.saveUserInfo(userInfoEntity);
        EventBus.getDefault().post(new EventEntity(EventEntity.EDIT_USER_INFO_SUCCESS));
    }

    /**
     * Only COFFEE_RECHARGE_NUMBER_SUCCESS is handled, by closing this screen. Other event ids are
     * ignored.
     */
    public void onEventMainThread(EventEntity eventEntity) {
        switch (eventEntity.getEventId()) {
            case EventEntity.COFFEE_RECHARGE_NUMBER_SUCCESS:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTitleRight:
                // The token is URL-encoded so that characters in it cannot break the query string
                // of the details page.
                WebViewActivity.startThisActivity(
                        this,
                        "收支明细",
                        true,
                        "https://user.service.example/phone/userDouConsume.jsp?token=" + URLEncoder.encode(UserInfoEntity.getUserInfo().uToken));
                break;
            case R.id.tvRechargeSoon:
                // The pay dialog opens when a preset or a typed amount exists; otherwise a toast
                // asks for an amount.
                if (currentSelectIndex != -1) {
                    showRechargePayTypeDialog();
                } else if (!StringUtil.isEmpty(etMoney.getText().toString())) {
                    showRechargePayTypeDialog();
                } else {
                    Toast.makeText(this, "您好，充值金额不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tvOne:
                clearSelectStatus();
                tvOne.setBackgroundResource(R.drawable.shape_solid_brown_circle);
                tvOne.setTextColor(getResources().getColor(R.color.white));
                // The field is cleared after clearSelectStatus has set -1, so the watcher leaves
                // the index alone, and the preset index is assigned afterwards.
                etMoney.setText("");
                currentSelectIndex = PAY_ITEM_ONE;
                break;
            case R.id.tvTwo:
                clearSelectStatus();
                tvTwo.setBackgroundResource(R.drawable.shape_solid_brown_circle);
                tvTwo.setTextColor(getResources().getColor(R.color.white));
                etMoney.setText("");
                currentSelectIndex = PAY_ITEM_TWO;
                break;
            case R.id.tvThree:
                clearSelectStatus();
                tvThree.setBackgroundResource(R.drawable.shape_solid_brown_circle);
                tvThree.setTextColor(getResources().getColor(R.color.white));
                etMoney.setText("");
                currentSelectIndex = PAY_ITEM_THREE;
                break;
            case R.id.tvIntegral:
                clearSelectStatus();
                // No selection is made here. The other screen opens, and its success event later
                // closes this one.
                RechargeNumberActivity.startThisActivity(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
