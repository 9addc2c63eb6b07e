/*
 * Holds a discount's type, zhekou and message as strings plus its ShopOrderActivityInfo entries.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;
import java.util.List;

public class ShopDiscountOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String discountType;
	public String zhekou;
	public List<ShopOrderActivityInfo> list;
	public String msg;

}
