/*
 * Callbacks the product presenter calls after its requests succeed: one hands over the loaded
 * list, the other signals a completed exchange.
 */
package com.zalvania.toutime.business.integral.coffe_product;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.IntegralProductListInfo;

import java.util.List;

public interface CoffeeProductView extends BaseView {


    void findIntegralProductListSuccess(List<IntegralProductListInfo> integralProductListInfos);

    void integralProductExchangeSuccess();

}
