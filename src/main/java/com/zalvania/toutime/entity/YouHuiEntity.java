/*
 * Coupon bean holding its price and expiry date, both as strings.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

public class YouHuiEntity extends BaseEntity {
	/**
	 * 优惠卷价格
	 */
	public String couponPrice;

	/**
	 * 到期时间
	 */
	public String validEndDay;
}
