/*
 * Serializable holder for one receiving address: address text, coordinates kept as strings,
 * receiver id, name, sex code and phone.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class UserAddressInfo implements Serializable {
	
	/**
	 * long
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 收货人地址
	 */
	public String receiveAddress;
	public String lat;
	public String lng;
	/**
	 * 收获人id
	 */
	public long receiveId;
	
	/**
	 * 收货人
	 */
	public String receiveMan;
	public int receivePeopleSex;
	/**
	 * 收货人电话
	 */
	public String receivePhone;

}
