/*
 * Checks a redemption code, then asks the model to redeem it and routes the reply either to the
 * view's success method or to a toast with the server's message.
 */
package com.zalvania.toutime.business.pay.recharge_number;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.StringUtil;

public class RechargeNumberPresenter extends BasePresenter<RechargeNumberModel> {

    public void rechargeNumber(final RechargeNumberView rechargeNumberView, String rechargeNumber) {
        // An empty code stops here with a prompt toast, so the model sends no request.
        if (StringUtil.isEmpty(rechargeNumber)) {
            Toast.makeText(getContext(), "请输入兑换码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The callback is typed String, so the amount the server returns reaches the view as text
        // and the view does the parsing.
        getModel().rechargeNumber(rechargeNumber, new HttpCallBack2<String>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, String money) {
                rechargeNumberView.rechargeNumberSuccess(money);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(RechargeNumberPresenter.this.getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
