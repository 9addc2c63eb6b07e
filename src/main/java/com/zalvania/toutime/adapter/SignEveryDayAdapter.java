/*
 * Shows a fixed 30-slot daily sign-in strip once data arrives: slots below the entry count are
 * drawn as signed with their "+integral" reward, and positions 9, 19 and 29 use a larger second
 * layout.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.SignListEntity;

import java.util.List;

public class SignEveryDayAdapter extends BaseMyAdapter {

    public SignEveryDayAdapter(Context context) {
        super(context);
    }

    private List<SignListEntity> signListEntities;

    @Override
    public int getCount() {
        // Zero until notifyDataSetChanged(List) supplies data, then always 30; entries past 30 are
        // never shown, and passing null hides everything again.
        return signListEntities == null ? 0 : 30;
    }

    @Override
    protected View initView(int position, View view) {
        // A new view is inflated for every position; the passed-in view is not reused.
        View v = View.inflate(context, R.layout.list_sign_every_day, null);
        ImageView ivSignEveryDay;
        TextView tvIntegralCount;
        if (position % 10 == 9) {
            v.findViewById(R.id.rlContainerType2).setVisibility(View.VISIBLE);
            ivSignEveryDay = (ImageView) v.findViewById(R.id.ivSignEveryDay2);
            tvIntegralCount = (TextView) v.findViewById(R.id.tvIntegralCount2);
        } else {
            v.findViewById(R.id.rlContainerType1).setVisibility(View.VISIBLE);
            ivSignEveryDay = (ImageView) v.findViewById(R.id.ivSignEveryDay);
            tvIntegralCount = (TextView) v.findViewById(R.id.tvIntegralCount);
        }

        // Slots past the last entry keep the layout's default image and text.
        if(position<signListEntities.size()){
            if (position % 10 == 9) {
                ivSignEveryDay.setImageResource(R.drawable.icon_big_sign);
            } else {
                ivSignEveryDay.setImageResource(R.drawable.icon_red_sign_day);
            }
            tvIntegralCount.setText("+" + signListEntities.get(position).integral);
        }

        return v;
    }

    public void notifyDataSetChanged(List<SignListEntity> signListEntities) {
        this.signListEntities = signListEntities;
        super.notifyDataSetChanged();
    }
}
