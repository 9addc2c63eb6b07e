/*
 * Holds one shop's list data as public serializable fields, with two product lists and a num
 * counter that has the only accessors; it mirrors MainShopListInfo but types several fields
 * differently.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;
import java.util.List;
import old.project.entity.GoodsListInfo;

public class ShopListInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A long here, while MainShopListInfo.shopId is a string; ShopListShopIdInfo also takes a
	 * long, so values pass to it without conversion.
	 */
	public long shopId;
	public String shopName;
	public String shopLogo;
	public String totalSales;
	public String commentAverage;
	public String distance;
	public String fromGetPrice;
	public String shipment;
	public String commentTotal;
	public String shopDescription;
	public String shopAdress;
	public String milkName;
	public String diningLicense;
	public String businessLicense;

	public String isPreferential;
	public String isIntegralUse;
	public String preferentialContent;
	public String isVerification;

	public String lng;
	// 经度

	public String lat;
	// 纬度

	public Integer tuiFlag;
	public String status;

	public String contactPerson;
	public String contactNumber;
	/**
	 * A string here, whereas MainShopListInfo and ShopDetailInfo keep shipmentWay as a number, so
	 * copying between them needs parsing.
	 */
	public String shipmentWay;
	public String isTui;
	public String businessStartTime;
	public String businessEndTime;
	public String serviceTime;
	public String verificationStartTime;
	public String verificationEndTime;
	public String sendMsg;
	public String payType;
	public String tuiStartTime;
	public String tuiEndTime;

	public String switchStatus;
	public String shopNotice;
	public String refreshTime;
	public String addUserId;
	public String addTime;
	public String lastUpdateUserId;
	public String lastUpdateTime;
	public String checkUserId;
	public String checkTime;

	public String createTime;

	/**
	 * Primitive longs default to 0, so an unset id cannot be told apart from a real id of 0.
	 */
	public long cityHotId;
	public long cityHotTwoId;
	public long cityHotThreeId;

	public List<GoodsListInfo> shopProduct;
	public List<ShopRelativeProductInfo> shopRelativeProduct;
	// 产品数量
	public int num = 0;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
