package com.zalvania.toutime.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvania.toutime.custom.view.NoScrollGridView;

/**
 * GridView measured to the full height of its cells.
 */
public class MyMeasureGridView extends NoScrollGridView {

	public MyMeasureGridView(Context context) {
		super(context);
	}

	public MyMeasureGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
