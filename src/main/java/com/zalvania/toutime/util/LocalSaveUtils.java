/*
 * Keeps app settings and login data in a private SharedPreferences file named "config", opened by
 * the constructor and used by every method. Each save writes one key and calls commit, so the
 * value is on disk when the call returns, and each getter reads with its own fixed default. Public
 * key constants let callers of saveStrInfo and getStrInfo share keys. User info is stored as raw
 * JSON and also mirrored into UserInfoEntity, so saveUserInfo and clearUserInfo keep both copies
 * in step.
 */
package com.zalvania.toutime.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.entity.UserInfoEntity;

/**
 * SharedPre本地数据类
 */
public class LocalSaveUtils
{
	private SharedPreferences sp;

	public static final String ISFIRST = "isFirst";
	public static final String ISFIRST_REGISTER = "isFirstRegister";// 是否第一次注册
	public static final String ISLOGIN = "isLogin";// 是否为登录状态
	public static final String PWD = "pwd";
	public static final String ACCOUNT = "account";
	public static final String USERINFO = "userInfo";// 用户登录成功后的个人信息json
	public static final String CLIENTID = "clientId";
	private static final String ISFIRST_START = "isFirstStart";// 是否为第一次进入应用启动页
	private static final String ISFIRST_START_GUIDE = "isFirstGuideStart";// 是否为第一次进入引导页

	public LocalSaveUtils(Context context)
	{
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public void saveStrInfo(String key, String str)
	{
		sp.edit().putString(key, str).commit();
		BaseLog.v(key, str);
	}

	public String getStrInfo(String key)
	{
		// Gives null, logged as the text "null", when the key was never saved or has been cleared.
		String str = sp.getString(key, null);
		BaseLog.v(key, str + "");
		return str;
	}

	/**
	 * false为关闭极光推送,true为开启
	 * 
	 * @param isJPush
	 */
	public void saveJPush(boolean isJPush)
	{
		sp.edit().putBoolean("JPUSH", isJPush).commit();
	}

	public boolean getJPush()
	{
		// The default is true, so push counts as on until saveJPush(false) is called.
		return sp.getBoolean("JPUSH", true);
	}

	public void clearStrInfo(String key)
	{
		sp.edit().remove(key).commit();
	}

	public void saveLogin(boolean isFirst)
	{
		sp.edit().putBoolean(ISLOGIN, isFirst).commit();
	}

	public boolean getLogin()
	{
		return sp.getBoolean(ISLOGIN, false);
	}

	public void saveAdv(boolean isFirst)
	{
		sp.edit().putBoolean("isFirstAdv", isFirst).commit();
	}

	public boolean getAdv()
	{
		return sp.getBoolean("isFirstAdv", true);
	}

	/**
	 * 个人信息发生变化,保存标记true
	 * 
	 * @param isJPush
	 */
	public void saveUserInfoChanged(boolean isJPush)
	{
		sp.edit().putBoolean("userInfoChanged", isJPush).commit();
	}

	public boolean getUserInfoChanged()
	{
		return sp.getBoolean("userInfoChanged", false);
	}

	/**
	 * false为不是第一次启动加载页,true为第一次启动
	 */
	public boolean getIsFirstStart()
	{
		return sp.getBoolean(ISFIRST_START, true);
	}

	public void saveIsFirstStart(boolean isFirst)
	{
		sp.edit().putBoolean(ISFIRST_START, isFirst).commit();
	}

	/**
	 * false为不是第一次启动引导页,true为第一次启动
	 */
	public boolean getIsFirstGuideStart()
	{
		return sp.getBoolean(ISFIRST_START_GUIDE, false);
	}

	public void saveIsFirstGuideStart(boolean isFirstGuide)
	{
		sp.edit().putBoolean(ISFIRST_START_GUIDE, isFirstGuide).commit();
	}

	/**
	 * 清空[ISFIRST]标记
	 */
	public void clearIsFirst()
	{
		sp.edit().remove(ISFIRST).commit();
	}

	/**
	 * String类型
	 * 
	 * @param userInfo
	 */
	public void saveUserInfo(String userInfo)
	{
		// The JSON is committed before it is parsed, so if Gson throws on malformed text the
		// string stays saved and the entity is not updated.
		sp.edit().putString(USERINFO, userInfo).commit();
		// 新界面从UserInfoEntity读取登录用户
		UserInfoEntity.saveUserInfo(new Gson().fromJson(userInfo, UserInfoEntity.class));
	}

	/**
	 * String类型(设置别名clientId)
	 * 
	 * @param clientId
	 */
	public String saveclientId(String clientId)
	{
		sp.edit().putString(CLIENTID, clientId).commit();
		return clientId;
	}

	/**
	 * String类型(获取别名clientId)
	 * 
	 * @param clientId
	 */
	public String getclientId(String clientId)
	{
		return sp.getString(CLIENTID, "");
	}

	/**
	 * gson解析保存的用户信息json
	 * 
	 * @return
	 */
	public UserInfo getUserInfo(Gson gson)
	{
		UserInfo userInfo = null;
		if (gson != null)
		{
			String userInfoStr = sp.getString(USERINFO, null);
			// With nothing saved the string is null and Gson returns null for it, so callers get
			// null here as well as when gson is null.
			userInfo = gson.fromJson(userInfoStr, UserInfo.class);
		}
		return userInfo;
	}

	public void clearUserInfo()
	{
		sp.edit().remove(USERINFO).commit();
		UserInfoEntity.clearUserInfo();
	}

	public void saveUserAccount(String account, String pwd)
	{
		sp.edit().putString(ACCOUNT, account).commit();
		sp.edit().putString(PWD, pwd).commit();
	}

	public void clearUserAccount()
	{
		sp.edit().remove(ACCOUNT).commit();
		sp.edit().remove(PWD).commit();
	}

	public String getUserAccount()
	{
		return sp.getString(ACCOUNT, "");
	}

	public String getUserPwd()
	{
		return sp.getString(PWD, "");
	}

	/**
	 * 重置清空用户数据
	 */
	public void clearAllInfo()
	{
		// Removes the account, password, stored JSON and in-memory entity; the login flag, push
		// setting and first-start marks are kept.
		clearUserAccount();
		clearUserInfo();
	}

}
