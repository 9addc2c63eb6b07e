package com.zalvania.toutime.view;

import android.content.Context;
import android.util.AttributeSet;

import old.project.view.MyFootListViewThree;

/**
 * 底部"加载更多"的列表, same footer, callbacks and full-height measuring as MyFootListViewThree.
 */
public class MyFootListViewTwo extends MyFootListViewThree {

	public MyFootListViewTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
