/*
 * Callbacks the presenter uses to report a loaded product list and a completed exchange back to
 * the coupon screen.
 */
package com.zalvania.toutime.business.integral.coffee_card;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.IntegralProductListInfo;

import java.util.List;

/**
 * 兑换优惠券
 */

public interface CoffeeCardView extends BaseView {
    void findIntegralProductListSuccess(List<IntegralProductListInfo> integralProductListInfos);

    void integralProductExchangeSuccess();
}
