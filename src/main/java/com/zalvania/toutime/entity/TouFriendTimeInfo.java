package com.zalvania.toutime.entity;

import java.io.Serializable;

/**
 * Ranking entry for one user. The boxed fields stay null until they are set.
 */
public class TouFriendTimeInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * 是否已关注  Integer
	 *            1-已关注
	 *            2-未关注
	 */
	public Integer preventFlag;
	/**
	 * 排名  Integer
	 */
	public Integer myRank;
	/**
	 * 关注人数   Integer
	 */
	public Integer preventNum;
	/**
	 * 头狮点 Long
	 */
	public Long touIntegral;
	/**
	 * 用户ID 主键 String
	 */
	public String userId;
	/**
	 * 用户头像 String
	 */
	public String userLogo;
	/**
	 * 用户昵称  String
	 */
	public String userNickname;

}
