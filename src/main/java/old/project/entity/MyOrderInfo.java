/*
 * Serializable order record. orderList nests the same type, so one class holds both a list of
 * orders and each single order, whose items sit in orderItemList as GoodsInfo. Money fields mix
 * strings and doubles.
 */
package old.project.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyOrderInfo implements Serializable {

	public List<MyOrderInfo> orderList = new ArrayList<MyOrderInfo>();
	public String shopId;
	public String shopName;
	public String userId;
	public String orderId;
	public List<GoodsInfo> orderItemList = new ArrayList<GoodsInfo>();
	public String orderSerialNumber;
	public String contactNumber;
	public String orderTime;
	public String payMoney;
	public String orderStatus;
	public String payType;
	public double payCoin;
	public double totalMoney;
	public String sendTime;
	public int remainMinute;
	public String shopLogo;
	public int shipmentWay;
	public String sendType;
	public String deliverPeople;
	public String deliverPhone;
	public String orderFreight;
	public String payStatus;
	public String orderAddress;
	public String createTime;
	public SendPersonInfo sendPersonInfo;

	/**
	 * Inner, non-static class, so each instance needs an enclosing MyOrderInfo, and serializing it
	 * also writes that outer order.
	 */
	public class SendPersonInfo implements Serializable {
		public String sendPersonName;
		public String sendPersonPhone;
	}
	
}
