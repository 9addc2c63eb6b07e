/*
 * Bean for one bullet-acquisition detail, where type 0 means a decrease and 1 an increase.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 子弹获取明细
 */
public class TimeEntity extends BaseEntity {

	public int integralSourceId;

	/**
	 * 0减少  1增加
	 */
	public int type;

	public String typeMsg;

	public int integral;

	public int total;

	public String createTime;

	/**
	 * Starts as an empty list rather than null, and nests entries of the same type.
	 */
	public List<TimeEntity> integralList = new ArrayList<TimeEntity>();

}
