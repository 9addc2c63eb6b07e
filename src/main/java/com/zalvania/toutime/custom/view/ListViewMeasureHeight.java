package com.zalvania.toutime.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a ScrollView or another list's row: while measuring is on (the default),
 * it takes the full height of all its rows instead of scrolling.
 */
public class ListViewMeasureHeight extends ListView {

    private boolean enableOnMeasure = true;

    public ListViewMeasureHeight(Context context) {
        super(context);
    }

    public ListViewMeasureHeight(Context context, AttributeSet attrs) {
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
}
