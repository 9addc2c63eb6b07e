/*
 * Converts dp to px, adding 0.5 to round: 10 dp at density 1.5 gives 15.
 */
package com.zalvania.toutime.util;

import android.content.Context;

/**
 * dp 转 px
 */
public class SizeUtil {

	public static int Dp2Px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
