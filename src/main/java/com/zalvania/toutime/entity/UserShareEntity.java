/*
 * Bean for one feedback entry with its content, audit status and delete flag. Its list field holds
 * images as nested instances and is null until assigned.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.List;

/**
 * 获取用户反馈列表图片
 */
public class UserShareEntity extends BaseEntity {


	public int feedbackId;

	public String userId;

	public String content;
	
	/**
	 * 审核状态
	 */
	public int auditStatus;
	
	public String createTime;

	public int deleteFlag;


	/**
	 * 存放图片
	 */
	public List<UserShareEntity> list;
}
