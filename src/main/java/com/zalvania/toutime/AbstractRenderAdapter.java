package com.zalvania.toutime;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter whose rows are AbstractRenders over mDataset, with an optional footer view
 * after the last item. Subclasses create the item renders when onCreateViewHolder here gives null.
 */
public abstract class AbstractRenderAdapter<T> extends RecyclerView.Adapter<AbstractViewHolder> {

    private static final int TYPE_FOOTER = -1;

    protected List<T> mDataset;
    protected onItemClickListener mOnItemClickListener;
    private View mFooterView;

    public interface onItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void replace(List<T> list) {
        mDataset = list;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDataset.get(position);
    }

    public void setFooterView(View view) {
        mFooterView = view;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        mFooterView = null;
        notifyDataSetChanged();
    }

    public boolean hasFooterView() {
        return mFooterView != null;
    }

    @Override
    public int getItemCount() {
        return (mDataset == null ? 0 : mDataset.size()) + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return mFooterView != null && position == getItemCount() - 1 ? TYPE_FOOTER : 0;
    }

    /**
     * Builds the footer holder, with its render on the tag; null for item rows.
     */
    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return null;
        }
        HeaderOrFooterRender render = new HeaderOrFooterRender(mFooterView);
        AbstractViewHolder holder = render.getReusableComponent();
        holder.itemView.setTag(R.id.list_item, render);
        return holder;
    }
}
