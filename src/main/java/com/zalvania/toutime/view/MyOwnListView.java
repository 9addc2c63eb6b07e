package com.zalvania.toutime.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvania.toutime.custom.view.ListViewMeasureHeight;

/**
 * ListView that shows all its rows inside a ScrollView while setEnableOnMeasure(true).
 */
public class MyOwnListView extends ListViewMeasureHeight {

	public MyOwnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
