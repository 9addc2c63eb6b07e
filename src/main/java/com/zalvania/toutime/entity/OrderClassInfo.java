/*
 * Holds one order record; payStatus, payType, minMoney and maxMoney are ints defaulting to 0,
 * while personNum and the identifiers stay strings.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class OrderClassInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int payStatus;
	public String courseName;
	public String showTime;
	public int minMoney;
	public String courseId;
	public String orderSerialNumber;
	public String personNum;
	public int maxMoney;
	public String courseAddress;
	public String orderCourseId;
	public int payType;
	public String courseLogo;
	public String courseCode;

}
