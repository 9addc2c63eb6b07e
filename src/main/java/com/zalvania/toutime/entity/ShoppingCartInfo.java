/*
 * Holds one shop's cart products and four state flags; the flag initializers are overwritten
 * because the only constructor assigns all four, leaving only shipmentWay unset at 0.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车数据实体类
 */
public class ShoppingCartInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<ProductListInfo> productList;
	public String shopLogo;
	public String shopName;
	public String shopId;
	public int shipmentWay;

	public int bigChoose = 0;
	public boolean edit = false;
	public boolean flag = true;
	public boolean isout = false;

	/**
	 * The argument order ends with flag, isout, edit rather than the field declaration order;
	 * boolean arguments passed in the wrong order still compile.
	 */
	public ShoppingCartInfo(List<ProductListInfo> productList, String shopLogo,
			String shopName, String shopId, int bigChoose, boolean flag,
			boolean isout, boolean edit) {
		this.productList = productList;
		this.shopLogo = shopLogo;
		this.shopName = shopName;
		this.shopId = shopId;
		this.bigChoose = bigChoose;
		this.flag = flag;
		this.isout = isout;
		this.edit = edit;
	}

}
