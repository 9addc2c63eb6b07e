/*
 * Draws one cell of an AbstractRenderAdapter<String> whose items are local file paths. The
 * constructor inflates the cell once, getReusableComponent hands that same holder to the adapter,
 * and bindData loads the file at the given position with Picasso and forwards taps with that
 * position to the adapter's onItemClickListener.
 */
package com.zalvania.toutime;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * One picked photo (a local file path) in the image picker grid. A tap goes to the adapter's
 * onItemClickListener.
 */
public class ImagePickerRender extends AbstractRender {

    private final ViewHolder mHolder;
    private final AbstractRenderAdapter<String> mAdapter;

    public ImagePickerRender(ViewGroup parent, AbstractRenderAdapter<String> adapter) {
        mAdapter = adapter;
        mHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_shop_image_show, parent, false));
    }

    @Override
    public void bindData(final int position) {
        // new File(path) makes Picasso decode from disk rather than from a URL.
        Picasso.with(mHolder.itemView.getContext()).load(new File(mAdapter.getItem(position))).into(mHolder.ivImage);
        // The click listener is replaced on every bind, so a recycled holder reports the position
        // of its latest bind. The adapter's listener is read at tap time, so it may be set after
        // binding.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.mOnItemClickListener != null) {
                    mAdapter.mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public AbstractViewHolder getReusableComponent() {
        return mHolder;
    }

    public class ViewHolder extends AbstractViewHolder {
        ImageView ivImage;

        public ViewHolder(View v) {
            super(v);
            ivImage = (ImageView) v.findViewById(R.id.ivImage);
        }
    }
}
