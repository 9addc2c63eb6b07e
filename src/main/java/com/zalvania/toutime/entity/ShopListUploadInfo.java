/*
 * Holds one shop's upload data in private fields behind getters and setters; it does not implement
 * Serializable, and its only constructor fills all eight fields from arguments given in
 * declaration order.
 */
package com.zalvania.toutime.entity;

import java.util.List;
import old.project.entity.PlistInfo;

public class ShopListUploadInfo {
	/**
	 * Boxed Long, so getShopId can return null; unboxing that into a long without a check throws
	 * NullPointerException.
	 */
	private Long shopId;
	private String shopName;
	private int orderFreight;
	private String beizhu;
	private int discountType;
	/**
	 * Boxed Double, so null is a possible value, unlike the primitive int fields orderFreight and
	 * discountType.
	 */
	private Double discountMoney;
	private String giveProduct;
	/**
	 * Stored by reference in the constructor and setter and returned as-is by getPlist, so changes
	 * made by either side are shared.
	 */
	private List<PlistInfo> plist;
	/**
	 * shopName, beizhu and giveProduct are all String parameters, so passing them in the wrong
	 * order still compiles.
	 */
	public ShopListUploadInfo(Long shopId, String shopName, int orderFreight,
			String beizhu, int discountType, Double discountMoney,
			String giveProduct, List<PlistInfo> plist) {
		super();
		this.shopId = shopId;
		this.shopName = shopName;
		this.orderFreight = orderFreight;
		this.beizhu = beizhu;
		this.discountType = discountType;
		this.discountMoney = discountMoney;
		this.giveProduct = giveProduct;
		this.plist = plist;
	}
	public Long getShopId() {
		return shopId;
	}
	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public int getOrderFreight() {
		return orderFreight;
	}
	public void setOrderFreight(int orderFreight) {
		this.orderFreight = orderFreight;
	}
	public String getBeizhu() {
		return beizhu;
	}
	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}
	public int getDiscountType() {
		return discountType;
	}
	public void setDiscountType(int discountType) {
		this.discountType = discountType;
	}
	public Double getDiscountMoney() {
		return discountMoney;
	}
	public void setDiscountMoney(Double discountMoney) {
		this.discountMoney = discountMoney;
	}
	public String getGiveProduct() {
		return giveProduct;
	}
	public void setGiveProduct(String giveProduct) {
		this.giveProduct = giveProduct;
	}
	public List<PlistInfo> getPlist() {
		return plist;
	}
	public void setPlist(List<PlistInfo> plist) {
		this.plist = plist;
	}
	
	
	
	
}
