// Stand-in for the WeChat SDK (not served here): the WeChat app is not installed, so nothing is sent, opened or paid.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	/** 1: sign-in (SendAuth), 2: share (SendMessageToWX). */
	public abstract int getType();
}
