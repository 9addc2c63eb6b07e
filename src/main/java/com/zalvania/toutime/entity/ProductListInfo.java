/*
 * Holds one cart product; choose starts at 0, and goodsNum (a string) and goodsNnum (an int) are
 * separate fields that nothing here keeps in sync.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class ProductListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String productId;
	public String shoppingCartId;
	public String productName;
	public String productLogo;
	public String productNum;
	public String productPrice;
	public int choose = 0;
	public String shopId;
	public String goodsNum;
	public int cartProductCount;
	public String productDescription;
	public int goodsNnum;

}
