package com.zalvania.toutime.delete;

/**
 * Builds the content of a swipe menu.
 */
public interface SwipeMenuCreator {

    /**
     * @param menu a swipe menu.
     */
    void create(SwipeMenu menu);

}
