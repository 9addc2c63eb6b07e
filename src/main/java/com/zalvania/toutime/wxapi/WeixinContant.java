/*
 * Holds the WeChat app id and secret as shared string constants.
 */
package com.zalvania.toutime.wxapi;

public class WeixinContant {
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
}
