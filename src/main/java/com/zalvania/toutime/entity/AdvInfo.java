/*
 * Carries one record as public serializable fields; the boxed Long and Integer fields can be null,
 * while paramCpType defaults to 0.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class AdvInfo implements Serializable {
	private static final long serialVersionUID = -1313711633323967814L;
	public String type;
	public String imgPath;
	public Long  advertisementId;
	public Long guidId;
	public String title;
	public String introduct;
	public Integer turnType;
	public Integer guidType;
	public String webUrl;
	public int paramCpType;

}
