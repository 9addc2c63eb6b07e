/*
 * Sends one request through a single RequestHttp. Call setUrl and addParams first, then send or
 * send2, which add the common parameters and execute with the callback. With no network, they only
 * show a toast and never call the callback.
 */
package com.zalvania.toutime.network;

import com.zalvania.toutime.base.BaseApp;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.base.NetClient;
import com.zalvania.toutime.network.callback.HttpCallBack;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.network.utils.RandomStringUtils;
import com.zalvania.toutime.utils.ToastUtils;

import java.util.Date;

/**
 * 请求信息
 */
public class HttpClient extends NetClient {

	private final RequestHttp requestHttp = new RequestHttp();

	@Override
	public void setUrl(String urlName) {
		url = urlName;
		requestHttp.setUrl(urlName);
	}

	@Override
	public void addParams(String key, String value) {
		requestHttp.putKeyValue(key, value);
	}

	@Override
	public void send(HttpCallBack httpCallBack) {
		if (BaseApp.getBaseApp().isNetworkAvailable()) {
			addCommonParams();
			requestHttp.execute(httpCallBack);
		} else {
			ToastUtils.showToast("网络连接失败，请检查您的网络设置");
		}
	}

	@Override
	public void send2(HttpCallBack2 httpCallBack) {
		if (BaseApp.getBaseApp().isNetworkAvailable()) {
			addCommonParams();
			// An exception thrown out of execute2 is printed and swallowed here, not propagated.
			try {
				requestHttp.execute2(httpCallBack);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showToast("网络连接失败，请检查您的网络设置");
		}
	}

	/**
	 * 添加公共的加密的参数
	 */
	@Override
	protected void addCommonParams() {

		addParams("nouce", RandomStringUtils.randomString(8));
		UserInfoEntity entity = UserInfoEntity.getUserInfo();
		if (entity != null) {
			addParams("token", UserInfoEntity.getUserInfo().uToken);
		}
		String time = "" + new Date().getTime();
		// Drops the last three digits of the millisecond time, giving seconds; for example,
		// 1700000000123 becomes 1700000000.
		addParams("timestamp", time.substring(0, time.length() - 3));
	}
}
