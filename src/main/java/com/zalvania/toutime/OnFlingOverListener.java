package com.zalvania.toutime;

/**
 * Callback receiving a Y value and a duration when a fling ends.
 */
public interface OnFlingOverListener {

    void onFlingOver(int y, long duration);
}
