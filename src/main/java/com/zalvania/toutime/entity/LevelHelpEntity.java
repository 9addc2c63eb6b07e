package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * 等级帮助
 */
public class LevelHelpEntity extends BaseEntity {

    /**
     * allSpend : 2000
     * discount : 9.8
     * coupon : 无
     * giveCoffeeProduct : false
     */

    /**
     * 升级需要累计消费
     */
    public int allSpend;
    /**
     * 折扣
     */
    public double discount;
    /**
     * 优惠券
     */
    public String coupon;
    /**
     * 是否送点一份咖啡
     */
    public boolean giveCoffeeProduct;

    /**
     * level does not appear in the sample. discount is a double, 9.8 in the sample.
     */
    public int level;
}
