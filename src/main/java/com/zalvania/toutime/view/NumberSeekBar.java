/*
 * After the normal SeekBar drawing, draws the caller's text centred on the point that matches the
 * current progress, below the padded bar area. The setters only store values and invalidate.
 * Nothing is drawn until setText supplies a non-null string.
 */
package com.zalvania.toutime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 带文字的进度条：在滑块所在位置下方画一行文字（setText）。
 * setMyPadding 设置进度条四周留白（留出写字的地方），setImagePadding / setTextPadding 为文字相对滑块的偏移。
 */
public class NumberSeekBar extends SeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private int imageOffsetX, imageOffsetY, textOffsetX, textOffsetY;

    public NumberSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public NumberSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setMyPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setImagePadding(int x, int y) {
        imageOffsetX = x;
        imageOffsetY = y;
        invalidate();
    }

    public void setTextPadding(int x, int y) {
        textOffsetX = x;
        textOffsetY = y;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text == null) {
            return;
        }
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // x is a linear share of the space between the paddings: width 500 with 50px side paddings
        // and progress 30 of 100 gives 50 + 400·0.3 = 170. max is floored at 1 so a zero max
        // doesn't divide by zero.
        float x = getPaddingLeft() + track * getProgress() / (float) Math.max(getMax(), 1);
        // The baseline sits one text size below the bottom padding edge, so the text is visible
        // only when the bottom padding is at least that tall.
        float y = getHeight() - getPaddingBottom() + textPaint.getTextSize();
        canvas.drawText(text, x + imageOffsetX + textOffsetX, y + imageOffsetY + textOffsetY, textPaint);
    }
}
