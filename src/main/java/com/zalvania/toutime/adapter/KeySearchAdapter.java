/*
 * Shows each string of the array passed to the constructor as one text row.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;

public class KeySearchAdapter extends BaseMyAdapter {
    private String[] itemType;

    public KeySearchAdapter(Context context, String[] itemType) {
        super(context);
        this.itemType = itemType;
    }

    @Override
    public int getCount() {
        return itemType.length;
    }

    @Override
    protected View initView(final int position, View view) {
        // A new item view is inflated on every call, so the recycled view argument is never used.
        View view1 = View.inflate(context, R.layout.item_key_search, null);
        TextView tvItemName = (TextView) view1.findViewById(R.id.tvItemName);
        tvItemName.setText(itemType[position]);

        return view1;
    }
}
