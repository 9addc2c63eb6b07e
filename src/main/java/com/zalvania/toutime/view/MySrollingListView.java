/*
 * ListView with a pull-down header. init inflates and measures the header, adds it as a list
 * header and hides it with a negative top padding equal to its height. The list is its own scroll
 * listener, so it always knows the first visible item. Touch handling stretches the header only
 * while that item is 0, measuring from the recorded down position, and collapses it again on
 * release. Every event still goes on to ListView's own handling.
 */
package com.zalvania.toutime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvania.toutime.R;

/**
 * 类描述：    添加RefreshView的ListView
 */
public class MySrollingListView extends ListView implements
		android.widget.AbsListView.OnScrollListener {

	private LinearLayout headview;
	/**
	 * Y of the last ACTION_DOWN made while the list was at its top; move offsets are measured from
	 * it.
	 */
	private float startY;
	private float offsetY;
 
	/**
	 * Measured once in init and used as the padding for the hidden state.
	 */
	private int headviewHeight;

	private int mFirstVisibleItem;
 
	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		headview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.headview, null);
		measureView(headview);
		this.addHeaderView(headview);
		headviewHeight = headview.getMeasuredHeight();
		// A top padding of -headviewHeight moves the whole header above its own top edge, so it
		// takes no visible space.
		headview.setPadding(0, -headviewHeight, 0, 0);
		// Keeps mFirstVisibleItem current, because the touch logic depends on it.
		setOnScrollListener(this);
	}

	/**
	 * 测量headview
	 * */
	private void measureView(View headview) {
		ViewGroup.LayoutParams p = headview.getLayoutParams();  
        if (p == null) {  
            p = new ViewGroup.LayoutParams(  
                    ViewGroup.LayoutParams.MATCH_PARENT,  
                    ViewGroup.LayoutParams.WRAP_CONTENT);  
        }  
  
        // The width has no limit from a parent. The height is exact only for a positive fixed
        // height; otherwise it is unspecified, so the header reports its full content height.
        int width = ViewGroup.getChildMeasureSpec(0,0, p.width);  
        int height;  
        int tempHeight = p.height;  
        if (tempHeight > 0) {  
            height = MeasureSpec.makeMeasureSpec(tempHeight,  
                    MeasureSpec.EXACTLY);  
        } else {  
            height = MeasureSpec.makeMeasureSpec(0,  
                    MeasureSpec.UNSPECIFIED);  
        }  
        headview.measure(width,height);
	}
 

	public MySrollingListView(Context context) {
		super(context);
		init(context);
	}

 
	public MySrollingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MySrollingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.mFirstVisibleItem = firstVisibleItem;
	}

 
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch that starts while the header row is the first visible item records a
			// start point.
			if (mFirstVisibleItem == 0) {  
				startY = ev.getY();
			}

			break;
		case MotionEvent.ACTION_UP:
			// 释放回弹
			int time = 500;
			// On release after a pull, scrolls back by the header height over 500 ms. The header
			// is hidden again either way.
			if (headview.getPaddingTop() > -headviewHeight) {
				this.smoothScrollBy(-headviewHeight, time);
			}
			headview.setPadding(0, -headviewHeight, 0, 0);

			break;
		case MotionEvent.ACTION_MOVE:
			float tempY = ev.getY();

			if (mFirstVisibleItem == 0) {
				offsetY = tempY - startY;
 

				float currentHeight = -headviewHeight + offsetY / 3;//阻力

				// Example: header 150 px, finger 300 px down: -150 + 300/3 = -50, so 100 px of
				// header show. An upward move makes the padding more negative.
				headview.setPadding(0, (int) currentHeight, 0, 0);
			}
			break;
		}

		// The event is always passed on, so the list still scrolls and handles item taps while the
		// header is stretched.
		return super.onTouchEvent(ev);
	}
}
