/*
 * Parses JSON with Gson into the given type; the caller casts the result.
 */
package com.zalvania.toutime.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 数组转列表，type 为目标列表类型
 */
public class JSONUtils {

	public static Object parseJSONArray(String json, Type type) {
		return new Gson().fromJson(json, type);
	}
}
