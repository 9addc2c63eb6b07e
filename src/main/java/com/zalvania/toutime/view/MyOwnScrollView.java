/*
 * Plain ScrollView subclass; it only forwards the constructor used by layout inflation.
 */
package com.zalvania.toutime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyOwnScrollView extends ScrollView {

	public MyOwnScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
