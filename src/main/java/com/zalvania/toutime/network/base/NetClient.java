/*
 * Abstract contract for a network client that takes a url and string parameters, adds common
 * parameters and sends with either callback type; createSign here returns an empty string for any
 * input.
 */
package com.zalvania.toutime.network.base;

import com.zalvania.toutime.network.callback.HttpCallBack;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.Map;

public abstract class NetClient
{
	public String url = "";

	public abstract void setUrl(String url);

	public abstract void addParams(String key, String value);

	public abstract void send(final HttpCallBack httpCallBack);

	public abstract void send2(final HttpCallBack2 httpCallBack);

	public String getUrl()
	{
		return url;
	}

	public static String createSign(String url, Map<String, String> map)
	{
		return "";
	}

	protected abstract void addCommonParams();
}
