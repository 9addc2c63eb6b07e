/*
 * Adds nothing to its parent; it only passes the activity and result handler on to the Alipay
 * constructor.
 */
package com.zalvania.toutime.utils;

import android.app.Activity;
import android.os.Handler;

import com.zalvania.alipay.Alipay;

/**
 * 新版页面用的支付宝支付，即 Alipay：pay(订单串)，结果以 what = SDK_PAY_FLAG 发回 handler
 */
public class AlipayUtils extends Alipay {

	public AlipayUtils(Activity activity, Handler handler) {
		super(activity, handler);
	}
}
