package com.zalvania.toutime.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView placed inside a scroll view: the outer view asks whether the list is at its first or
 * last row, and hands it the finger offsets it should scroll by.
 */
public class ListViewCustomForScrollView extends ListView {

    public ListViewCustomForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isFirstItemVisible() {
        View first = getChildAt(0);
        return first == null || (getFirstVisiblePosition() == 0 && first.getTop() >= getPaddingTop());
    }

    public boolean isBottomItemVisiable() {
        View last = getChildAt(getChildCount() - 1);
        return last == null || (getLastVisiblePosition() == getCount() - 1
                && last.getBottom() <= getHeight() - getPaddingBottom());
    }

    /**
     * @param y finger offset: a finger moving up (negative y) scrolls towards the later rows.
     */
    public void smoothScrollBy(int y) {
        smoothScrollBy(-y, 0);
    }
}
