/*
 * Model for the order screen; it declares no members of its own.
 */
package com.zalvania.toutime.business.fragment.order;

import com.zalvania.toutime.base.BaseModel;

public class OrderModel extends BaseModel {
}
