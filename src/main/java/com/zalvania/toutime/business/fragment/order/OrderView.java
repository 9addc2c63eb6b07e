/*
 * View contract for the order screen, with no extra methods.
 */
package com.zalvania.toutime.business.fragment.order;

import com.zalvania.toutime.base.BaseView;

public interface OrderView extends BaseView {
}
