/*
 * Hosts a pull-to-refresh list whose rows can be swiped to reveal a single gray menu button,
 * backed by an adapter over the shared list field. The fragment registers itself as the list's
 * refresh listener, so pull-down reaches onRefresh and pull-up reaches onLoadMore. Both handlers
 * wait 2900 ms, then update the paging fields mPage and isEnd and end the loading state. Lifecycle
 * order matters: onAttach stores the context that the swipe menu creator needs, and onCreateView
 * finds the list view before onActivityCreated configures it.
 */
package com.zalvania.toutime.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.SuporAdapter;
import com.zalvania.toutime.delete.RefreshSwipeMenuListView;
import com.zalvania.toutime.delete.SwipeMenu;
import com.zalvania.toutime.delete.SwipeMenuCreator;
import com.zalvania.toutime.delete.SwipeMenuItem;
import com.zalvania.toutime.entity.SuporInfo;

import java.util.ArrayList;
import java.util.List;

public class SuporFragment extends Fragment implements RefreshSwipeMenuListView.OnRefreshListener {
    private RefreshSwipeMenuListView rsmlv;
    /**
     * Set in onAttach; the swipe menu creator uses it to build menu items and to convert their
     * width from dp to pixels.
     */
    Context mContext;
    /**
     * The same instance is handed to the adapter, so changes to it are what the adapter shows.
     */
    List<SuporInfo> list=new ArrayList<>();
    private SuporInfo info;
    private SuporAdapter adapter;


    // 当前页
    private int mPage=1;
    // 一页中多少条数据
    private int mSize = 8; 
    /**
     * 是否加载完毕
     */
    private boolean isEnd = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business, null);
        rsmlv =(RefreshSwipeMenuListView)view.findViewById(R.id.rsmlv);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rsmlv.setListViewMode(0);
        // The fragment itself receives both the refresh and the load-more callbacks.
        rsmlv.setOnRefreshListener(this);

        // Create the data to be displayed
        adapter = new SuporAdapter(list,getActivity());
        rsmlv.setAdapter(adapter);

        // Create the sliding menu
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each menu built by this creator gets one item, 100 dp wide, with white 15-size
                // title text.
                SwipeMenuItem argeeItem = new SwipeMenuItem(
                        mContext);
                argeeItem.setBackground(new ColorDrawable(getResources().getColor(R.color.gray)));
                argeeItem.setWidth(dp2px(100, mContext));
                argeeItem.setTitle("取消关注");
                argeeItem.setTitleSize(15);
                argeeItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(argeeItem);
            }
        };
        // 添加菜单创建
        rsmlv.setMenuCreator(creator);

        rsmlv.setOnMenuItemClickListener(new RefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            }
        });

        rsmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Removing the listener for the delay keeps a second refresh or load-more from starting
        // until run puts it back.
        rsmlv.setOnRefreshListener(null);
        rsmlv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the refresh state, then resets paging so the next load-more counts from
                // page 1 again.
                rsmlv.complete();
                // 重置
                mPage = 1;
                isEnd = false;
                // 开启加载更多
                rsmlv.setOnRefreshListener(SuporFragment.this);
            }
        }, 2900);
    }

    @Override
    public void onLoadMore() {
        // 如果 加载完毕...
        if (isEnd) {
            // Once everything is loaded, this only stops the loading indicator, with no delay and
            // no change to mPage.
            rsmlv.complete();
        } else {
            // 禁止 再次刷新
            rsmlv.setOnRefreshListener(null);
            rsmlv.postDelayed(new Runnable() {

                @Override
                public void run() {
                        // The page moves forward only after the delay, so the first load-more
                        // turns 1 into 2.
                        mPage++;
                        rsmlv.setOnRefreshListener(SuporFragment.this);
                        // 告诉ListView, 加载完毕了
                        rsmlv.complete();
                }

            }, 2900);

        }
    }
    /**
     * applyDimension multiplies dp by the screen density and the cast drops the fraction, so 100
     * dp at density 2.75 gives 275 px.
     */
    public int dp2px(int dp, Context context) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                        .getDisplayMetrics());
    }
}
