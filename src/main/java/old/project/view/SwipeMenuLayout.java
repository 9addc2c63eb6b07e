/*
 * Lays the content child across the full width and the other children to its right, outside the
 * visible area, then shifts the view's own scroll position to reveal them. Touches are examined in
 * dispatchTouchEvent before children see them. A mostly horizontal move beyond touch slop starts a
 * drag, and while dragging, interception and onTouchEvent both claim the gesture. On release the
 * menu animates fully open or closed.
 */
package old.project.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Row that slides left to show menu buttons: the first child is the content and takes the full
 * width, the other children (e.g. a delete button) lie to its right at the content's height.
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    private boolean swipeEnable = true;
    private boolean dragging;
    private float downX, downY, lastX;
    private int menuWidth;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    /** 立即关闭菜单 */
    public void quickClose() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one child is required. Menu children are measured at exactly the content's
        // height; a fixed width is taken as given and wrap_content is left unconstrained.
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    child.getLayoutParams().width), menuHeightSpec);
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        getChildAt(0).layout(0, 0, width, height);
        int x = width;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(x, 0, x + child.getMeasuredWidth(), height);
                x += child.getMeasuredWidth();
            }
        }
        // Only visible menu children add width: 720px content with menus of 150 and 200px gives x
        // = 1070 and menuWidth = 350.
        menuWidth = x - width;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getRawX();
            downY = ev.getRawY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getRawX() - downX;
            if (!dragging && swipeEnable && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getRawY() - downY)) {
                dragging = true;
                // Stops a scrolling parent, such as a list, from taking the gesture once the swipe
                // is judged horizontal.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (dragging) {
                // Finger movement since the last event scrolls the opposite way, clamped to
                // 0..menuWidth: moving left by 30px opens the menu by 30px.
                int x = getScrollX() + (int) (lastX - ev.getRawX());
                scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
            }
            lastX = ev.getRawX();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                // Past half the menu width it snaps open, otherwise closed: with menuWidth 350, a
                // release at 200 animates to 350 and a release at 150 animates to 0.
                ObjectAnimator.ofInt(this, "scrollX", getScrollX() > menuWidth / 2 ? menuWidth : 0).setDuration(200).start();
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragging || super.onTouchEvent(ev);
    }
}
