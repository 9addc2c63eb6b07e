/*
 * Groups one shop's products and discount entries; shipment is a float and isInvoices an int, both
 * 0 when unset.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;
import java.util.List;

public class OrderPayShopListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String shopName;
	public List<ProductListInfo> productList;
	public String shopId;
	public List<ShopDiscountOrderInfo> shopDiscount;
	public float shipment;
	public int isInvoices;

}
