package com.zalvania.toutime.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvania.toutime.view.MyScrollListView;

/**
 * ListView for use inside a ScrollView or another list's row: a MyScrollListView whose measuring is
 * on from the start, so it takes the full height of all its rows instead of scrolling.
 */
public class ListViewMeasureHeight extends MyScrollListView {

    public ListViewMeasureHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableOnMeasure(true);
    }
}
