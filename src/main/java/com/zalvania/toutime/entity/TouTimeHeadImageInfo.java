/*
 * Serializable holder for one banner image entry: its id, logo and a string type code.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class TouTimeHeadImageInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 图片ID
	 */
	public String bannerOtherId;
	/**
	 * 图片LOGO
	 */
	public String bannerLogo;
	/**
	 * 类型
	 * 1:TOUTIME
	 * 2:TOUSAY
	 */
	public String type;

}
