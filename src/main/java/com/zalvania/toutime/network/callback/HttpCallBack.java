/*
 * Turns a response body into one callback. It reads status and msg, converts the rows field with
 * Gson to the subclass's type argument, and calls onSuccess only for status 200 and onFailure
 * otherwise. Empty bodies, parse errors and transport failures also reach onFailure, each with a
 * fixed message. Each instance has one HttpClientEntity, which is overwritten rather than reset on
 * every response.
 */
package com.zalvania.toutime.network.callback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvania.toutime.network.parse.JsonAnalysis;
import com.zalvania.toutime.utils.StringUtil;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 旧接口网络请求返回时成功和失败时的回调，过滤{@code status} 和 {@code msg}，数据在{@code rows}
 */
public abstract class HttpCallBack<T>
{

	/** 网络请求成功的状态码 ***/
	private static final int SUCCESS_CODE = 200;

	/** 返回结果的封装类 ***/
	private HttpClientEntity httpClientEntity = new HttpClientEntity();

	private T entity;

	/**
	 * 成功请求返回，json解析
	 *
	 * @param result
	 *            返回结果
	 */
	public void onResponseSuccess(String result, byte[] bytes)
	{
		if (StringUtil.isEmptyString(result))
		{
			httpClientEntity.setMsg("数据异常");
			onFailure(httpClientEntity);
			return;
		}
		httpClientEntity.setJsonData(result);
		try
		{
			ResultEntity resultEntity = JsonAnalysis.parseResultEntity(result);
			httpClientEntity.setMsg(resultEntity.getMsg());
			httpClientEntity.setStatus(resultEntity.getStatus());
			String rows = JsonAnalysis.getJsonFilterElement(result, "rows");
			// A missing key gives null and a JSON null gives the text "null"; in either case
			// entity keeps whatever value it had before.
			if (!TextUtils.isEmpty(rows) && !"null".equals(rows))
			{
				entity = new Gson().fromJson(rows, getType());
			}
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
			httpClientEntity.setMsg("json解析数据异常");
			onFailure(httpClientEntity);
			return;
		}
		if (httpClientEntity.getStatus() != SUCCESS_CODE)
		{
			onFailure(httpClientEntity);
		}
		else
		{
			onSuccess(httpClientEntity, entity);
		}
	}

	/**
	 * 请求失败的回调
	 */
	public void onResponseFail(Request request)
	{
		httpClientEntity.setMsg("网络异常");
		onFailure(httpClientEntity);
	}

	public abstract void onSuccess(HttpClientEntity httpClientEntity, T t);

	public abstract void onFailure(HttpClientEntity httpClientEntity);

	private Type getType()
	{
		// An anonymous subclass such as new HttpCallBack<List<User>>() {} exposes T here; in other
		// cases rows are parsed as a String.
		Type superclass = getClass().getGenericSuperclass();
		if (superclass instanceof ParameterizedType)
		{
			return ((ParameterizedType) superclass).getActualTypeArguments()[0];
		}
		return String.class;
	}
}
