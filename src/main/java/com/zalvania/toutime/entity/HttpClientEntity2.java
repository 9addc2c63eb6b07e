/*
 * Holds the code, message and raw data string of one server reply. The setters fill all three, but
 * only msg and code have getters.
 */
package com.zalvania.toutime.entity;

/**
 * 网络请求返回的参数 {"code":..,"msg":..,"data":..}
 */
public class HttpClientEntity2
{
	private String msg;

	private int code;

	/***
	 * 具体json数据
	 */
	private String jsonData;

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public int getCode()
	{
		return code;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setJsonData(String jsonData)
	{
		this.jsonData = jsonData;
	}
}
