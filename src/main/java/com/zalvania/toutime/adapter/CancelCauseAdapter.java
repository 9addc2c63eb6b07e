/*
 * Shows cancellation reasons as a single-choice list. Tapping a row records its index and its
 * text, then redraws so only that row shows the check icon. getCause returns the chosen text, or
 * null before any row is tapped.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;

import java.util.List;

/**
 * 取消订单原因
 */
public class CancelCauseAdapter extends BaseMyAdapter {

    private List<String> causeList;
    private String cause;
    /**
     * -1 means nothing is selected, so no row shows the icon at first.
     */
    private int currentIndex = -1;

    public CancelCauseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return causeList == null ? 0 : causeList.size();
    }

    @Override
    protected View initView(final int position, View convertView) {

        // A fresh view is inflated on every call and convertView is ignored, so no state carries
        // over between rows.
        View itemView = View.inflate(context, R.layout.old_item_cancle_cause, null);
        ImageView ivCancle = (ImageView) itemView.findViewById(R.id.iv_cancle);
        TextView tvCancle = (TextView) itemView.findViewById(R.id.tv_cause);
        RelativeLayout rlCancle = (RelativeLayout) itemView.findViewById(R.id.rl_cancle);
        if (currentIndex == position) {
            ivCancle.setVisibility(View.VISIBLE);
            ivCancle.setImageResource(R.drawable.img_cancel_choose);
        } else {
            ivCancle.setVisibility(View.GONE);
        }
        rlCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index and the text are saved together; the redraw then moves the icon to
                // this row.
                currentIndex = position;
                cause = causeList.get(position);
                notifyDataSetChanged();
            }
        });
        tvCancle.setText(causeList.get(position));
        return itemView;
    }

    /**
     * Replacing the list does not reset currentIndex or cause.
     */
    public void notifyDataSetChanged(List<String> causeList) {
        this.causeList = causeList;
        super.notifyDataSetChanged();
    }

    public String getCause() {
        return cause;
    }

}
