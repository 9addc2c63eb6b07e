/*
 * Holds one address entry as public serializable fields plus an UnClick flag; the sole constructor
 * takes eight values, so new ReceiveGoodsInfo() with no arguments does not compile.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

/**
 * 收货人详细信息列表实体类
 *
 *
 */
public class ReceiveGoodsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String userId;
	public String receivePhone;
	public String receiveMan;
	public String receiveAddress;
	public String defaultSelection;
	public String receiveArea;
	public String receiveMail;
	public String receiveId;
	public String receivePeopleSex;

	/**
	 * The false default is always overwritten, because the only constructor assigns UnClick from
	 * its argument.
	 */
	public boolean UnClick = false;
	/**
	 * lat and lng are not constructor parameters and stay null until assigned directly.
	 */
	public String lat;
	public String lng;

	public ReceiveGoodsInfo(String userId, String receivePhone,
			String receiveMan, String receiveAddress,
			String receiveArea,
			String receiveId, String receivePeopleSex, boolean UnClick) {
		this.userId = userId;
		this.receivePhone = receivePhone;
		this.receiveMan = receiveMan;
		this.receiveAddress = receiveAddress;
		this.defaultSelection = defaultSelection;
		this.receiveArea = receiveArea;
		this.receiveMail = receiveMail;
		this.receiveId = receiveId;
		this.receivePeopleSex = receivePeopleSex;
		this.UnClick = UnClick;
	}

}
