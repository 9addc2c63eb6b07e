/*
 * Shows short toasts, either through a Context stored once by densityRegist or through one passed
 * per call; showToast(String) needs densityRegist to have run first.
 */
package com.zalvania.toutime.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Context context;

	/**
	 * 注册context到Toast
	 * 
	 * @param context
	 */
	public static void densityRegist(Context context) {
		ToastUtils.context = context;
	}

	public static void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
