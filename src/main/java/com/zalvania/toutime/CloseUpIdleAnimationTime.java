package com.zalvania.toutime;

/**
 * Computes an animation duration from the current, maximum and target Y values.
 */
public interface CloseUpIdleAnimationTime {

    long compute(ScrollableLayout scrollableLayout, int tempY, int maxY, int finalY);
}
