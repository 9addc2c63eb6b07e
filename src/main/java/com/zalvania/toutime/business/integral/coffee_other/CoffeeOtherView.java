/*
 * Callbacks the presenter uses to report a loaded product list and a completed exchange back to
 * the grid screen.
 */
package com.zalvania.toutime.business.integral.coffee_other;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.IntegralProductListInfo;

import java.util.List;

/**
 * 兑换其他
 */

public interface CoffeeOtherView extends BaseView {
    void findIntegralProductListSuccess(List<IntegralProductListInfo> integralProductListInfos);

    void integralProductExchangeSuccess();
}
