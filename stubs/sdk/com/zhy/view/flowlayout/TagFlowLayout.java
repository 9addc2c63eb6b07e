// Stand-in for the flowlayout library (com.zhy.view.flowlayout, not served here): a small working tag layout written from its callers.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/** A FlowLayout whose children are the tag views of its adapter. */
public class TagFlowLayout extends FlowLayout {

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public <T> void setAdapter(TagAdapter<T> adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(this, i, adapter.getItem(i)));
		}
	}
}
