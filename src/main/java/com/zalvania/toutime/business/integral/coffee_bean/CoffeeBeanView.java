/*
 * Callbacks the bean presenter calls on success: one delivers the loaded bean list, the other
 * marks a finished exchange.
 */
package com.zalvania.toutime.business.integral.coffee_bean;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.IntegralProductListInfo;

import java.util.List;

public interface CoffeeBeanView extends BaseView {


    void findIntegralProductListSuccess(List<IntegralProductListInfo> integralProductListInfos);

    void integralProductExchangeSuccess();

}
