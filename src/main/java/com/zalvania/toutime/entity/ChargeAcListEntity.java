/*
 * Holds two int amounts, money and moneyZeng, for one entry of the special offer list.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * 特价活动列表
 */
public class ChargeAcListEntity extends BaseEntity {

    /**
     * money : 100
     * moneyZeng : 50
     */

    public int money;
    public int moneyZeng;

}
