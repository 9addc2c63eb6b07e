package com.zalvania.toutime.delete;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a row of RefreshSwipeMenuListView shows when it is slid to the left.
 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
