/*
 * Holds two strings, manMoney and jianMoney, used as ShopDiscountOrderInfo.list elements.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class ShopOrderActivityInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String manMoney;
	public String jianMoney;
}
