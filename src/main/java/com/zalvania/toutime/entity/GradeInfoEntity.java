package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * 等级信息
 */

public class GradeInfoEntity extends BaseEntity {

    /**
     * moneyTotal : 400
     * nowDayCount : 10
     * isApplyCoffee : 0
     */
    /**
     *累计消费额
     */
    public int moneyTotal;
    /**
     * 当日可用消费额
     */
    public int nowDayCount;
    /**
     * 是否申请了点一份咖啡的等级优惠； 0：未申请 1：已申请
     */
    public int isApplyCoffee;

}
