/*
 * Callbacks the presenter uses to give the recharge screen its banner image URL and its offer
 * list.
 */
package com.zalvania.toutime.business.pay.recharge_100;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.ChargeAcListEntity;

import java.util.List;

/**
 * Description:充值页view层
 */
public interface RechargeHundredView extends BaseView {
    void findOtherBannerListSuccess(String result);

    void findChargeActListSuccess(List<ChargeAcListEntity> result);
}
