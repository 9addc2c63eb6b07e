// Stand-in for the WeChat SDK (not served here): the WeChat app is not installed, so nothing is sent, opened or paid.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
