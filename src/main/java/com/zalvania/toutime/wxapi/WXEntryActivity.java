/*
 * Receives WeChat SDK callbacks for both login authorization and sharing. onCreate and onNewIntent
 * pass the incoming intent to the SDK, which calls onResp on this activity. A share reply ends in
 * a toast and finish. A successful authorization starts a chain: getToken trades the code on a
 * worker thread, and mHandler_run parses the reply on the activity's thread and calls getUserInfo.
 * That reply returns through the same handler to login, which asks the app server for the account
 * behind the WeChat unionid and then opens the main screen or the phone-binding screen.
 */
package com.zalvania.toutime.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.main.MainActivity;
import com.zalvania.toutime.business.user.three.ConnectPhoneThreeUserActivity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.ThreeUserParamEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.network.callback.ResultEntity;
import com.zalvania.toutime.utils.SPUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate; onNewIntent depends on it already being set.
	 */
	private IWXAPI api;
	Gson gson = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_callback);
		gson = new Gson();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The SDK routes the launching intent to onReq or onResp on this object, so processing
		// starts as soon as the activity is created.
		api.handleIntent(getIntent(), this);
	}

	/**
	 * 在微信终端的操作后返回
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest callback when the existing activity
		// instance is reused instead of recreated.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	/**
	 * 微信中的操作后返回调用
	 */
	@Override
	public void onResp(BaseResp resp) {
		String str = "";
		// 非分享回调时按认证结果处理，成功则继续获取token
		if (resp.getType() != 2) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// The cast to SendAuth.Resp happens only in the success case, after the type check
				// has excluded share replies; the one-time code is traded for a token in getToken.
				SendAuth.Resp res = (SendAuth.Resp) resp;
				String code = res.code;
				getToken(code);
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				// Denial, cancellation and any other error code close the activity silently, with
				// no toast, unlike the share branch.
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				finish();
				break;
			default:
				finish();
				break;
			}
		} else {// 分享回调
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				str = "分享成功";
				Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
				// 通知分享页面增加时光
				sendBroadcast(new Intent("share"));
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				str = "您已取消";
				Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				// 发送失败
				str = "发送失败";
				Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				str = "出现异常" + resp.errCode;
				Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}

	}

	/**
	 * 获取token
	 * 
	 * @param code
	 */
	public void getToken(final String code) {
		// Network I/O runs off the main thread; the body, or null if any step throws, is posted to
		// mHandler_run with what = 1 so parsing happens on the handler's thread.
		new Thread() {
			@Override
			public void run() {
				String tn = null;
				InputStream is = null;
				try {
					StringBuilder build = new StringBuilder();
					build.append(
							"https://api.weixin.qq.com/sns/oauth2/access_token?appid="
									+ "YOUR_WECHAT_APP_ID")
							.append("&secret=" + "YOUR_WECHAT_APP_SECRET")
							.append("&code=" + code)
							.append("&grant_type=authorization_code");

					URL myURL = new URL(build.toString());
					URLConnection ucon = myURL.openConnection();
					// 120000 ms is two minutes, applied to opening the connection.
					ucon.setConnectTimeout(120000);
					is = ucon.getInputStream();
					int i = -1;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Copies the body one byte at a time until read returns -1 at end of stream.
					while ((i = is.read()) != -1) {
						baos.write(i);
					}

					// tn stays null when the request throws, which the handler treats like an
					// empty body and finishes.
					tn = baos.toString();
					is.close();
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeQuietly(is);
				}

				Message msg = mHandler_run.obtainMessage();
				msg.obj = tn;
				msg.what = 1;
				mHandler_run.sendMessage(msg);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler_run = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取token
				if (msg.obj != null && ((String) msg.obj).length() != 0) {
					String data = (String) msg.obj;
					try {
						JSONObject dataObj = new JSONObject(data);
						// An error reply carries errcode and errmsg; the message is shown and the
						// flow stops here. A reply lacking access_token or openid throws
						// JSONException and also finishes.
						if (dataObj.has("errcode")) {
							Toast.makeText(getApplicationContext(),
									dataObj.getString("errmsg"),
									Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
						getUserInfo(dataObj.getString("access_token"),
								dataObj.getString("openid"));
					} catch (JSONException e) {
						e.printStackTrace();
						finish();
					}
				} else {
					finish();
				}

				break;
			case 3:// 获取登录用户的个人信息
				if (msg.obj != null && ((String) msg.obj).length() != 0) {
					String data = (String) msg.obj;
					try {
						JSONObject dataObj = new JSONObject(data);
						if (dataObj.has("errcode")) {
							Toast.makeText(getApplicationContext(),
									dataObj.getString("errmsg"),
									Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
						// 登录
						login(dataObj.getString("unionid"),
								dataObj.getString("nickname"),
								dataObj.getString("headimgurl"));

					} catch (JSONException e) {
						e.printStackTrace();
						finish();
					}
				} else {
					finish();
				}
				break;
			}
		}
	};

	/**
	 * 获取登录用户的个人信息
	 * 
	 * @param access_token
	 * @param openid
	 */
	public void getUserInfo(final String access_token, final String openid) {
		new Thread() {
			@Override
			public void run() {
				String tn = null;
				InputStream is = null;
				try {
					String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
							+ access_token + "&openid=" + openid;
					URL myURL = new URL(url);
					URLConnection ucon = myURL.openConnection();
					ucon.setConnectTimeout(120000);
					is = ucon.getInputStream();
					int i = -1;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while ((i = is.read()) != -1) {
						baos.write(i);
					}

					tn = baos.toString();
					is.close();
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeQuietly(is);
				}

				Message msg = mHandler_run.obtainMessage();
				msg.obj = tn;
				msg.what = 3;
				mHandler_run.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Filled in by login and kept as a field because the failure callback saves it for the
	 * phone-binding screen.
	 */
	ThreeUserParamEntity threeUserParamEntity = new ThreeUserParamEntity();

	/**
	 * 登录
	 * 
	 * @param id
	 */
	public void login(String id, String nickName, String headImg) {

		threeUserParamEntity.setHeadimg(headImg);
		threeUserParamEntity.setThreeId(id);
		// Fixed codes sent with the profile; the same registerType 2 is sent with the lookup below
		// so both describe one kind of account.
		threeUserParamEntity.setMarketType("5");
		threeUserParamEntity.setNickName(nickName);
		threeUserParamEntity.setPhoneType("1");
		// 注册类型：2 微信注册
		threeUserParamEntity.setRegisterType("2");

		HttpClient httpClient = new HttpClient();
		httpClient.setUrl("http://user.service.example/user/findUserInfoByThree");
		httpClient.addParams("threeId", id);
		httpClient.addParams("registerType", "2");
		// Success means an account is already tied to this WeChat id: the user is saved and the
		// main screen opened. On failure the activity closes either way; only the not-registered
		// code first stores the profile under threeLoginObj and opens
		// ConnectPhoneThreeUserActivity to bind a phone.
		httpClient.send2(new HttpCallBack2<UserInfoEntity>() {
			@Override
			public void onSuccess(HttpClientEntity2 httpClientEntity,
					UserInfoEntity userInfo) {
				SPUtils.putBoolean("isReceiveJPushboolean", true);
				UserInfoEntity.saveUserInfo(userInfo);
				toMian();
				finish();
			}

			@Override
			public void onFailure(HttpClientEntity2 httpClientEntity) {
				// 第三方登录未注册
				if (httpClientEntity.getCode() == ResultEntity.STATUS_CODE_THREE_NOT_REGIST) {
					SPUtils.putSerializableObject(
							"threeLoginObj",
							threeUserParamEntity);
					ConnectPhoneThreeUserActivity.startThisActivity(WXEntryActivity.this);
				}
				finish();
			}
		});

	}
	/** Closes a stream that may be null; the wxapi classes close their picture downloads with it. */
	static void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Records 2 as the first-open state before starting MainActivity; the caller finishes this
	 * activity afterwards.
	 */
	private void toMian() {
		// 跳转到主页面
		SPUtils.putInt("isFirstOpenint", 2);
		MainActivity.startThisActivity(this);
	}

}
