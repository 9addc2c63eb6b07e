/*
 * Backs a numbered list of point-exchange records. Each row shows its 1-based index, a label
 * derived from the record's type code, and the creation time; data comes in through
 * notifyDataSetChanged(List).
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;

import java.util.List;

import old.project.entity.ExChangeRecordLsit;

public class ExchangeRecordAdapter extends BaseMyAdapter {
    private List<ExChangeRecordLsit> exChangeRecordLsits;

    public ExchangeRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return exChangeRecordLsits==null?0:exChangeRecordLsits.size();
    }

    @Override
    protected View initView(int position, View convertView) {
        View view=View.inflate(context,R.layout.list_exchangge_record,null);

        TextView tvNumber=view.findViewById(R.id.tvNumber);
        TextView tvUserName=view.findViewById(R.id.tvUserName);
        TextView tvTime=view.findViewById(R.id.tvTime);

        // Numbering starts at 1, so position 0 shows "1".
        tvNumber.setText(""+(position+1));
        // The type code picks the label below: 1 for physical coffee beans, 2 for virtual coffee
        // beans, 3 for a discount card, and 4 for a fixed-points-plus-5-yuan purchase. Any other
        // code leaves the label empty.
        final ExChangeRecordLsit exChangeRecordLsit=exChangeRecordLsits.get(position);
        //type:兑换类型 1.实体 2.虚拟 3.折扣卡 4.活动兑换
        tvUserName.setText(exChangeRecordLsit.type==1?"实体咖啡豆"
                                            :exChangeRecordLsit.type==2?"虚拟咖啡豆"
                                            :exChangeRecordLsit.type==3?"折扣卡"
                                            :exChangeRecordLsit.type==4?"固定积分+5元换购":"");
        tvTime.setText(exChangeRecordLsit.createTime);
        return view;
    }

    /**
     * Replaces the held list and redraws the view; a null list shows zero rows through getCount.
     */
    public void notifyDataSetChanged(List<ExChangeRecordLsit> exChangeRecordLsits) {
        this.exChangeRecordLsits = exChangeRecordLsits;
        notifyDataSetChanged();
    }
}
