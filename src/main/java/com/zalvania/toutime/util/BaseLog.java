/*
 * Writes error and verbose logs; prefixing "" turns a null message into the text "null".
 */
package com.zalvania.toutime.util;

import android.util.Log;

/**
 * 日志输出
 */
public class BaseLog
{
	public static void e(String tag, String msg)
	{
		Log.e(tag, "" + msg);
	}

	public static void v(String tag, String msg)
	{
		Log.v(tag, "" + msg);
	}
}
