/*
 * Swipe-to-reveal row menus added on top of MyListView's refresh and load-more. setAdapter wraps
 * the caller's adapter. Each row becomes a horizontal LinearLayout with the item view at full list
 * width and, if a menu creator is set, a menu to its right, off screen. Sliding the row scrolls it
 * by scrollX to bring the menu into view. dispatchTouchEvent takes horizontal drags away from the
 * list, tracks the touched row and the one left open, and snaps the row open or shut on release.
 * setListViewMode must precede setOnRefreshListener, and setMenuCreator must precede the building
 * of rows.
 */
package com.zalvania.toutime.delete;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvania.toutime.custom.view.MyListView;

/**
 * MyListView whose rows slide left to show the buttons built by the SwipeMenuCreator. Each row is
 * the adapter's view followed by the menu; OnRefreshListener gets both pull-down refresh and load
 * more at the end, which complete() ends.
 */
public class RefreshSwipeMenuListView extends MyListView {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Minimum horizontal travel in px before a drag counts as a swipe.
     */
    private final int touchSlop;
    /**
     * Defaults to 0, which enables both refresh and load more.
     */
    private int mode;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private ViewGroup touchRow;
    /**
     * The row left showing its menu; it is closed when the next touch lands anywhere else.
     */
    private ViewGroup openRow;
    private boolean swiping;
    private float downX, downY;
    /**
     * The row's scrollX when the swipe began, so dragging an already open row continues from its
     * open offset.
     */
    private int startScrollX;

    public RefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param mode 0: pull-down refresh and load more; 1: refresh only; 2: load more only
     */
    public void setListViewMode(int mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // The mode is read only here; changing it later adds or removes neither header nor footer.
        if (mode != 2) {
            setonRefreshListener(listener == null ? null : new MyListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    listener.onRefresh();
                }
            });
        }
        if (mode != 1) {
            setOnFootClickListener(listener == null ? null : new OnFootClickListener() {
                @Override
                public void onFoot() {
                    listener.onLoadMore();
                }
            });
            // Whenever load more is enabled, scrolling to the end also triggers it.
            setLoadByScroll(true);
        }
    }

    /** 刷新或加载完成 */
    public void complete() {
        // Always takes the more-to-load path, so the footer resets and scroll loading stays
        // active.
        onLoadComplete();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Observers, counts, ids and view types all go to the caller's adapter, so data changes
        // and recycling behave as before; only getView differs.
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast relies on recycled views being rows that this getView built earlier.
                LinearLayout row = (LinearLayout) convertView;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The content is MATCH_PARENT, so it fills the list width and pushes the menu
                // added after it past the right edge.
                if (row == null) {
                    row = new LinearLayout(getContext());
                    row.addView(adapter.getView(position, null, row), lp);
                    if (menuCreator != null) {
                        // Whether a row has a menu is decided when the row is created; recycled
                        // rows keep that choice.
                        addMenu(row);
                    }
                } else {
                    View content = row.getChildAt(0);
                    View newContent = adapter.getView(position, content, row);
                    // The adapter may ignore the old content view; the new one replaces it at
                    // index 0 so the menu stays at index 1.
                    if (newContent != content) {
                        row.removeViewAt(0);
                        row.addView(newContent, 0, lp);
                    }
                    // A recycled row may still be slid open from its previous position.
                    row.scrollTo(0, 0);
                }
                // The position tag tells the touch code that this is a swipe row, and menu clicks
                // use it to report the position.
                row.setTag(position);
                return row;
            }
        });
    }

    private void addMenu(final LinearLayout row) {
        final SwipeMenu menu = new SwipeMenu();
        // Each row gets its own SwipeMenu, so the index in the callback refers to this row's list
        // of items.
        menuCreator.create(menu);
        LinearLayout menuView = new LinearLayout(getContext());
        int width = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.background);
            button.setText(item.title);
            button.setTextSize(item.titleSize);
            button.setTextColor(item.titleColor);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) {
                        // The tag is read at click time, so after recycling it reports the row's
                        // current position.
                        menuItemClickListener.onMenuItemClick((Integer) row.getTag(), menu, index);
                    }
                    row.scrollTo(0, 0);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
            // The menu is as wide as all its items together: two 180 px buttons give 360 px, the
            // farthest a row can slide.
            width += item.width;
        }
        row.addView(menuView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives -1 over empty space, and getChildAt returns null for an index
            // out of range, so touchRow ends up null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            // Headers, footers and rows without a menu lack the Integer tag or the second child,
            // so they cannot be swiped.
            touchRow = child instanceof LinearLayout && child.getTag() instanceof Integer
                    && ((LinearLayout) child).getChildCount() > 1 ? (ViewGroup) child : null;
            if (openRow != null && openRow != touchRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            // A swipe starts once horizontal travel exceeds both the slop and the vertical travel.
            // With a slop of 24, dx = -30 and dy = 10 start one.
            if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                startScrollX = touchRow.getScrollX();
                // A copied CANCEL makes ListView drop its pressed state, long-press and scroll
                // tracking; the later moves return true and never reach it.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                int menuWidth = touchRow.getChildAt(1).getWidth();
                // A left move gives a negative dx, which raises scrollX. The value is clamped to
                // 0..menuWidth: from 0 with a menu of 360, dx = -100 gives 100 and dx = -500 gives
                // 360.
                touchRow.scrollTo(Math.max(0, Math.min(menuWidth, startScrollX - (int) dx)), 0);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                swiping = false;
                int menuWidth = touchRow.getChildAt(1).getWidth();
                // The row snaps open past half the menu width: a scrollX of 200 of 360 opens
                // fully, 150 closes.
                boolean open = touchRow.getScrollX() > menuWidth / 2;
                touchRow.scrollTo(open ? menuWidth : 0, 0);
                openRow = open ? touchRow : null;
                // The release is consumed, so ListView does not treat the end of a swipe as an
                // item click.
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
