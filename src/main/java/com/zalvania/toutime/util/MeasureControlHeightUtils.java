/*
 * Measures a view with an UNSPECIFIED spec, whose size part is ignored, and returns its measured
 * height or width as asked, or 0 for a null view.
 */
package com.zalvania.toutime.util;

import android.view.View;

public class MeasureControlHeightUtils {

	/**
	 * 测量组件宽高
	 * 
	 * @param view
	 * @param isHeight
	 * @return
	 */
	public static int getViewHeight(View view, boolean isHeight) {
		int viewHeightWidth = 0;
		if (view != null) {
			if (isHeight) {
				int height = View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				view.measure(height, 0);
				// 得到控件高度
				viewHeightWidth = view.getMeasuredHeight();
			} else {
				int width = View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				view.measure(0, width);
				// 得到控件宽度
				viewHeightWidth = view.getMeasuredWidth();
			}
		}
		return viewHeightWidth;
	}
}
