/*
 * Six-digit numeric entry with its own look. The constructor strips the background, cursor and
 * long-press menu and caps input at LENGTH. onDraw replaces text drawing with a boxed grid holding
 * one dot per entered character.
 */
package com.zalvania.toutime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位数字密码输入框：画 6 个格子，已输入的位显示圆点，输入内容用 getText() 取。
 */
public class PasswordView extends EditText {

    /**
     * Package-visible so that PasswordViewTwo can detect a full entry.
     */
    static final int LENGTH = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundDrawable(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.LTGRAY);
        dotPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the digits themselves never appear. A half-stroke inset
        // keeps the outer border inside the view: width 601 with a 1px stroke gives 100px cells.
        float cell = (getWidth() - borderPaint.getStrokeWidth()) / LENGTH;
        float half = borderPaint.getStrokeWidth() / 2;
        float height = getHeight() - borderPaint.getStrokeWidth();
        canvas.drawRect(half, half, half + cell * LENGTH, half + height, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(half + cell * i, half, half + cell * i, half + height, borderPaint);
        }
        // The dot radius is an eighth of the smaller cell side: 100px cells and a 60px height give
        // 7.5px.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < length(); i++) {
            canvas.drawCircle(half + cell * (i + 0.5f), half + height / 2, radius, dotPaint);
        }
    }
}
