/*
 * Holds one shop's detail fields and its ShopPhotoListInfo list as public serializable fields;
 * averages, lng and lat are strings, while shipmentWay and showSendTimeFlag are ints defaulting to
 * 0.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;
import java.util.List;

public class ShopDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String shopId;
	public String shopName;
	public String shopLogo;
	public String shipment;
	public String shopDescription;
	public String isCollection;
	public int shipmentWay;
	
	public String switchStatus;
	
	public String milkName;
	public String shopAdress;
	public String distance;
	public String preferentialContent;
	
	/**
	 * A boxed Integer here, unlike the string isVerification in the list classes, so it can be
	 * null and needs a check before unboxing.
	 */
	public Integer isVerification;
	public String contactNumber; 	//联系电话
	
	public String commentAverage;
	public String kouweiAvg;
	public String serviceAvg;
	public String huanjAvg;
	
	public String shopNotice;
	
	public String lng;
	public String lat;
	
	public List<ShopPhotoListInfo> shopPhotoList;

	public String commentUserTotal;
	public String sendMsg;
	/**
	 * Distinct from shopAdress above; the two are separate fields that nothing here keeps equal.
	 */
	public String shopAddres;
	public String shopWorkTime;
	public int showSendTimeFlag;
	public String sendTimeStart;
	public String sendTimeEnd;
}
