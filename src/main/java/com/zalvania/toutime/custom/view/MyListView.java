/*
 * Pull-down refresh and load-more are driven by touch and flag state. onTouchEvent measures how
 * far the finger has pulled while the first row is at the top. setPull turns that distance into
 * the header's top padding. Releasing past headerHeight calls onRefresh. The refreshing and
 * loading flags block new triggers until endLoad clears them, and loadFinal stops scroll-triggered
 * loading. The footer starts a load through loadMore, either when clicked or, with loadByScroll,
 * when scrolling stops at the end.
 */
package com.zalvania.toutime.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (a header appears once setonRefreshListener is called) and a
 * "load more" footer (once setOnFootClickListener is called; with setLoadByScroll(true) it also
 * loads when the list is scrolled to its end). Callers end both with onLoadComplete, or with
 * onLoadFinal when there is nothing more to load. Header and footer are built in code.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnFootClickListener {
        void onFoot();
    }

    /**
     * 50 dp in pixels, for example 150 px at density 3. It is the header and footer height and
     * also the pull distance that triggers a refresh.
     */
    private final int headerHeight;
    private LinearLayout header;
    private TextView headerText;
    private TextView footer;
    private OnRefreshListener refreshListener;
    private OnFootClickListener footListener;
    private boolean loadByScroll;
    private boolean refreshing;
    private boolean loading;
    private boolean loadFinal;
    /**
     * -1 means no start point has been recorded for the current gesture.
     */
    private float downY = -1;
    /**
     * Current pulled height in px; 0 when the header is hidden.
     */
    private int pull;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Computed in the constructor because the header, the footer and the pull threshold all
        // use it.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        setOnScrollListener(this);
    }

    private TextView newText() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(Color.GRAY);
        return tv;
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        // The header is built only once and later calls only swap the listener. A null listener
        // leaves the header in place, but onTouchEvent then skips all pull handling.
        if (header == null) {
            header = new LinearLayout(getContext());
            headerText = newText();
            header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
            setPull(0);
            addHeaderView(header, null, false);
        }
        this.refreshListener = refreshListener;
    }

    public void setOnFootClickListener(OnFootClickListener footListener) {
        if (footer == null) {
            footer = newText();
            footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
            footer.setText("点击加载更多");
            footer.setOnClickListener(this);
            addFooterView(footer, null, false);
        }
        this.footListener = footListener;
    }

    public void setLoadByScroll(boolean loadByScroll) {
        this.loadByScroll = loadByScroll;
    }

    /** 刷新或加载完成, 还有更多 */
    public void onLoadComplete() {
        endLoad(false, "点击加载更多");
    }

    /** 已加载到最后一条 */
    public void onLoadFinal() {
        endLoad(true, "已加载全部");
    }

    private void endLoad(boolean isFinal, String footText) {
        refreshing = false;
        loading = false;
        // isFinal only stops scroll-triggered loading, while a footer click still reaches
        // loadMore, which checks just the loading flag.
        loadFinal = isFinal;
        if (header != null) {
            setPull(0);
        }
        if (footer != null) {
            footer.setText(footText);
        }
    }

    /** Shows the header pulled down by the given height; 0 hides it. */
    private void setPull(int height) {
        pull = height;
        // Top padding is height minus headerHeight. At 0 the padding is -headerHeight and the
        // header is fully hidden; at headerHeight the padding is 0 and it shows fully; larger
        // pulls add empty space above it.
        header.setPadding(0, height - headerHeight, 0, 0);
        // The refreshing label wins. Otherwise the release label shows once the pull reaches
        // headerHeight, and the pull label below that.
        headerText.setText(refreshing ? "正在刷新..." : height >= headerHeight ? "松开刷新" : "下拉刷新");
    }

    private void loadMore() {
        // The loading flag swallows repeated clicks and scroll stops until endLoad.
        if (footListener == null || loading) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        footListener.onFoot();
    }

    @Override
    public void onClick(View v) {
        loadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count includes the header and footer, so getCount() - 1 is the footer's position: a
        // load starts when scrolling stops with the footer in view.
        if (loadByScroll && !loadFinal && scrollState == SCROLL_STATE_IDLE
                && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // During a refresh the list scrolls normally and pulls are ignored until endLoad.
        if (refreshListener == null || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A pull can only start from a touch that begins while the first row is in view.
            downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
            break;
        case MotionEvent.ACTION_MOVE:
            if (getFirstVisiblePosition() == 0) {
                // If the list reaches the top in the middle of a move, the pull is measured from
                // that point, so the header does not jump.
                if (downY < 0) {
                    downY = ev.getY();
                }
                // 阻力: the header follows half of the finger's way
                int height = (int) ((ev.getY() - downY) / 2);
                // Half the finger travel is used: 240 px of travel pulls 120 px. The pull > 0 case
                // lets moving back up shrink the header to 0 while height is negative.
                if (height > 0 || pull > 0) {
                    setPull(Math.max(height, 0));
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            downY = -1;
            // With headerHeight 150, a pull of 160 starts refreshing and holds the header at
            // exactly 150; a pull of 80 snaps it back to hidden.
            if (pull >= headerHeight) {
                refreshing = true;
                setPull(headerHeight);
                refreshListener.onRefresh();
            } else if (pull > 0) {
                setPull(0);
            }
            break;
        }
        // Every event still reaches ListView, so the list's own scrolling and clicks keep working
        // during a pull.
        return super.onTouchEvent(ev);
    }
}
