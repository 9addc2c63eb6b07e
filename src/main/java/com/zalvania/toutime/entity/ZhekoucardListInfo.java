/*
 * Serializable holder for one discount card entry: discount rate, exchange record id and a photo
 * string.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class ZhekoucardListInfo implements Serializable {
	
	/**
	 * long
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 折扣
	 */
	public float kouPer;
	/**
	 * 折扣卡id
	 */
	public long exchangeRecordsId;
	public String photo;
	
	

}
