/*
 * Only forwards the inflation constructor, so all clipping and drawing come from
 * RoundRectImageView.
 */
package com.zalvania.toutime.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 异形（圆角矩形）图片，裁剪方式同 RoundRectImageView。
 */
public class PorterShapeImageView extends RoundRectImageView {

    public PorterShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
