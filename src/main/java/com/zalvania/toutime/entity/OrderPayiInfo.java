/*
 * Aggregates per-shop OrderPayShopListInfo entries with UserCoupListInfo, ZhekoucardListInfo and
 * UserAddressInfo objects; the primitive gradeZhekou, buyOneFlag and userCoin default to 0.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;
import java.util.List;

public class OrderPayiInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<OrderPayShopListInfo> shopList;
	public List<UserCoupListInfo> userCouponList;
	public float gradeZhekou;
	public List<ZhekoucardListInfo> zhekoucardList;
	public UserAddressInfo userAddress;
	public int buyOneFlag;
	public long userCoin;
	public List<String> sendTimeList;
}
