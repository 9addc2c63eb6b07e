package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * 商品信息
 */

public class IntegralProductListInfo extends BaseEntity {
    /**
     * stocks is the only int. Prices and counts are strings and may be empty, as kouPer and
     * minMoney are in the sample.
     */
    public int stocks;
    public String createTime;
    /**
     * photo can hold several paths joined by commas, as in the sample, so split it before use.
     */
    public String photo;
    public String integralClassId;
    public String integralProductId;
    public String douNumber;
    public String redemption;
    public String productDescription;
    public String deleteFlag;
    public String payMoney;
    public String kouPer;
    public String integralProductName;
    public String kouSpace;
    public String needIntegral;
    public String shopDescription;
    public String price;
    public String minMoney;

    /** 规则
     * stocks : 0
     createTime : 2018-12-11
     photo : group1/M00/00/00/rBABDFwVdBWAN4cMAAHBR-hQNH0090.jpg,group1/M00/00/00/rBABDFwVdBWAN4cMAAHBR-hQNH0090.jpg,group1/M00/00/00/rBABDFwVdBWAN4cMAAHBR-hQNH0090.jpg
     integralClassId : 0
     integralProductId : 1
     douNumber : 10抵用券
     redemption : 满100
     productDescription :
     deleteFlag : 0
     payMoney : 100
     kouPer : 
     integralProductName : 
     kouSpace : 
     needIntegral : 100
     shopDescription : 
     price : 0
     minMoney : 
     */
}
