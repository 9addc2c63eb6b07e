/*
 * Holds one record in public serializable fields; type is an int that defaults to 0, while price,
 * days, status and payMoney are kept as strings.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class ExChangeRecordLsit implements Serializable {
	private static final long serialVersionUID = 1L;

	public String integralProductId;
	public String price;
	public int type;
	public String createTime;
	public String status;
	public String startDay;
	public String endDay;
	public String threeId;
	public String kouPer;
	public String address;
	public String payMoney;

}
