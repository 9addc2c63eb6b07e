/*
 * Shows the first-level city entries as centered rows built in code. The selected row has a white
 * background and theme-colored text, and the others have a gray background and gray text. A tap
 * stores the row as selected, redraws the list and reports the row index to the optional listener.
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

public class LocationHotMyAdapter extends BaseMyAdapter
{
    private OnItemSelectedListener onItemSelectedListener;
    private List<CityFilterEntity.CityHotFilterEntity> cityHotFilterEntities;
    /**
     * Row 0 is highlighted before any tap.
     */
    private int currentSelectedIndex = 0;


    public LocationHotMyAdapter(Context context, List<CityFilterEntity.CityHotFilterEntity> cityHotFilterEntities)
    {
        super(context);
        this.cityHotFilterEntities = cityHotFilterEntities;
    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows.
        return cityHotFilterEntities != null ? cityHotFilterEntities.size() : 0;
    }

    @Override
    protected View initView(final int position, View view)
    {
        TextView textView = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(43));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(layoutParams);
        if (currentSelectedIndex == position)
        {
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(context.getResources().getColor(R.color.themeColor));
        } else
        {
            // This opaque ARGB color sets unselected rows apart from the white selected row.
            textView.setBackgroundColor(0xffe0e0e0);
            textView.setTextColor(context.getResources().getColor(R.color.text_666));
        }
        textView.setText(cityHotFilterEntities.get(position).cityName);
        textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The index is stored before notifyDataSetChanged so the redraw restyles both the
                // old and the new selection.
                currentSelectedIndex = position;
                notifyDataSetChanged();
                // The listener is optional, and a tap with none set only changes the highlight.
                if (onItemSelectedListener != null)
                {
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
