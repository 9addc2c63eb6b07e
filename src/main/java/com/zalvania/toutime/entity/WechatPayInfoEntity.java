package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * 微信付款信息
 */
public class WechatPayInfoEntity extends BaseEntity {

	// appid
	public String appid;
	// 商户号
	public String partnerid;
	// 预支付交易会话ID
	public String prepayid;
	// 随机字符串
	public String noncestr;
	// 时间戳
	public String timestamp;
	// 签名
	public String sign;
}
