/*
 * Lets the user type a redemption code and sends it to the presenter on tap. When the presenter
 * reports success, it shows a dialog, adds the returned amount to the locally saved coin balance
 * and posts two events. The balance is only touched on that success callback, so a rejected code
 * leaves it unchanged.
 */
package com.zalvania.toutime.business.pay.recharge_number;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.UserInfoEntity;

import de.greenrobot.event.EventBus;

/**
 * 充值码
 */
public class RechargeNumberActivity extends BaseActivity<RechargeNumberPresenter> implements RechargeNumberView {

    // 兑换码
    private EditText etRechargeNumber;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, RechargeNumberActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge_number);
        etRechargeNumber = (EditText) findViewById(R.id.etRechargeNumber);
        batchSetOnClickListener(new int[]{R.id.btnRecharge});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("兑换码");
    }

    /**
     * The saved user info is updated and saved before either event is posted, so any subscriber
     * that reads it sees the new balance.
     */
    @Override
    public void rechargeNumberSuccess(String money) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.rechargeNumberSuccess(money);
        UserInfoEntity userInfo = UserInfoEntity.getUserInfo();
        try {
            // For a reply of "12" the balance grows by 12. A reply that is not an integer, such as
            // "5.5", throws here and leaves the balance as it was, but the info is still saved and
            // both events still fire.
            userInfo.userCoin += Integer.parseInt(money);
        } catch (Exception e) {

        }
        UserInfoEntity.saveUserInfo(userInfo);
        EventBus.getDefault().post(new EventEntity(EventEntity.COFFEE_RECHARGE_NUMBER_SUCCESS));
        EventBus.getDefault().post(new EventEntity(EventEntity.EDIT_USER_INFO_SUCCESS));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRecharge:
                // The text is trimmed, so a code of only spaces arrives as empty and the presenter
                // rejects it without a request.
                getPresenter().rechargeNumber(this, etRechargeNumber.getText().toString().trim());
                break;
        }
    }

}
