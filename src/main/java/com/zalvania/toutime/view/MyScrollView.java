/*
 * Plain ScrollView subclass that adds nothing beyond the layout-inflation constructor.
 */
package com.zalvania.toutime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
