/*
 * Lists CourseTimeInfo entries as selectable rows showing showTime, with a check mark for entries
 * whose IsSelect is set. It uses the same row layout and holder reuse as the address list, plus an
 * isMore switch. setMoreLine makes the text wrap to two lines, but only rows inflated after that
 * call pick the setting up.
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

import old.project.entity.CourseTimeInfo;

public class ToPayTimeAdapter extends BaseMyAdapter {
    private List<CourseTimeInfo> causeList;
    private boolean isMore;

    public ToPayTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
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
            // Applied only when a row is first inflated, so a recycled row keeps whatever line
            // setting it was built with. setMoreLine therefore has to be called before the list is
            // first shown.
            if (isMore) {
                holder.tv_cancle.setSingleLine(false);
                holder.tv_cancle.setLines(2);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set the mark so that a reused row does not keep the previous entry's
        // selection.
        if (causeList.get(i).IsSelect) {
            holder.iv_cancle.setVisibility(View.VISIBLE);
            holder.iv_cancle.setImageResource(R.drawable.img_cancel_choose);
        } else {
            holder.iv_cancle.setVisibility(View.INVISIBLE);
        }
        holder.tv_cancle.setTextColor(context.getResources().getColor(R.color.gray));
        holder.tv_cancle.setTextSize(11);
        holder.tv_cancle.setText(causeList.get(i).showTime);
        return view;
    }

    /**
     * One-way switch: no call sets isMore back to false.
     */
    public void setMoreLine() {
        this.isMore = true;
    }

    /**
     * Replaces the data with the caller's list and refreshes. A null list shows as empty through
     * getCount.
     */
    public void notifyDataSetChanged(List<CourseTimeInfo> data) {
        this.causeList = data;
        super.notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView iv_cancle;
        TextView tv_cancle;
        RelativeLayout rl_cancle;
    }
}
