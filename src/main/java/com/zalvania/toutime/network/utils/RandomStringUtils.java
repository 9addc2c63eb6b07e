/*
 * Builds a string of the requested length from uniformly chosen ASCII letters and digits; a length
 * of zero gives an empty string.
 */
package com.zalvania.toutime.network.utils;

import java.util.Random;

/**
 * 随机字符串(字母和数字)
 */
public class RandomStringUtils
{
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	public static String randomString(int length)
	{
		Random random = new Random();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++)
		{
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
