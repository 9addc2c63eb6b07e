/*
 * Shows TimeEntity records, one row each with a type message, a creation time and a signed
 * integral amount. Data arrives only through notifyDataSetChanged(List), and initView builds each
 * row.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.TimeEntity;

import java.util.List;

public class TimeAdapter extends BaseMyAdapter {
    private List<TimeEntity> timeEntities;
    public TimeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is shown until data is supplied.
        return timeEntities == null ? 0 : timeEntities.size();
    }

    @Override
    protected View initView(int position, View convertView) {
        // A new view is inflated for every row, and convertView is never reused.
        View view = View.inflate(context, R.layout.list_time, null);
        TextView tvType = (TextView) view.findViewById(R.id.tvSelectType);
        TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
        TextView tvTimeNum = (TextView) view.findViewById(R.id.tvTimeNum);
        tvTime.setText(timeEntities.get(position).createTime);
        // Positive amounts get a plus sign, so 5 shows "+5", while 0 and -3 show "0" and "-3".
        if (timeEntities.get(position).integral>0){
            tvTimeNum.setText("+"+timeEntities.get(position).integral);
        }else {
            tvTimeNum.setText(""+timeEntities.get(position).integral);
        }
        tvType.setText(timeEntities.get(position).typeMsg);
        return view;
    }

    public void notifyDataSetChanged(List<TimeEntity> timeEntities) {
        this.timeEntities = timeEntities;
        super.notifyDataSetChanged();
    }
}
