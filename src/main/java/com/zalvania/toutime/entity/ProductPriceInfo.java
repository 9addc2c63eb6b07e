/*
 * Pairs a product id with goodsNnum as private strings behind getters and setters; it does not
 * implement Serializable, and goodsNnum is a string here whereas ProductListInfo.goodsNnum is an
 * int, so copied values need conversion.
 */
package com.zalvania.toutime.entity;

/**
 * 
 * 立即购买，加入购物车传给后台数据实体类
 * 
 */
public class ProductPriceInfo {

	private String productId;

	private String goodsNnum;

	public ProductPriceInfo(String productId, String goodsNnum) {
		this.productId = productId;
		this.goodsNnum= goodsNnum;

	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getGoodsNnum() {
		return goodsNnum;
	}

	public void setGoodsNnum(String goodsNnum) {
		this.goodsNnum = goodsNnum;
	}

}
