package com.zalvania.toutime.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分段选择：setItems 给出各段标题和标识，点击某段时选中它并回调
 * OnSelectionChangedListener.newSelection(标题, 标识)。
 */
public class SegmentedControlView extends LinearLayout implements View.OnClickListener {

    private static final int SELECTED_COLOR = Color.rgb(0x33, 0x33, 0x33);
    private String[] titles;
    private String[] identifiers;
    private int selection = -1;
    private OnSelectionChangedListener onSelectionChangedListener;

    public SegmentedControlView(Context context) {
        this(context, null);
    }

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(String[] titles, String[] identifiers) {
        this.titles = titles;
        this.identifiers = identifiers;
        removeAllViews();
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTag(i);
            tv.setOnClickListener(this);
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showSelection(selection);
    }

    public void setDefaultSelection(int position) {
        showSelection(position);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.onSelectionChangedListener = listener;
    }

    private void showSelection(int position) {
        selection = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setBackgroundColor(i == position ? SELECTED_COLOR : Color.WHITE);
            tv.setTextColor(i == position ? Color.WHITE : SELECTED_COLOR);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (position == selection) {
            return;
        }
        showSelection(position);
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.newSelection(titles[position], identifiers[position]);
        }
    }

    public interface OnSelectionChangedListener {
        void newSelection(String title, String identifier);
    }
}
