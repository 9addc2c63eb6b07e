/*
 * Shows followed shops or followed masters in a RecyclerView, binding both to the same row views:
 * an avatar, a name and a close button. notifyDataSetChanged(List) uses the element type to decide
 * which of the two lists is filled. getItemCount uses the shop list first and the master list
 * otherwise, and the close button reports the row position to the listener set through
 * setOnItemCancelEventListener.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.entity.MyCareMasterEntity;
import com.zalvania.toutime.entity.MyCareShopEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

public class MyCareShopAdapter extends RecyclerView.Adapter<MyCareShopAdapter.MyViewHolder> {
    private List<MyCareShopEntity> myCareShopEntities;
    private List<MyCareMasterEntity> myCareMasterEntities;
    private Context context;

    public MyCareShopAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(View.inflate(context, R.layout.list_care_shop, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        // When both lists are set, the master values are bound after the shop values and overwrite
        // them, while getItemCount still counts the shop list.
        if (myCareShopEntities != null) {
            PicassoUtil.getInstance().loadImg(myCareShopEntities.get(position).shopLogo, myViewHolder.ivShopAvatar);
            myViewHolder.tvShopName.setText(myCareShopEntities.get(position).shopName);
        }
        if (myCareMasterEntities != null) {
            PicassoUtil.getInstance().loadImg(myCareMasterEntities.get(position).userLogo, myViewHolder.ivShopAvatar);
            myViewHolder.tvShopName.setText(myCareMasterEntities.get(position).userNickname);
        }

        // Reports the position captured at bind time; if no listener is set, the tap is ignored.
        myViewHolder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCancelEventListener != null) {
                    onItemCancelEventListener.onCancelListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The shop list wins whenever it is non-null, even when it is empty; with neither list set
        // there are no rows.
        return myCareShopEntities != null ? myCareShopEntities.size() : myCareMasterEntities != null ? myCareMasterEntities.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivShopAvatar, ivClose;
        public TextView tvShopName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivShopAvatar = (ImageView) itemView.findViewById(R.id.ivShopAvatar);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            ivClose = (ImageView) itemView.findViewById(R.id.btnClose);
        }
    }

    /**
     * Raw List: the class of the first element decides which field takes it, and other element
     * types change nothing. A null list returns early, leaving the current rows in place; an empty
     * list replaces whichever list is currently set.
     */
    public void notifyDataSetChanged(List list) {
        if (list == null) {
            return;
        }
        // If both fields are already set, an empty list replaces both of them; if neither is set,
        // an empty list is dropped and the count stays at zero.
        if (list.isEmpty() ? myCareShopEntities != null : list.get(0) instanceof MyCareShopEntity) {
            myCareShopEntities = list;
        }
        if (list.isEmpty() ? myCareMasterEntities != null : list.get(0) instanceof MyCareMasterEntity) {
            myCareMasterEntities = list;
        }
        super.notifyDataSetChanged();
    }

    /**
     * Optional; while it is null, taps on the close button do nothing.
     */
    private OnItemCancelEventListener onItemCancelEventListener;

    public void setOnItemCancelEventListener(OnItemCancelEventListener onItemCancelEventListener) {
        this.onItemCancelEventListener = onItemCancelEventListener;
    }

    public interface OnItemCancelEventListener {
        void onCancelListener(int position);
    }
}
