package com.zalvania.toutime.entity;

/**
 * 
 * 签到表返回参数
 */
public class UserSignEntity {
	
	/**
	 * 是否领取过积分   0未领取  1已经领取过
	 */
	public int present;
	/**
	 * 恭喜你获得几个投时金币
	 */
	public int integral;

}
