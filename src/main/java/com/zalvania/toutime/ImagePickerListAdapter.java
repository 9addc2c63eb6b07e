/*
 * Shows a list of strings through ImagePickerRender objects. Each render is stored on its item
 * view under the R.id.list_item tag so binding can find it again.
 */
package com.zalvania.toutime;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewGroup;

import java.util.List;

public class ImagePickerListAdapter extends AbstractRenderAdapter<String> {

    public ImagePickerListAdapter(List<String> list) {
        mDataset = list;
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The superclass gets the first chance to supply a holder; only a null result leads to a
        // new render.
        AbstractViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            ImagePickerRender render = new ImagePickerRender(parent, this);
            holder = render.getReusableComponent();
            holder.itemView.setTag(R.id.list_item, render);
        }
        return holder;
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        // Holders from the superclass must also carry an AbstractRender under this tag, or the
        // cast yields null.
        AbstractRender render = (AbstractRender) holder.itemView.getTag(R.id.list_item);
        render.bindData(position);
    }
}
