/*
 * Holds one order with its GoodsInfo items and a nested sender record, all as public serializable
 * fields; most amounts and statuses are strings, while shipmentWay and remainMinute are ints.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的所有的订单数据实体类
 *
 */
public class MyOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String shopId;
	public String payStatus;
	public String deliverPeople;
	public String shopName;
	public String contactNumber;
	public String sendType;
	public String sendTime;
	public String orderRemarks;
	public String payType;
	public String orderInvoices;
	public String shipment;
	public String orderId;
	public String orderAddress;
	public String orderFreight;
	public String invoicesinfo;
	public String orderMoney;
	public String orderSerialNumber;
	public String doTime;
	public String shopLogo;
	public String orderTime;
	public List<GoodsInfo> productList;
	public int shipmentWay;
	
	public String orderStatus;
	public int remainMinute;
	public String userId;
	public String deliverPhone;
	
	public String createTime;
	
	public String payMoney;
	
	public SendPersonInfo sendPersonInfo;
	
	/**
	 * A non-static inner class, so each instance keeps a hidden reference to its enclosing
	 * MyOrderInfo, must be created as order.new SendPersonInfo(), and serializes that enclosing
	 * order along with itself.
	 */
	public class SendPersonInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		
		public String sendPersonName;
		public String sendPersonPhone;
	}

}
