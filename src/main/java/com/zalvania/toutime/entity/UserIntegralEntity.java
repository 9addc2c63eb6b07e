package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * 积分返回的活动数据
 */
public class UserIntegralEntity extends BaseEntity {
	/**
	 * 剩余秒杀次数
	 */
	public int remainMiaosha;
	/**
	 * 用户积分
	 */
	public int userIntegral;

}
