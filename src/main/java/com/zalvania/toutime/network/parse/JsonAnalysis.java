/*
 * Parses response text with Gson, either mapping the whole body onto a status class or pulling out
 * one top-level field as JSON text.
 */
package com.zalvania.toutime.network.parse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalvania.toutime.network.callback.ResultEntity;
import com.zalvania.toutime.network.callback.ResultEntity2;

/**
 * 网络返回json的解析
 */
public class JsonAnalysis
{
	/**
	 * 解析 {"code":..,"msg":..}
	 */
	public static ResultEntity2 parseResultEntity2(String json)
	{
		return new Gson().fromJson(json, ResultEntity2.class);
	}

	/**
	 * 解析 {"status":..,"msg":..}
	 */
	public static ResultEntity parseResultEntity(String json)
	{
		return new Gson().fromJson(json, ResultEntity.class);
	}

	/**
	 * 取出json对象中key对应的元素(json文本)，没有该key时返回null
	 */
	public static String getJsonFilterElement(String json, String key)
	{
		// A body that is not a JSON object throws; values come back as JSON text, so {"rows":[1]}
		// with key rows gives [1].
		JsonElement element = new JsonParser().parse(json).getAsJsonObject().get(key);
		return element == null ? null : element.toString();
	}
}
