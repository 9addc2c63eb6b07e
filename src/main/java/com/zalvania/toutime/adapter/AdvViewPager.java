package com.zalvania.toutime.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager for page and tab screens.
 */
public class AdvViewPager extends ViewPager {

    public AdvViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
