/*
 * Plain holder for a response's message, status, raw JSON, an extra string and total count, each
 * with a getter and setter, and no parsing or checks; the type parameter T is used by no member.
 */
package com.zalvania.toutime.network.callback;

/**
 * 网络请求返回的参数
 */
public class HttpClientEntity<T>
{
	private String msg;

	private int status;

	/***
	 * 具体json数据
	 */
	private String jsonData;

	private String other;

	/***
	 * 总数据条数
	 */
	private int total;

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setJsonData(String jsonData)
	{
		this.jsonData = jsonData;
	}

	public void setOther(String other)
	{
		this.other = other;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

	public String getMsg()
	{
		return msg;
	}

	public int getStatus()
	{
		return status;
	}

	public int getTotal()
	{
		return total;
	}

	public String getJsonData()
	{
		return jsonData;
	}

	public String getOther()
	{
		return other;
	}

}
