/*
 * Holds one product's data; totalPrice is a float and cartProductCount an int, both 0 by default,
 * while the other prices and stock stay strings.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class ShopRelativeProductInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String shopId;
	public String productId;
	public String productName;
	public String productPrice;
	public String shopName;
	public float totalPrice;
	public String productDescription;
	public int cartProductCount;
	public String productStocks;
	public String productPromotionPrice;

}
