/*
 * Holds one record whose only constructor sets integral, leaving monthIndex 0 and integralSourceId
 * and sighDay null until assigned.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class SignListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int monthIndex;
	public Long integralSourceId;
	public String sighDay;
	public int integral;

	public SignListInfo(int integral) {
		this.integral = integral;
	}

}
