/*
 * Adds nothing to RoundImageView beyond the inflation constructor, so it draws with the same
 * circular clip.
 */
package com.zalvania.toutime.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像（与 RoundImageView 同样按内切圆裁剪）。
 */
public class ShapeImageView extends RoundImageView {

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
