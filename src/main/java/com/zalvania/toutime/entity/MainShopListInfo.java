/*
 * Holds one shop's data as public serializable fields, nearly all strings, plus two product lists
 * and a counter; nothing here validates values, so fields such as lng, lat and distance must be
 * parsed by callers.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;
import java.util.List;
import old.project.entity.GoodsListInfo;

public class MainShopListInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A string here, whereas ShopListInfo keeps shopId as a long, so moving values between the two
	 * classes needs conversion.
	 */
	public String shopId;
	public String shopName;
	public String shopLogo;
	public String totalSales;
	public String commentAverage;
	public String fromGetPrice;
	public String shipment;
	public String commentTotal;
	public String shopDescription;
	public String shopAdress;
	public String distance;
	public String milkName;
	public String diningLicense;
	public String businessLicense;
	
	public List<String> actImgList;
	public String isPreferential;
	public String isIntegralUse;
	public String preferentialContent;
	public String isVerification;
	
	public String lng;
	public String lat;

	public String contactPerson;
	public String contactNumber;
	/**
	 * Boxed Integer, so it is null when unset; unboxing it without a check throws
	 * NullPointerException.
	 */
	public Integer shipmentWay;
	public String tuiFlag;
	public String businessStartTime;
	public String businessEndTime;
	public String serviceTime;
	public String verificationStartTime;
	public String verificationEndTime;
	public String sendMsg;
	public String payType;
	public String tuiStartTime;
	public String tuiEndTime;
	public String status;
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
	public String isTui;
	
	public String cityHotId;
	public String cityHotTwoId;
	public String cityHotThreeId;
	
	

	/**
	 * Serializing an instance succeeds only if the runtime lists and their elements are
	 * serializable; both list fields start null.
	 */
	public List<GoodsListInfo> shopProduct;
	public List<ShopRelativeProductInfo> shopRelativeProduct;
	//产品数量
	public int num = 0;
	
	
}
