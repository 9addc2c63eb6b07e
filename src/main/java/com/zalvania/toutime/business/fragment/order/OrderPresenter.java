/*
 * Presenter for the order screen, adding nothing to BasePresenter.
 */
package com.zalvania.toutime.business.fragment.order;

import com.zalvania.toutime.base.BasePresenter;

public class OrderPresenter extends BasePresenter<OrderModel> {
}
