/*
 * Bundles three strings and two ShopActivityInfo lists behind getters and setters; it does not
 * implement Serializable, so Java serialization of an instance fails.
 */
package com.zalvania.toutime.entity;

import java.util.List;

public class MainPagerInfo {
	private String shopNmae;
	private String monthSell;
	private String activity;
	/**
	 * Package-private, so classes in this package can read and replace these lists directly,
	 * bypassing the accessors.
	 */
	List<ShopActivityInfo> activityInfos;
	List<ShopActivityInfo> otherInfos;


	/**
	 * Stores the given list references without copying, so later changes the caller makes to those
	 * lists show through getActivityInfos and getOtherInfos.
	 */
	public MainPagerInfo(String shopNmae, String monthSell, String activity,
			List<ShopActivityInfo> activityInfos,
			List<ShopActivityInfo> otherInfos) {
		super();
		this.shopNmae = shopNmae;
		this.monthSell = monthSell;
		this.activity = activity;
		this.activityInfos = activityInfos;
		this.otherInfos = otherInfos;
	}

	public List<ShopActivityInfo> getOtherInfos() {
		return otherInfos;
	}

	public void setOtherInfos(List<ShopActivityInfo> otherInfos) {
		this.otherInfos = otherInfos;
	}

	public List<ShopActivityInfo> getActivityInfos() {
		return activityInfos;
	}

	public void setActivityInfos(List<ShopActivityInfo> activityInfos) {
		this.activityInfos = activityInfos;
	}

	public String getShopNmae() {
		return shopNmae;
	}

	public void setShopNmae(String shopNmae) {
		this.shopNmae = shopNmae;
	}

	public String getMonthSell() {
		return monthSell;
	}

	public void setMonthSell(String monthSell) {
		this.monthSell = monthSell;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

}
