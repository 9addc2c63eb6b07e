/*
 * Three public strings carry a payment callback's memo, result and resultStatus.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * 阿里支付回调 json
 */
public class AlipayResultEntity extends BaseEntity {

    public String memo;
    public String result;
    public String resultStatus;

}
