/*
 * Static emptiness checks; isEmpty(" ") is false while isEmptyString(" ") and isEmptyString(" null
 * ") are both true, because only the latter trims.
 */
package com.zalvania.toutime.utils;

/**
 * 字符串判空
 */
public class StringUtil {

	/**
	 * null或""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、去掉空白后为""，或为"null"
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}
}
