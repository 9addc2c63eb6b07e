/*
 * Contract for a two-finger scaling detector that reports to an OnGestureListener.
 */
package com.zalvania.toutime.gestures;

import android.view.MotionEvent;

/**
 *
 * 双指放大缩小的手势检测
 *
 */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
