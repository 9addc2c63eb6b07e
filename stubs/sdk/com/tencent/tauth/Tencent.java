// Stand-in for the QQ SDK (not served here): QQ is not installed, so sign-in and share answer onCancel().
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	private final QQToken token = new QQToken();

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Valid only once a sign-in has set an access token, which never happens here. */
	public boolean isSessionValid() {
		return token.accessToken != null;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onCancel();
	}

	public void logout(Context context) {
		token.accessToken = null;
		token.openId = null;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onCancel();
	}

	public QQToken getQQToken() {
		return token;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
	}

	public void setOpenId(String openId) {
		token.openId = openId;
	}

	public String getOpenId() {
		return token.openId;
	}

	/** Results are given straight to the listener, so no activity result carries one. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public static void handleResultData(Intent data, IUiListener listener) {
	}
}
