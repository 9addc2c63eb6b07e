/*
 * Shows the sort options as left-padded white rows built in code, with the selected option's text
 * in the theme color. A tap stores the option as selected, redraws the list and reports its index
 * to the optional listener.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.CityFilterEntity;
import com.zalvania.toutime.utils.DensityUtil;

import java.util.List;

public class LocationSortMyAdapter extends BaseMyAdapter
{
    private OnItemSelectedListener onItemSelectedListener;
    private List<CityFilterEntity.CitySortFilterEntity> citySortFilterEntities;
    /**
     * The third entry (index 2) starts highlighted. With fewer than three entries, no row is
     * highlighted until a tap.
     */
    private int currentSelectedIndex = 2;


    public LocationSortMyAdapter(Context context, List<CityFilterEntity.CitySortFilterEntity> citySortFilterEntities)
    {
        super(context);
        this.citySortFilterEntities = citySortFilterEntities;
    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows.
        return citySortFilterEntities != null ? citySortFilterEntities.size() : 0;
    }

    @Override
    protected View initView(final int position, View view)
    {
        TextView textView = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(43));
        // Rows get 12dp of left padding and are 43dp high, with text centered vertically.
        textView.setPadding(DensityUtil.dip2px(12), 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundColor(Color.WHITE);
        if (currentSelectedIndex == position)
        {
            textView.setTextColor(context.getResources().getColor(R.color.themeColor));
        } else
        {
            textView.setTextColor(context.getResources().getColor(R.color.text_666));
        }
        // The row text is the entry's orderName.
        textView.setText(citySortFilterEntities.get(position).orderName);
        textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The index is stored before notifyDataSetChanged so the redraw moves the
                // highlight to the tapped row.
                currentSelectedIndex = position;
                notifyDataSetChanged();
                if (onItemSelectedListener != null)
                {
                    // The listener gets only the row index, so it must look up the entry in its
                    // own copy of the list.
                    onItemSelectedListener.onItemSelected(position);
                }
            }
        });
        return textView;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener)
    {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener
    {
        void onItemSelected(int selectPosition);
    }
}
