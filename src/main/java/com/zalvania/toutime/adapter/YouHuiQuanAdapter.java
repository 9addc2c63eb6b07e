/*
 * Shows coupon rows from YouHuiEntity, with the price after a yuan sign and the end of validity
 * after a fixed label. A passed-in row view is reused through the ViewHolder in its tag. The list
 * arrives through notifyDataSetChanged(List), and getCount is zero until then.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.YouHuiEntity;

import java.util.List;

public class YouHuiQuanAdapter extends BaseMyAdapter {
    private List<YouHuiEntity> infos;

    public YouHuiQuanAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    protected View initView(int i, View view) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.old_item_my_youhuiquan, null);
            holder = new ViewHolder();
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            holder.tv_one = (TextView) view.findViewById(R.id.tv_one);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both text fields are overwritten on every bind, so a reused row shows no leftover text
        // from an earlier coupon.
        holder.tv_money.setText("¥" + infos.get(i).couponPrice);
        holder.tv_one.setText("优惠券有效日至" + infos.get(i).validEndDay);
        return view;
    }

    /**
     * Stores the caller's list rather than a copy, then refreshes.
     */
    public void notifyDataSetChanged(List<YouHuiEntity> data) {
        this.infos = data;
        super.notifyDataSetChanged();
    }


    class ViewHolder {
        TextView tv_money, tv_one;
    }
}
