package com.zalvania.toutime;

/**
 * Answers whether content can scroll in the given vertical direction.
 */
public interface CanScrollVerticallyDelegate {

    boolean canScrollVertically(int direction);
}
