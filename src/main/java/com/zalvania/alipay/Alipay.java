package com.zalvania.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在子线程调用 PayTask，结果 Map 以 what = SDK_PAY_FLAG 发回调用方的 handler，
 * 由调用方用 PayResult 读取。
 */
public class Alipay {

	public static final int SDK_PAY_FLAG = 7;

	private final Activity activity;
	private final Handler handler;

	public Alipay(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/** @param orderInfo 服务端签好的订单串 */
	public void pay(final String orderInfo) {
		// 必须异步调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}
}
