/*
 * Regex checks for phone numbers and e-mail addresses, both false for null, plus a drawable
 * loader.
 */
package com.zalvania.toutime.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.regex.Pattern;

/**
 * 格式校验和小工具
 */
public class FormatUtil {

	/**
	 * 手机号：11位数字，以1开头
	 */
	public static boolean isMobileNO(String mobile) {
		// Looser than BaseTool: any second digit passes, so 12345678901 is accepted.
		return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * 取出设置好边界的Drawable，用于setCompoundDrawables
	 */
	public static Drawable getMyDrawable(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// Compound drawables without bounds draw nothing, so the bounds are set to the drawable's
		// own minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
}
