/*
 * Holds the orderNumber of a created pay order as a string, together with an int zeng value.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * 去支付
 */

public class CreatePayOrderEntity extends BaseEntity {

    /**
     * orderNumber : 6159530
     * zeng : 20
     */

    public String orderNumber;
    public int zeng;

}
