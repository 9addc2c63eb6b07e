/*
 * Holds one user record as public serializable strings; even num is a string and needs parsing for
 * arithmetic.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class KnowFriendInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String userId;
	public String userNickname;
	public String userLogo;
	public String userSex;
	public String num;

}
