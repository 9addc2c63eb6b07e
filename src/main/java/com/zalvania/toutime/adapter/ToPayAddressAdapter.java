/*
 * Shows a list of AddressInfo rows, each with the address text and a check mark that appears only
 * for entries whose IsSelect flag is set. Callers hand in a list through
 * notifyDataSetChanged(List), which stores it and triggers a refresh. getCount reports zero until
 * then, and initView reuses a passed-in row view through the ViewHolder kept in its tag.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;

import java.util.List;

import old.project.entity.AddressInfo;

public class ToPayAddressAdapter extends BaseMyAdapter {
    private List<AddressInfo> causeList;

    public ToPayAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null list, before any data has been handed in, counts as zero rows.
        return causeList == null ? 0 : causeList.size();
    }

    @Override
    protected View initView(int i, View view) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_cancel_cause, null);
            holder = new ViewHolder();
            holder.iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
            holder.tv_cancle = (TextView) view.findViewById(R.id.tv_cause);
            holder.rl_cancle = (RelativeLayout) view.findViewById(R.id.rl_cancle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The check mark is set on both branches because a reused row may still show the previous
        // item's state. INVISIBLE keeps the address text in the same place when the entry is
        // unselected.
        if (causeList.get(i).IsSelect) {
            holder.iv_cancle.setVisibility(View.VISIBLE);
            holder.iv_cancle.setImageResource(R.drawable.img_cancel_choose);
        } else {
            holder.iv_cancle.setVisibility(View.INVISIBLE);
        }
        holder.tv_cancle.setTextColor(context.getResources().getColor(R.color.gray));
        holder.tv_cancle.setTextSize(11);
        holder.tv_cancle.setText(causeList.get(i).address);
        return view;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list appear
     * after the next refresh.
     */
    public void notifyDataSetChanged(List<AddressInfo> data) {
        this.causeList = data;
        super.notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView iv_cancle;
        TextView tv_cancle;
        RelativeLayout rl_cancle;
    }
}
