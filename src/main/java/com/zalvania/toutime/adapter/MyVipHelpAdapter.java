/*
 * Shows a table of five titled rows, each pairing a label from titleName with a horizontal
 * RecyclerView built from the LevelHelpEntity list and that row's index. Rows are expected to be
 * built in position order. Each new row's SyncHorizontalScrollView is passed to the previous row's
 * setScrollView, and the last row is also given the first row's, which links the rows into a ring.
 * Data arrives through notifyDataSetChanged(List), which stores the list before refreshing.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.custom.view.SyncHorizontalScrollView;
import com.zalvania.toutime.entity.LevelHelpEntity;

import java.util.List;

public class MyVipHelpAdapter extends BaseMyAdapter {

    /**
     * Kept so the last row can be linked back to the first.
     */
    private SyncHorizontalScrollView firstSyncHorizontalScrollView;
    /**
     * The scroll view of the most recently built row, which the next row links to. Position 0 must
     * be built first, or the setScrollView calls below run on a null field.
     */
    private SyncHorizontalScrollView syncHorizontalScrollView;
    private final String[] titleName = new String[]{"会员等级", "累计消费", "折扣百分比", "返券", "送咖啡产品"};

    private List<LevelHelpEntity> levelHelpEntities;

    public MyVipHelpAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // The row count is the number of titles (five), not the size of the list. It stays zero
        // until a list, even an empty one, has been supplied.
        return levelHelpEntities == null ? 0 : titleName.length;
    }

    @Override
    protected View initView(int position, View view) {
        // A new view is inflated on every call and any recycled view is ignored, so each row gets
        // its own scroll view to add to the chain.
        view = View.inflate(context, R.layout.list_my_vip_help, null);
        SyncHorizontalScrollView syncHorizontalScrollView = (SyncHorizontalScrollView) view.findViewById(R.id.syncHorizontalScrollView);
        TextView tvVipItemTitle = (TextView) view.findViewById(R.id.tvVipItemTitle);
        if (position == 0) {
            firstSyncHorizontalScrollView = syncHorizontalScrollView;
        } else if (position == titleName.length - 1) {
            this.syncHorizontalScrollView.setScrollView(syncHorizontalScrollView);
            syncHorizontalScrollView.setScrollView(firstSyncHorizontalScrollView);
        } else {
            this.syncHorizontalScrollView.setScrollView(syncHorizontalScrollView);
        }

        this.syncHorizontalScrollView = syncHorizontalScrollView;
        tvVipItemTitle.setText(titleName[position]);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // Each row's inner adapter receives the whole level list together with its own row index.
        recyclerView.setAdapter(new VipHelpItemAdapter(context, levelHelpEntities, position));

        return view;
    }

    public void notifyDataSetChanged(List<LevelHelpEntity> levelHelpEntities) {
        this.levelHelpEntities = levelHelpEntities;
        super.notifyDataSetChanged();
    }
}
