/*
 * Lays every adapter item out in one horizontal LinearLayout inside a scroll view, with no view
 * recycling. The DataSetObserver ties the adapter to the row: each change or invalidation removes
 * all children and asks the adapter again for every view, with a null convertView. setAdapter
 * moves the observer from the old adapter to the new one, so only the current adapter triggers
 * rebuilds.
 */
package com.zalvania.toutime.custom.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of the adapter's views; the row is rebuilt when the adapter's data
 * changes.
 */
public class HorizontalScrollListView extends HorizontalScrollView {

    /**
     * Single direct child of the scroll view; fill adds the item views to it.
     */
    private final LinearLayout container;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering keeps a replaced adapter from rebuilding this row later.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    private void fill() {
        // Every rebuild creates all views again, so the cost grows with getCount; a null adapter
        // leaves the row empty.
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }
}
