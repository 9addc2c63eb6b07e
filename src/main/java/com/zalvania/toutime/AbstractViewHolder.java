package com.zalvania.toutime;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder handed out by an AbstractRender; the render itself rides on itemView's tag R.id.list_item.
 */
public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }
}
