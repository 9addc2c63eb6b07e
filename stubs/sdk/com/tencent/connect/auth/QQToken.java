// Stand-in for the QQ SDK (not served here): QQ is not installed, so sign-in and share answer onCancel().
package com.tencent.connect.auth;

public class QQToken {

	public String accessToken;
	public String openId;
}
