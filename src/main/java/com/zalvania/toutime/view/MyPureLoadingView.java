/*
 * Two flags gate paging. loading blocks a second onFoot until the caller reports back with
 * onLoadComplete or onLoadFinal. loadEnd blocks further loads until onLoadComplete clears it. The
 * footer row is added in init and shown only while a foot listener is set. Pull-to-refresh is
 * recognised in dispatchTouchEvent from the down and up positions alone, with no pull animation,
 * and every event still goes on to the normal ListView handling.
 */
package com.zalvania.toutime.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分页列表：底部一行"点击加载更多"，点击（或 setLoadByScroll(true) 时滑到底部停下）回调 onFoot()，
 * 数据回来后调用 onLoadComplete()（还有下一页）或 onLoadFinal()（已到最后）；
 * 在顶部下拉松手回调 onRefresh()。SetFlag(true) 时滚动中把第一个可见位置报给 GetFirstVisible。
 */
public class MyPureLoadingView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    private TextView footer;
    private OnRefreshListener onRefreshListener;
    private OnFootClickListener onFootClickListener;
    private GetFirstVisible getFirstVisible;
    private boolean flag;
    private boolean loadByScroll;
    private boolean loading;
    private boolean loadEnd;
    private float downY = -1;

    public MyPureLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footer = new TextView(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setText("点击加载更多");
        footer.setOnClickListener(this);
        footer.setVisibility(GONE);
        // 外面包一层，底部隐藏时不占高度
        FrameLayout footerLayout = new FrameLayout(context);
        footerLayout.addView(footer);
        addFooterView(footerLayout);
        // The list listens to its own scrolling; a later outside setOnScrollListener call would
        // replace this and stop scroll loading and first-visible reporting.
        super.setOnScrollListener(this);
    }

    public void setonRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnFootClickListener(OnFootClickListener onFootClickListener) {
        this.onFootClickListener = onFootClickListener;
        footer.setVisibility(onFootClickListener == null ? GONE : VISIBLE);
    }

    public void setLoadByScroll(boolean loadByScroll) {
        this.loadByScroll = loadByScroll;
    }

    public void SetFlag(boolean flag) {
        this.flag = flag;
    }

    public void SetItem(GetFirstVisible getFirstVisible) {
        this.getFirstVisible = getFirstVisible;
    }

    /** 本页加载完成，还有下一页 */
    public void onLoadComplete() {
        loading = false;
        // Clearing loadEnd lets paging start again after an earlier onLoadFinal.
        loadEnd = false;
        footer.setText("点击加载更多");
    }

    /** 已加载到最后一条 */
    public void onLoadFinal() {
        loading = false;
        loadEnd = true;
        footer.setText("已加载到最后一条");
    }

    private void loadMore() {
        // This is the single entry point for tap and scroll loading; while a page is pending or
        // after the last page, extra taps and scroll stops are dropped.
        if (onFootClickListener == null || loading || loadEnd) {
            return;
        }
        loading = true;
        footer.setText("正在加载中…");
        onFootClickListener.onFoot();
    }

    @Override
    public void onClick(View v) {
        loadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // More rows than headers plus footers means there is at least one data row. The last
        // visible position being getCount() - 1 means the footer row is on screen: 10 rows plus 1
        // footer give count 11 and last index 10.
        if (scrollState == SCROLL_STATE_IDLE && loadByScroll && !loadEnd
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (flag && getFirstVisible != null) {
            getFirstVisible.Item(firstVisibleItem);
        }
    }

    private boolean atTop() {
        // The list is at the top when position 0 is first and its top edge has not moved above the
        // top padding; an empty list counts as at the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture counts as a pull only if it starts with the list already at the top;
                // -1 marks it as not eligible.
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                float pull = ev.getY() - downY;
                // Refresh needs the same gesture to end still at the top and more than 80dp below
                // where it began, e.g. 160px at density 2.
                if (downY >= 0 && onRefreshListener != null && atTop()
                        && pull > 80 * getResources().getDisplayMetrics().density) {
                    onRefreshListener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnFootClickListener {
        void onFoot();
    }

    public interface GetFirstVisible {
        void Item(int firstVisibleItem);
    }
}
