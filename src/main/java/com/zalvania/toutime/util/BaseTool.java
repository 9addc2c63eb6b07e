/*
 * Regex checks for phone numbers and e-mail addresses; null gives false.
 */
package com.zalvania.toutime.util;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、邮箱
 */
public class BaseTool {

	/**
	 * 11位，1开头，第二位3-9
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
