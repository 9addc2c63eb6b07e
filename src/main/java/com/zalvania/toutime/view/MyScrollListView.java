package com.zalvania.toutime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView inside a ScrollView: with its own fixed height it keeps the touches and scrolls itself;
 * with setEnableOnMeasure(true) it shows all rows and leaves the scrolling to the ScrollView.
 */
public class MyScrollListView extends ListView {

	private boolean enableOnMeasure;

	public MyScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnableOnMeasure(boolean enableOnMeasure) {
		this.enableOnMeasure = enableOnMeasure;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (enableOnMeasure) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enableOnMeasure && ev.getAction() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
