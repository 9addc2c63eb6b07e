/*
 * Wraps the result map that the payment SDK returns through Alipay's handler message, and keeps
 * its resultStatus and result entries for callers to read.
 */
package com.zalvania.alipay;

import java.util.Map;

/**
 * 支付宝同步返回结果：resultStatus（9000 成功，8000 确认中，6001 用户取消，其他失败）、result、memo。
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
