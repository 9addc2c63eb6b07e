package com.zalvania.toutime.entity;

import java.io.Serializable;

public class MasterWorkInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String managerId;
	/**
	 * isActive is a String flag, not a boolean, so compare its text value.
	 */
	public String isActive;
	public String userLogo;
	public String userNickname;
	public String createTime;
	public String recommend;
	public String userName;
	public String role;
	public String userSignature;

}
