package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * 消息未读数量
 */
public class UserMsgUnReadCountEntity extends BaseEntity {
	

	
	/**
	 * 新朋友消息未读数
	 */
	public int newFriendCount;
	/**
	 * 商城退货未读数
	 */
	public int shopBackCount;
	/**
	 * 总数量
	 */
	public int count;

}
