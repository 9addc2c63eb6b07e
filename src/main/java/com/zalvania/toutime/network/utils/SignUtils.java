/*
 * Signs a request. Non-null entries become key=value and are sorted as whole strings, then
 * appended after the path and "?", each followed by "&", and the result is hashed. For example,
 * path /a with b=2 and a=1 hashes "/a?a=1&b=2&".
 */
package com.zalvania.toutime.network.utils;

import com.zalvania.toutime.util.MD5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 请求签名：MD5(请求路径 + "?" + 按key排序的 key=value&...)
 */
public class SignUtils
{
	public static String genSign(String url, Map<String, String> map)
	{
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> entry : map.entrySet())
		{
			if (entry.getValue() != null)
			{
				pairs.add(entry.getKey() + "=" + entry.getValue());
			}
		}
		Collections.sort(pairs);
		StringBuilder sb = new StringBuilder(url == null ? "" : url).append('?');
		for (String pair : pairs)
		{
			sb.append(pair).append('&');
		}
		return MD5Util.digest(sb.toString());
	}
}
