/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex digits; a null string
 * throws.
 */
package com.zalvania.toutime.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要(32位小写十六进制)
 */
public class MD5Util
{
	public static String digest(String str)
	{
		try
		{
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes)
			{
				// The mask gives 0 to 255 and %02x pads to two digits, so byte 0x0a becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException(e);
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}
}
