package com.zalvania.toutime.entity;

import java.io.Serializable;

/**
 * 用户信息实体类
 */
public class UserInfo implements Serializable {

	/**
	 * Fixed serial id. Changing it stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 4121580445167520954L;

	public String uToken;
	/**
	 * 用户账号 String
	 */
	public String userAccount;
	/**
	 * 用户头像 String
	 */
	public String userLogo;

	/**
	 * 用户昵称 String
	 */
	public String userNickname;
	/**
	 * 用户id String
	 */
	public String userId;
	/**
	 * 用户性别 String
	 */
	public String userSex;
	/**
	 * 用户会员等级 String
	 */
	public String userGrade;
	/**
	 * 用户邀请码 long
	 */
	public Long invitationCode;
	/**
	 * 用户真实姓名 String
	 */
	public String userName;
	/**
	 * 用户的头狮币 String
	 */
	public String userCoin;
	/**
	 * 用户的积分 String
	 */
	public String userIntegral;
	/**
	 * 用户微信号 String
	 */
	public String wechat;
	/**
	 * 用户微博号 String
	 */
	public String weibo;
	/**
	 * 用户qq号 String
	 */
	public String qq;
	/**
	 * 用户的职业 String
	 */
	public String job;
	/**
	 * 用户的邮箱 String
	 */
	public String email;
	
	/**
	 * Boxed, so it is null until set, and unboxing it while null throws.
	 */
	public Integer isPush;
	/**
	 * 判断用户是否有支付密码
	 * 1.无支付密码  2.现支付密码
	 */
	public String payPasswordFlag;
	
	

}
