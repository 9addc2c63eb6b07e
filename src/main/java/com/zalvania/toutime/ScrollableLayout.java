/*
 * Touch first passes through onInterceptTouchEvent, which watches every gesture and claims it once
 * takesScroll agrees. onTouchEvent then moves the scroll, clamped to 0..maxScrollY, and starts a
 * fling on release, and computeScroll runs that fling frame by frame. downY, lastY, dragging and
 * the velocity tracker are shared by these three methods; the tracker is fed in both touch methods
 * so a fling measures the whole gesture. The owner must call setMaxScrollY and setDraggableView,
 * because maxScrollY starts at 0 and no bar height is subtracted until a view is set.
 */
package com.zalvania.toutime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Vertical layout of a header, a draggable bar (the tabs) and, last, the scrolling content (a
 * ViewPager of lists). The layout itself scrolls by up to maxScrollY (the header height) before the
 * content gets the scroll: the content is measured to the height left under the draggable bar, so
 * once the header is gone the bar sticks at the top. Scrolling back down waits until the delegate
 * says the content can scroll up no further; a fling that reaches maxScrollY hands its rest to
 * OnFlingOverListener.
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * Used only for flings; drags call scrollTo directly.
     */
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private View draggableView;
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnFlingOverListener onFlingOverListener;
    private OnScrollChangedListener onScrollChangedListener;
    /**
     * Upper bound of this layout's own scrollY; while it is 0 the layout cannot scroll at all.
     */
    private int maxScrollY;
    private float downY, lastY;
    private boolean dragging;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setDraggableView(View draggableView) {
        this.draggableView = draggableView;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        canScrollVerticallyDelegate = delegate;
    }

    public void setOnFlingOverListener(OnFlingOverListener listener) {
        onFlingOverListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
        // Lowering the bound below the current position clamps at once; for example, scrollY 300
        // with a new maximum of 200 jumps to 200.
        if (getScrollY() > maxScrollY) {
            scrollTo(0, maxScrollY);
        }
    }

    public void setFriction(float friction) {
        scroller.setFriction(friction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures every child first, then the last child is measured again to fill the
        // height below the bar. For example, 1800 px minus 100 px of padding minus a 120 px bar
        // gives 1580 px, so once the header is scrolled away the content fills everything under
        // the bar.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = getChildAt(getChildCount() - 1);
        if (content == null) {
            return;
        }
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
                - (draggableView == null ? 0 : draggableView.getMeasuredHeight());
        // The width from the first pass is kept as an exact width, and Math.max keeps the height
        // spec from going negative when the bar is taller than the space left.
        content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // Passes the new and old Y together with maxScrollY so a listener can compute a
            // fraction; for example, 150 of 300 means the header is half hidden.
            onScrollChangedListener.onScrollChanged(t, oldt, maxScrollY);
        }
    }

    /** Whether a finger moving by dy should scroll this layout rather than the content. */
    private boolean takesScroll(float dy) {
        // A finger moving up (dy < 0) goes to the layout while part of the header is still
        // visible.
        if (dy < 0) {
            return getScrollY() < maxScrollY;
        }
        // A finger moving down scrolls the layout back only when it is below the top and the
        // content, asked with canScrollVertically(-1), is already at its own top. Without a
        // delegate the layout always takes it.
        return getScrollY() > 0 && (canScrollVerticallyDelegate == null
                || !canScrollVerticallyDelegate.canScrollVertically(-1));
    }

    private void track(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Aborting stops a running fling, so a touch catches the scroll where it is.
            scroller.abortAnimation();
            downY = lastY = ev.getY();
            dragging = false;
            // The tracker is cleared rather than recycled, so it is reused for later gestures.
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
            track(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            track(ev);
            // dy is measured from the down point, not from the last move, so a slow drag still
            // passes touchSlop eventually.
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && takesScroll(dy)) {
                dragging = true;
                // lastY is reset when the gesture is claimed, so the first move in onTouchEvent
                // scrolls only by the distance after the slop, without a jump.
                lastY = ev.getY();
            }
            break;
        }
        // Returning true takes the rest of the gesture away from the children, which then receive
        // ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Reached when no child accepted the down event; returning true keeps the gesture
            // coming here.
            downY = lastY = ev.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            // A finger that moves up by 20 px gives lastY - y = 20 and raises scrollY by 20. The
            // clamp drops any movement beyond 0..maxScrollY instead of passing it to the content.
            int y = getScrollY() + (int) (lastY - ev.getY());
            scrollTo(0, Math.max(0, Math.min(y, maxScrollY)));
            lastY = ev.getY();
            return true;
        case MotionEvent.ACTION_UP:
            // Units of 1000 give pixels per second, capped at maxFlingVelocity.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int velocityY = (int) velocityTracker.getYVelocity();
            if (Math.abs(velocityY) > minFlingVelocity) {
                // The velocity is negated because an upward finger, with negative velocity, must
                // raise scrollY. The upper bound is unlimited so computeScroll can see the fling
                // pass maxScrollY and hand over the remainder.
                scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, Integer.MAX_VALUE);
                postInvalidateOnAnimation();
            }
            dragging = false;
            return true;
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the fling has finished or been aborted, which
        // ends the frame loop.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // The remainder is handed over only when the fling is heading past maxScrollY; a fling
        // that ends inside the range is simply clamped below.
        if (y >= maxScrollY && scroller.getFinalY() > maxScrollY) {
            int rest = scroller.getFinalY() - maxScrollY;
            float velocity = scroller.getCurrVelocity();
            scroller.abortAnimation();
            scrollTo(0, maxScrollY);
            // The velocity > 0 check avoids a division by zero in the duration below.
            if (onFlingOverListener != null && velocity > 0) {
                // with even deceleration the rest takes 2 * distance / speed
                long duration = (long) (2000f * rest / velocity);
                // For example, 600 px left at 1200 px/s gives 2000 * 600 / 1200 = 1000 ms.
                onFlingOverListener.onFlingOver(rest, duration);
            }
            return;
        }
        // A downward fling stops at 0 through the clamp, and each frame requests the next
        // computeScroll.
        scrollTo(0, Math.max(0, Math.min(y, maxScrollY)));
        postInvalidateOnAnimation();
    }
}
