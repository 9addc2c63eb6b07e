/*
 * Callbacks the pay screen implements so PayPresenter can hand it each step's result: order
 * created, parameters received, payment succeeded.
 */
package com.zalvania.toutime.business.pay;

import com.zalvania.toutime.entity.WechatPayInfoEntity;

/**
 * 支付方式 界面相关逻辑接口
 */
public interface PayView {

    void createPayOrderSuccess(int payType, String orderNumber, int zhengSongGold);

    void chargeMoneySuccess();

    void getWechatPayParamSuccess(WechatPayInfoEntity wechatPayInfoEntity);

    void getAlipayParamSuccess(String alipayInfoEntity);
}
