/*
 * Keeps a clear icon in the right compound-drawable slot only while the field is focused and
 * non-empty, and re-checks this on every focus and text change. The icon is captured once in the
 * constructor, either from the layout's right drawable or as a system icon sized to the text.
 * Releasing a touch over that slot empties the text.
 */
package com.zalvania.toutime.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除图标的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容。
 * 图标取布局里的 drawableRight，没有时用系统的清除图标。
 */
public class CleanableEditText extends EditText {

    private Drawable clearDrawable;

    public CleanableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // A drawable created in code has no bounds, and setCompoundDrawables needs them; 40px
            // text gives a 48×48 icon.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        updateClearIcon();
    }

    private void updateClearIcon() {
        // onTextChanged already runs from the superclass constructor while this field is still
        // null, so the update is skipped then.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] ds = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        setCompoundDrawables(ds[0], ds[1], show ? clearDrawable : null, ds[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // The hit area runs from the icon's left edge to the right padding: width 300, right
        // padding 10 and a 24px icon accept x ≥ 266. While the icon is hidden the slot is null, so
        // the touch passes through.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }
}
