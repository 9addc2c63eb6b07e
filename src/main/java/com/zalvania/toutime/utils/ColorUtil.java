/*
 * Blends two color resources channel by channel, including alpha. Each channel moves from start
 * toward end by fraction and is truncated, so red 0 to 255 at fraction 0.5 gives 127.
 */
package com.zalvania.toutime.utils;

import android.content.Context;

/**
 * 颜色渐变
 */
public class ColorUtil {

	/**
	 * 按 fraction（0~1）在两个颜色资源之间取中间色，含透明度
	 */
	public static int getNewColorByStartEndColor(Context context, float fraction, int startColor, int endColor) {
		int start = context.getResources().getColor(startColor);
		int end = context.getResources().getColor(endColor);
		int a = (int) (((start >>> 24) & 0xff) + (((end >>> 24) & 0xff) - ((start >>> 24) & 0xff)) * fraction);
		int r = (int) (((start >> 16) & 0xff) + (((end >> 16) & 0xff) - ((start >> 16) & 0xff)) * fraction);
		int g = (int) (((start >> 8) & 0xff) + (((end >> 8) & 0xff) - ((start >> 8) & 0xff)) * fraction);
		int b = (int) ((start & 0xff) + ((end & 0xff) - (start & 0xff)) * fraction);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
