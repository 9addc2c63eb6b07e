/*
 * Holds one record in public serializable fields; every field is a string except type, an int that
 * defaults to 0.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class AdvertiseInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String AdsId;
	public String deleteFlag;
	public String webUrl;
	public String imgPath;
	public String createTime;
    public int type;
}
