/*
 * TextView that, after each layout pass, checks whether its text runs past maxLines or ends in an
 * ellipsis, and reports only changes of that state to a listener. overLine is null until the first
 * report, so the first layout with text after a listener is set always reports.
 */
package com.zalvania.toutime.custom.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按 maxLines 显示的文字：每次排版后检查内容是否超出行数，变化时回调 OnOverSizeChangedListener；
 * displayAll() 取消行数限制显示全部内容。
 */
public class CheckOverSizeTextView extends TextView {

    private OnOverSizeChangedListener onOverSizeChangedListener;
    private Boolean overLine;

    public CheckOverSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOverLineChangedListener(OnOverSizeChangedListener listener) {
        this.onOverSizeChangedListener = listener;
        // Clearing the cached state and requesting a layout makes the new listener receive the
        // current state.
        overLine = null;
        requestLayout();
    }

    public void displayAll() {
        // Lifts the line limit; the next layout then reports false if the listener had last
        // received true.
        setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        // No layout yet, or no lines, so there is nothing to report.
        if (layout == null || layout.getLineCount() == 0) {
            return;
        }
        int lines = layout.getLineCount();
        // Example: maxLines 3 with text laid out to 5 lines gives true; with ellipsize on, the
        // layout can stop at 3 lines and still be over, and the last line's ellipsis count catches
        // that case.
        boolean over = lines > getMaxLines() || layout.getEllipsisCount(lines - 1) > 0;
        if (onOverSizeChangedListener != null && (overLine == null || overLine != over)) {
            overLine = over;
            onOverSizeChangedListener.onChanged(over);
        }
    }

    public interface OnOverSizeChangedListener {
        void onChanged(boolean isOverLine);
    }
}
