package com.zalvania.toutime.entity;

import java.io.Serializable;

/**
 * One row of the weekly invite ranking. The friend count is a string while the rank is an Integer.
 */
public class WeekInviteFriendInfo implements Serializable {
	/**
	 * long
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 用户头像 String
	 */
	public String userLogo;
	/**
	 * 用户昵称 String
	 */
	public String userName;
	/**
	 * 用户本周邀好友人数 String
	 */
	public String userFriendsNum;
	/**
	 * 用户排名 Integer
	 */
	public Integer userFriendsRank;
	/**
	 * 排名记录ID Long
	 */
	public Long userFriendsRankId;
	/**
	 * 用户ID Long
	 */
	public Long userId;
	
	
	
	
	

}
