/*
 * A toggle switch drawn entirely in onDraw. A track fills the view, and a square knob, inset by a
 * tenth of the height, sits at the left when closed and at the right when open. Its only state is
 * isOpen: clicks flip it and notify the listener, and onDraw reads it on each redraw.
 */
package com.zalvania.toutime.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击在开/关之间切换，并回调 SlideListener 的 open()/close()；setState() 只改显示不回调。
 * shapeType 1 为方形，2 为圆形。
 */
public class SlideSwitchView extends View implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Only the value 2 rounds the corners; 1 or any other value draws square corners.
     */
    private int shapeType = 1;
    private boolean isOpen;
    private SlideListener slideListener;

    public SlideSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    @Override
    public void onClick(View v) {
        // isOpen already holds the new value when the branch below chooses between open and close.
        setState(!isOpen);
        if (slideListener != null) {
            if (isOpen) {
                slideListener.open();
            } else {
                slideListener.close();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50 × 28 dp; resolveSize lets an EXACTLY spec override that and caps it under
        // AT_MOST.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // With shape 2 the radius is half the height, so the ends of the track are rounded; the
        // knob uses the same radius.
        float r = shapeType == 2 ? h / 2 : 0;
        float gap = h / 10;
        paint.setColor(isOpen ? Color.rgb(0x4c, 0xd9, 0x64) : Color.LTGRAY);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        // For w = 150 and h = 84 the gap is 8.4. The open knob spans 74.4 to 141.6, leaving the
        // same 8.4 to the right edge as a closed knob leaves to the left.
        float left = isOpen ? w - h + gap : gap;
        rect.set(left, gap, left + h - 2 * gap, h - gap);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, r, r, paint);
    }

    public interface SlideListener {
        void open();

        void close();
    }
}
