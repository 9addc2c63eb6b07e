/*
 * Holds a user's point total and an int currentDaySigned flag (0 or 1). integralSourceList nests
 * instances of the same class, one per point record, with each record's amount held in integral.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分相关
 */
public class SignListEntity extends BaseEntity {

    /**
     * userIntegral : 1050
     * currentDaySigned : 1
     * integralSourceList : [{"integral":12,"integralRemark":"签到获取","createTime":"2018-07-28 14:50:45"}]
     */
    /**
     * 用户积分
     */
    public int userIntegral;
    /**
     * 当天是否已签到
     * 0：否
     * 1：是
     */
    public int currentDaySigned;

    /**
     * The point amount of one history record, for example 12 in the sample.
     */
    public int integral;
    /**
     * Starts as an empty list, so it is non-null until replaced.
     */
    public List<SignListEntity> integralSourceList = new ArrayList<>();
}
