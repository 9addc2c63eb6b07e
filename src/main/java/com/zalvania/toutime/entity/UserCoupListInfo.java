/*
 * Serializable holder for one user coupon entry: price, coupon-user id, start and end days,
 * minimum amount and count.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class UserCoupListInfo implements Serializable {
	
	/**
	 * long
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 总订单金额
	 */
	public float couponPrice;
	public long couponUserId;
	/**
	 * 优惠时间
	 */
	public String endDay;
	/**
	 * 优惠券满足金额
	 */
	public int minMoney;
	/**
	 * 优惠券张数
	 */
	public int num;
	/**
	 * 使用时间
	 */
	public String startDay;

}
