/*
 * Keeps app settings in one static SharedPreferences file and reads and writes them through typed
 * get/put pairs. One of the two registration methods must run first, and only once, because every
 * accessor uses the shared field sp. Each primitive accessor rejects any key that does not end
 * with its type word, which is why the key constants carry that suffix in their values.
 * Serializable objects are turned into Base64 text with Java serialization and stored as strings,
 * and a nested helper encodes bitmaps as PNG bytes.
 */
package com.zalvania.toutime.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SPUtils {
	private static final String spName = "touTime";
	/**
	 * Set by a registration method; every accessor dereferences it, so calling one before
	 * registering fails with a NullPointerException.
	 */
	private static SharedPreferences sp;
	//sp代码规定:key命名规范:见名知意,字母小写,和类型拼在一块
	public final static String	isFirstOpen_boolean = "isFirstOpenboolean";//是否为首次安装
	public final static String IsFirstGuideStart_boolean="IsFirstGuideStartboolean";//是否为首次进入引导页
	public final static String inviteHaveClick_boolean = "inviteHaveClickboolean";//邀请好友已点击
	/**
	 * The value ends in "int", so it passes the getInt/putInt check, and it is a different key
	 * from the value of isFirstOpen_boolean.
	 */
	public final static String loginType_int = "isFirstOpenint";//登录方式，分为普通和三方
	public final static String loginInfo_Obj = "loginInfo_ObjObj";//登录信息
	public final static String isGuideGoToRegist_boolean = "isGuideGoToRegist_booleanboolean";//判断是否是通过引导页而进行注册的
	public final static String isReceiveJPush_boolean = "isReceiveJPushboolean";//判断是否接受消息推送
	public final static String sendTime_string = "sendTimeStart-sendTimeEndstring";//判断是否接受消息推送时间段，格式为start-end,用“-”连接起来
	public final static String TYPE_string = "TYPEstring";//用户类型 service，provider，default,有数据则表示服务商，没数据或NumberFormatException表示用户
	public final static String rongYunToken_string="rongYunTokenstring";//融云tonken
	public final static String versionDate = "versionDatestring";//返回版本时间
	public final static String shopHelpIsShow_string="shopHelpIsShow_stringstring";//服务商是否显示如何获得订单
	public final static String threeLogin_Obj = "threeLoginObj";//三方登陆
	public final static String isShows_string = "isShowsstring";//主页是否弹出提示框

	/*--------------------------------------------------------注册文件--------------------------------------------------------*/
	
	/**
	 * 注册SharedPreference,每个用户一个SharedPreference
	 * @param context
	 * @param account
	 */
	public static void SPRegistByAccount(Context context, String account) {
		// A second registration by either method throws, so the file chosen first stays in use
		// while the class is loaded.
		if (sp != null) {
			throw new RuntimeException("不可重复注册SharedPreferences");
		}
		// The file name is spName followed by the account, e.g. account "42" gives "touTime42", so
		// each account gets its own settings.
		sp = context.getSharedPreferences(spName + account,
				Context.MODE_PRIVATE);
	}
	public static void SPregistDefault(Context context) {
		if (sp != null) {
			throw new RuntimeException("不可重复注册SharedPreferences");
		}
		sp = context.getSharedPreferences(spName ,
				Context.MODE_PRIVATE);
	}


	/*--------------------------------------------------------String类型数据操作--------------------------------------------------------*/
	
	public static String getString(String key, String def) {
		// The suffix check is the only type guard here: a key like "TYPEstring" passes, while
		// "isFirstOpenboolean" throws.
		if (!key.endsWith("string")) {
			throw new RuntimeException("SP类型使用错误 : " + key);
		}
		return sp.getString(key, def);
	}

	public static void putString(String key, String value) {
		if (!key.endsWith("string")) {
			throw new RuntimeException("SP类型使用错误 : " + key);
		}
		// commit() writes synchronously before returning, and its boolean result is ignored.
		sp.edit().putString(key, value).commit();
	}

	/*--------------------------------------------------------int类型数据操作--------------------------------------------------------*/
	
	public static int getInt(String key, int def) {
		if (!key.endsWith("int")) {
			throw new RuntimeException("SP类型使用错误");
		}
		return sp.getInt(key, def);
	}

	public static void putInt(String key, int value) {
		if (!key.endsWith("int")) {
			throw new RuntimeException("SP类型使用错误");
		}
		sp.edit().putInt(key, value).commit();
	}

	
	/*--------------------------------------------------------long类型数据操作--------------------------------------------------------*/
	
	public static long getLong(String key, long def) {
		if (!key.endsWith("long")) {
			throw new RuntimeException("SP类型使用错误");
		}
		return sp.getLong(key, def);
	}

	public static void putLong(String key, long value) {
		if (!key.endsWith("long")) {
			throw new RuntimeException("SP类型使用错误");
		}
		sp.edit().putLong(key, value).commit();
	}
	
	
	/*--------------------------------------------------------double类型数据操作--------------------------------------------------------*/

	public static double getDouble(String key, double def) {
		if (!key.endsWith("double")) {
			throw new RuntimeException("SP类型使用错误");
		}
		// Doubles are kept as strings, so the default is turned into text and parsed back, e.g.
		// def 2.5 becomes "2.5" and returns 2.5 when the key is absent.
		return Double.parseDouble(sp.getString(key, def + ""));
	}

	public static void putDouble(String key, double value) {
		if (!key.endsWith("double")) {
			throw new RuntimeException("SP类型使用错误");
		}
		sp.edit().putString(key, value + "").commit();
	}
	
	
	/*--------------------------------------------------------boolean类型数据操作--------------------------------------------------------*/
	
	public static boolean getBoolean(String key, boolean def) {
		if (!key.endsWith("boolean")) {
			throw new RuntimeException("SP类型使用错误 : " + key);
		}
		return sp.getBoolean(key, def);
	}

	public static void putBoolean(String key, boolean value) {
		if (!key.endsWith("boolean")) {
			throw new RuntimeException("SP类型使用错误 : " + key);
		}
		sp.edit().putBoolean(key, value).commit();
	}

	/*--------------------------------------------------------Object类型数据存储--------------------------------------------------------*/
	
	public static void putSerializableObject(String obj_name, Serializable obj) {
		// No suffix check applies to objects, and a null object deletes the key, so a later
		// getSerializableObject returns null for it.
		if (obj == null) {
			sp.edit().remove(obj_name).commit();
			return;
		}
		
		ObjectOutputStream oop = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			oop = new ObjectOutputStream(baos);
			oop.writeObject(obj);
			oop.flush(); // 必须要清一下缓冲区，把数据都刷出去,否则有可能bs为空

			// Base64 turns the serialized bytes into text that putString can store;
			// getSerializableObject reverses it with the same flag.
			String str = Base64.encodeToString(baos.toByteArray(),
					Base64.DEFAULT);

			SharedPreferences.Editor edit = sp.edit();
			edit.putString(obj_name, str);
			edit.commit(); // 需要提交一下
		} catch (IOException e) {
			// On a serialization failure, e.g. a non-serializable field inside obj, nothing is
			// written and the old value stays.
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
				}
			}
			if (oop != null) {
				try {
					oop.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static Serializable getSerializableObject(String obj_name) {
		// A missing key gives null, as does any failure below, so callers cannot tell the two
		// cases apart.
		String objectStr = sp.getString(obj_name, null);
		if (objectStr == null) {
			return null;
		}
		byte[] bs = Base64.decode(objectStr, Base64.DEFAULT);
		ByteArrayInputStream bis = null;
		ObjectInputStream ois = null;
		try {
			bis = new ByteArrayInputStream(bs);
			ois = new ObjectInputStream(bis);
			// Callers must cast the result to the stored type; a class changed since writing can
			// fail to deserialize, which yields null.
			return (Serializable) ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}
	
	public static class Util {
		/**@description bmp转换成bytes
		 * @param bitmap bmp
		 * @param needRecycle 是否需要回收
		 * @return byte[]
		 */
		public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
			// Encodes the whole bitmap as PNG; the quality value 100 is ignored by the lossless
			// PNG format.
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			// Recycling happens after compress has copied the pixels, so the caller must not draw
			// the bitmap again when needRecycle is true.
			if (needRecycle) {
				bitmap.recycle();
			}
			
			byte[] result = output.toByteArray();
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
