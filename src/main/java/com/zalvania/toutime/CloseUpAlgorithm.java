package com.zalvania.toutime;

/**
 * Strategy giving the final scroll Y for a ScrollableLayout, either after an idle stop or after a
 * fling.
 */
public interface CloseUpAlgorithm {

    int getIdleFinalY(ScrollableLayout scrollableLayout, int tempY, int viewIndex);

    int getFlingFinalY(ScrollableLayout scrollableLayout,
                       boolean goingUp,
                       int tempY,
                       int velocityY,
                       int viewIndex);
}
