/*
 * Draws a percentage progress track by stacking three child layouts in a RelativeLayout: a
 * bordered background, a theme-coloured fill whose width follows the progress, and a top mask. The
 * mask's bitmap is white with a capsule-shaped hole, so the layers only show through a rounded
 * track. All geometry is recomputed in onDraw from the current width and height. The track uses
 * the top 60% of the height, and a triangle pointing at the current position is drawn in the
 * bottom 40%. setProgress stores the value and invalidates, which starts the next layout pass.
 */
package com.zalvania.toutime.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalvania.toutime.R;

public class NumberProgressBar extends RelativeLayout {

    /**
     * The three layers are created once in the constructor, and onDraw only resizes them and
     * replaces the mask bitmap.
     */
    private final RelativeLayout backLayout;

    private final RelativeLayout progressLayout;

    private final RelativeLayout layerLayout;

    /**
     * A percentage, expected in 0..100, which defaults to 0.
     */
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A ViewGroup skips onDraw by default. Without this call, onDraw would never run and no
        // sizing or triangle drawing would happen.
        setWillNotDraw(false);

        // 背景层
        backLayout = new RelativeLayout(getContext());
        backLayout.setBackgroundResource(R.drawable.shape_border_grey_circle_white);

        // Children are drawn in the order they were added, so the background is at the bottom, the
        // progress fill is in the middle and the mask is on top.
        addView(backLayout);

        // 进度层
        progressLayout = new RelativeLayout(getContext());
        progressLayout.setBackgroundColor(getResources().getColor(R.color.themeColor));

        addView(progressLayout);

        // 遮罩层
        layerLayout = new RelativeLayout(getContext());

        addView(layerLayout);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 整个区域的宽高
        int width = getWidth();
        int height = getHeight();

        // 可用区域的宽高 坐标偏移height * 0.4
        int validWidth = (int)(width - height * 0.4 * 2);
        int validHeight = (int) (height * 0.6);
        int offset = (int) (height * 0.4);

        // 遮罩层置于顶层
        RelativeLayout.LayoutParams polymerizationParam = new RelativeLayout.LayoutParams(validWidth, validHeight);
        polymerizationParam.setMargins(offset, 0, 0, 0);
        layerLayout.setLayoutParams(polymerizationParam);

        // 进度层置于中层
        RelativeLayout.LayoutParams progressParam = new RelativeLayout.LayoutParams(progress * validWidth / 100, validHeight);
        progressParam.setMargins(offset, 0, 0, 0);
        progressLayout.setLayoutParams(progressParam);

        // 背景层置于底层
        RelativeLayout.LayoutParams bgParam = new RelativeLayout.LayoutParams(validWidth, validHeight);
        bgParam.setMargins(offset, 0, 0, 0);
        backLayout.setLayoutParams(bgParam);


        // 遮罩层
        Bitmap progressBitmap = Bitmap.createBitmap(validWidth, validHeight, Bitmap.Config.ARGB_8888);
        progressBitmap.eraseColor(Color.parseColor("#FFFFFF"));  //填充颜色
        Canvas c =new Canvas(progressBitmap);
        Paint p =new Paint();
        // DST_OUT clears the white wherever the shapes are drawn. The two end circles of radius
        // validHeight/2, joined by the rectangle between their centres, leave a transparent
        // capsule with white only in the corners.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // 左侧半圆
        c.drawCircle(validHeight / 2, validHeight / 2, validHeight / 2, p);
        // 右侧半圆
        c.drawCircle(validWidth - validHeight / 2, validHeight / 2, validHeight / 2, p);
        // 中间矩形
        c.drawRect(validHeight / 2, 0, validWidth - validHeight / 2, validHeight, p);
        // A new bitmap is built on every draw, so the mask always matches the current size.
        layerLayout.setBackgroundDrawable(new BitmapDrawable(progressBitmap));

        // 进度位置下方的三角指示
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.themeColor));

        Path path = new Path();
        // The apex sits at the fill's end, x = progress*validWidth/100 + offset, and the base
        // spans offset on each side of it. For progress 50 in the example, the apex is at (250,
        // 30) and the base runs from 230 to 270 at y 50.
        path.moveTo(progress * validWidth / 100 + offset, height * 0.6F);// 此点为多边形的起点
        path.lineTo(progress * validWidth / 100 + offset * 2, height);
        path.lineTo(progress * validWidth / 100, height);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // The invalidate call leads to onDraw, which recomputes the widths and the triangle from
        // the new value.
        invalidate();
    }

    public int getProgress() {
        return progress;
    }
}
