/*
 * Pairs a primitive long shopId with a productIdStr string; the only constructor sets both from
 * its arguments.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class ShopListShopIdInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public long shopId;
	public String productIdStr;

	public ShopListShopIdInfo(long shopId, String productIdStr) {

		this.shopId = shopId;
		this.productIdStr = productIdStr;
	}



}
