package com.zalvania.toutime;

/**
 * Callback receiving the new, previous and maximum Y of a scroll.
 */
public interface OnScrollChangedListener {

    void onScrollChanged(int y, int oldY, int maxY);
}
