/*
 * Turns a response string into either onSuccess with a typed entity or shared failure handling.
 * onResponseSuccess reads code and msg through JsonAnalysis, and Gson turns the "data" element
 * into T, where T is taken from the subclass's generic superclass. Empty input, a non-zero code or
 * a network failure goes to exceptionDispose, which shows a toast or, for code 2 with a logged-in
 * user, posts a token error event and clears user info, and then calls onFailure. A
 * RuntimeException while parsing also uploads the stack trace, url and raw result through
 * HttpClient.
 */
package com.zalvania.toutime.network.callback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.parse.JsonAnalysis;
import com.zalvania.toutime.utils.StringUtil;
import com.zalvania.toutime.utils.ToastUtils;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求返回时成功和失败时的回调
 */
public abstract class HttpCallBack2<T>
{

	/** 网络请求成功的状态码 ***/
	private static final int SUCCESS_CODE = 0;

	/** 返回结果的封装类 ***/
	private HttpClientEntity2 httpClientEntity = new HttpClientEntity2();

	/**
	 * Stays null when "data" is empty, "null" or T is Object, so onSuccess can receive null.
	 */
	private T entity;

	/**
	 * 成功请求返回，json解析 , 过滤{@code code} 和 {@code msg}
	 *
	 * @param result
	 *            返回结果
	 */
	public void onResponseSuccess(final String result, byte[] bytes, String urlPath)
	{

		// 传入数据没有问题
		if (StringUtil.isEmptyString(result))
		{
			httpClientEntity.setMsg("数据异常");

			exceptionDispose();
		}
		else
		{

			httpClientEntity.setJsonData(result);

			try
			{
				ResultEntity2 resultEntity = JsonAnalysis
						.parseResultEntity2(result);

				httpClientEntity.setMsg(resultEntity.getMsg());

				httpClientEntity.setCode(resultEntity.getCode());

				String data = JsonAnalysis.getJsonFilterElement(result, "data");

				// A subclass declared with Object as its type argument skips deserialization
				// entirely.
				if (!TextUtils.isEmpty(data) && !"null".equals(data) && getType() != Object.class)
				{
					entity = getEntity(data);
				}

			}
			catch (RuntimeException e)
			{
				// This also catches Gson's JsonSyntaxException, which is a RuntimeException.
				e.printStackTrace();

				httpClientEntity.setMsg("json解析数据异常");

				exceptionDispose();

				// 把异常信息上报

				StringWriter sw = new StringWriter();

				e.printStackTrace(new PrintWriter(sw, true));

				String strs = sw.toString();

				HttpClient httpClient = new HttpClient();

				httpClient.setUrl("http://203.0.113.10:8090/upload/uploadExceptionLog.action");

				httpClient.addParams("logTitle", e.getMessage());

				httpClient.addParams("log", strs + "\n.....\n" + urlPath + "\n.....\n" + result);

				httpClient.send(new HttpCallBack<String>()
				{
					@Override
					public void onSuccess(HttpClientEntity httpClientEntity, String t)
					{
						ToastUtils.showToast("上报成功");
					}

					@Override
					public void onFailure(HttpClientEntity httpClientEntity)
					{
						ToastUtils.showToast("上报失败");
					}
				});

				// Returning here keeps the code check below from calling exceptionDispose a second
				// time or calling onSuccess.
				return;

			}

			// code != SUCCESS_CODE
			if (httpClientEntity.getCode() != SUCCESS_CODE)
			{
				exceptionDispose();
			}
			else
			{
				onSuccess(httpClientEntity, entity);
			}

		}

	}

	/**
	 * 请求失败的回调
	 */
	public void onResponseFail(Request request)
	{
		// 网络不可用
		httpClientEntity.setMsg("网络异常");

		exceptionDispose();
	}

	// 封装好的 请求回调
	public abstract void onSuccess(HttpClientEntity2 httpClientEntity, T t);

	public void onFailure(HttpClientEntity2 httpClientEntity)
	{

	}

	/**
	 * 发生任何异常统一处理的接口
	 */
	private void exceptionDispose()
	{
		System.out.println("网络请求异常 : " + httpClientEntity.getMsg());

		// 在其他地方登录了
		if (httpClientEntity.getCode() == 2)
		{
			// Code 2 shows no toast, and when no user info is stored it does nothing but call
			// onFailure.
			if (UserInfoEntity.getUserInfo() != null)
			{
				// 发布事件
				EventBus.getDefault().post(
						new EventEntity(EventEntity.TOKEN_ERROR));

				// 在别的地方登录了 先清除本地
				UserInfoEntity.clearUserInfo();

			}
		}
		else
		{
			ToastUtils.showToast(httpClientEntity.getMsg());
		}
		// Reached on every failure path, after the toast or the logout.
		onFailure(httpClientEntity);
	}

	public Type getType()
	{
		// For new HttpCallBack2<Foo>(){} this yields Foo. A subclass whose direct superclass is
		// not parameterized falls back to String.
		Type superclass = getClass().getGenericSuperclass();
		if (superclass instanceof ParameterizedType)
		{
			return ((ParameterizedType) superclass)
				.getActualTypeArguments()[0];
		}

		return String.class;
	}

	public T getEntity(String json)
	{
		// The cast is unchecked, so a mismatch between T and the JSON shows up only where the
		// result is used.
		return (T) new Gson().fromJson(json, getType());
	}
}
