/*
 * A NestedScrollView that reports its scroll position and each finger move offset to one listener,
 * tracks whether it rests at the top or bottom, and can swallow drag gestures. computeScroll sets
 * the top flag and onScrollChanged sets the bottom flag. dispatchTouchEvent calls mathOffset
 * first, so onOffset still fires for moves it swallows.
 */
package com.handmark.pulltorefresh.library.custom;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyScrollView extends NestedScrollView {

    private OnScrollListener listener;
    /**
     * When true, moves and the up that ends a swallowed drag are consumed here and never reach the
     * scroll logic.
     */
    private boolean closeScrollViewOpenListView = false;

    public interface OnScrollListener {
        public void onScroll(int scrollY);

        public void onOffset(int offset);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    private boolean isTop = true;

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (listener != null)
            listener.onScroll(getScrollY());
        // Top means a scroll offset of exactly 0.
        if (getScrollY() == 0) {
            isTop = true;
        } else {
            isTop = false;
        }
    }

    private boolean isBottom = false;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Needs at least one child; the last child's bottom marks the end of the content.
        View view = getChildAt(getChildCount() - 1);
        int d = view.getBottom();
        // Example: child bottom 1500, height 800, scrollY 700 gives 0, so the view is at the
        // bottom.
        d -= (getHeight() + getScrollY());
        // At the bottom, super.onScrollChanged is skipped, so that position is not passed on to
        // the superclass.
        if (d == 0) {
            isBottom = true;
        } else {
            isBottom = false;
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mathOffset(ev);
        if (isCloseScrollViewOpenListView()) {
            // isMove records a swallowed move so the matching up is swallowed too; an up with no
            // prior move goes to super.
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                isMove = true;
                return true;
            } else if (isMove && ev.getAction() == MotionEvent.ACTION_UP) {
                isMove = false;
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    boolean isMove = false;
    int lastY = 0;

    /**
     * Offsets use raw screen Y. A down at 400 then a move at 430 reports onOffset(30). lastY
     * advances even when there is no listener.
     */
    public void mathOffset(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int y = (int) ev.getRawY();
            if (listener != null) {
                listener.onOffset(y - lastY);
            }
            lastY = y;
        }
    }

    public boolean isTop() {
        return isTop;
    }

    public boolean isBottom() {
        return isBottom;
    }

    /**
     * Overrides the flag only until the next onScrollChanged recomputes it.
     */
    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    public boolean isCloseScrollViewOpenListView() {
        return closeScrollViewOpenListView;
    }

    public void setCloseScrollViewOpenListView(boolean closeScrollViewOpenListView) {
        this.closeScrollViewOpenListView = closeScrollViewOpenListView;
    }
}
