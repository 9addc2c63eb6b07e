/*
 * Fills a RecyclerView column of VIP level help cells, one per LevelHelpEntity. The showType given
 * to the constructor picks which field every cell shows: level, total spend, discount, coupon, or
 * whether a coffee product is given. The cell whose level matches the signed-in user's grade is
 * drawn in the theme color. Every other cell gets the text colors the view had when its holder was
 * created.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.entity.LevelHelpEntity;
import com.zalvania.toutime.entity.UserInfoEntity;

import java.util.List;

public class VipHelpItemAdapter extends RecyclerView.Adapter<VipHelpItemAdapter.MyViewHolder> {
    private List<LevelHelpEntity> levelHelpEntities;
    private Context context;
    /**
     * One of the SHOW_TYPE_ constants. No setter changes it, so it is fixed for the adapter's
     * lifetime.
     */
    private int showType;

    public static final int SHOW_TYPE_LEVEL = 0;
    public static final int SHOW_TYPE_ALLSPEND = 1;
    public static final int SHOW_TYPE_DISCOUNT = 2;
    public static final int SHOW_TYPE_COUPON = 3;
    public static final int SHOW_TYPE_GIVECOFFEEPRODUCT = 4;


    public VipHelpItemAdapter(Context context, List<LevelHelpEntity> levelHelpEntities, int showType) {
        this.levelHelpEntities = levelHelpEntities;
        this.context = context;
        this.showType = showType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.list_vip_help_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {
        // Examples: level 3 shows "G3", a discount of 0 shows empty text instead of "0", and
        // giveCoffeeProduct false shows empty text. A showType outside 0 to 4 leaves the text
        // untouched.
        switch (showType) {
            case SHOW_TYPE_LEVEL:
                viewHolder.tvVipHelpItem.setText("G" + levelHelpEntities.get(i).level);
                break;
            case SHOW_TYPE_ALLSPEND:
                viewHolder.tvVipHelpItem.setText(levelHelpEntities.get(i).allSpend + "");
                break;
            case SHOW_TYPE_DISCOUNT:
                viewHolder.tvVipHelpItem.setText(levelHelpEntities.get(i).discount == 0 ? "" : levelHelpEntities.get(i).discount + "");
                break;
            case SHOW_TYPE_COUPON:
                viewHolder.tvVipHelpItem.setText(levelHelpEntities.get(i).coupon + "");
                break;
            case SHOW_TYPE_GIVECOFFEEPRODUCT:
                viewHolder.tvVipHelpItem.setText(levelHelpEntities.get(i).giveCoffeeProduct ? "有" : "");
                break;
            default:
                break;
        }
        // The color is reset first because holders are reused. Without the reset, a cell
        // highlighted for the user's grade would keep the theme color when rebound to another
        // level.
        viewHolder.tvVipHelpItem.setTextColor(viewHolder.defaultTextColors);
        if (UserInfoEntity.getUserInfo() != null) {
            // The match compares the user's grade with the entry's level, so a user at grade 3
            // highlights the level-3 entry in whichever column this adapter draws.
            if (UserInfoEntity.getUserInfo().userGrade == levelHelpEntities.get(i).level) {
                viewHolder.tvVipHelpItem.setTextColor(context.getResources().getColor(R.color.themeColor));
            }
        }
    }

    @Override
    public int getItemCount() {
        return levelHelpEntities == null ? 0 : levelHelpEntities.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvVipHelpItem;
        private ColorStateList defaultTextColors;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvVipHelpItem = (TextView) itemView.findViewById(R.id.tvVipHelpItem);
            // Captured once, before any highlighting, so it holds the layout's original colors for
            // the reset in onBindViewHolder.
            defaultTextColors = tvVipHelpItem.getTextColors();
        }
    }
}
