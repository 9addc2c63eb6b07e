/*
 * Holds one exchangeable product entry. Every field, including the id and the day counts, is typed
 * as String.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * 兑换商品列表
 */

public class IntegralProductListEntity extends BaseEntity {
    public String photo;
    public String integralProductId;
    public String kouPer;
    public String endDay;
    public String remainDay;
}
