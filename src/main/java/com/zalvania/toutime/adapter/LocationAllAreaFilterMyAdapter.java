/*
 * Shows the second level of a two-level city filter: the rows are the childCity entries of the
 * first-level entry at currentFirstStageIndex. Each row is a TextView built in code, and the
 * selected row uses the theme color. A tap stores the row as selected, redraws the list and
 * reports (first-level index, row index) to the optional listener. notifyDataSetChanged(int)
 * switches to another first-level entry and clears the selection.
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

public class LocationAllAreaFilterMyAdapter extends BaseMyAdapter
{
    private OnItemSelectedListener onItemSelectedListener;
    private List<CityFilterEntity.CityHotFilterEntity> cityHotFilterEntities;
    /**
     * The list starts on first-level entry 0 with row 0 selected.
     */
    private int currentFirstStageIndex = 0;
    private int currentSelectedIndex = 0;

    public LocationAllAreaFilterMyAdapter(Context context, List<CityFilterEntity.CityHotFilterEntity> cityHotFilterEntities)
    {
        super(context);
        this.cityHotFilterEntities = cityHotFilterEntities;
    }

    @Override
    public int getCount()
    {
        // The count is 0 when the list is null or the first-level index is out of range; for
        // example, index 3 with three entries gives no rows.
        return cityHotFilterEntities != null && cityHotFilterEntities.size() > currentFirstStageIndex ? cityHotFilterEntities.get(currentFirstStageIndex).childCity.size() : 0;
    }

    @Override
    protected View initView(final int position, View view)
    {
        TextView textView = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(43));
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
        textView.setText(cityHotFilterEntities.get(currentFirstStageIndex).childCity.get(position).cityName);
        textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The selection is stored before the redraw so the tapped row is drawn in the
                // theme color.
                currentSelectedIndex = position;
                notifyDataSetChanged();
                if (onItemSelectedListener != null)
                {
                    onItemSelectedListener.onItemSelected(currentFirstStageIndex, position);
                }
            }
        });
        return textView;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener)
    {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void notifyDataSetChanged(int currentFirstStageIndex)
    {
        // Passing the index that is already current does nothing and keeps the current selection.
        if (this.currentFirstStageIndex != currentFirstStageIndex)
        {
            this.currentFirstStageIndex = currentFirstStageIndex;
            // -1 matches no position, so no row is highlighted until the user taps one.
            currentSelectedIndex = -1;
            super.notifyDataSetChanged();
        }
    }

    public interface OnItemSelectedListener
    {
        void onItemSelected(int fstSelected, int sndSelected);
    }
}
