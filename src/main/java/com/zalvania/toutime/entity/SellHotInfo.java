package com.zalvania.toutime.entity;

/**
 * One row of the hot-sale list: a shop, the money given, and its top three with names, amounts
 * and icons. one to four are drawable resource ids.
 */
public class SellHotInfo {
	private int one;
	private int two;
	private int three;
	private int four;
	private String shopName;
	private String giveMoney;
	private String oneName;
	private String twoName;
	private String threeName;
	private String oneMoney;
	private String twoMoney;
	private String threeMoney;

	public int getOne() {
		return one;
	}

	public int getTwo() {
		return two;
	}

	public int getThree() {
		return three;
	}

	public int getFour() {
		return four;
	}

	public String getShopName() {
		return shopName;
	}

	public String getGiveMoney() {
		return giveMoney;
	}

	public String getOneName() {
		return oneName;
	}

	public String getTwoName() {
		return twoName;
	}

	public String getThreeName() {
		return threeName;
	}

	public String getOneMoney() {
		return oneMoney;
	}

	public String getTwoMoney() {
		return twoMoney;
	}

	public String getThreeMoney() {
		return threeMoney;
	}
}
