/*
 * Serializable holder for one manager profile with no behaviour: follow state, id, introduction,
 * logo, nickname and signature, all as public strings.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class SupporInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * 是否关注
	 *           1-已关注
	 *           2-未关注
	 */
	public String isCollection;
	/**
	 * 投狮id
	 */
	public String managerId;
	/**
	 * 投狮介绍
	 */
	public String userIntroduct;
	/**
	 * 罩面
	 */
	public String userLogo;
	/**
	 * 投狮昵称
	 */
	public String userNickname;
	/**
	 * 投狮标签
	 */
	public String userSignature;
	
}
