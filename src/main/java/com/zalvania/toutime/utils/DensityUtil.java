/*
 * Converts dp to px with the system display density, rounding by adding 0.5, and reads the status
 * bar height, which is 0 when the system resource is not found.
 */
package com.zalvania.toutime.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px 换算（按系统屏幕密度）与状态栏高度
 */
public class DensityUtil {

	public static int dip2px(float dpValue) {
		return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
