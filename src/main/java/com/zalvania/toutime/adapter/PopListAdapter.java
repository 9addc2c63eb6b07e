/*
 * Shows the caller's list of strings, one TextView row each, with the position doubling as the
 * item id.
 */
package com.zalvania.toutime.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.toutime.R;

import java.util.List;

/**
 * One text row per entry of the popup list.
 */
public class PopListAdapter extends BaseAdapter {
    private Activity activity;
    private List<String> mData;

    public PopListAdapter(Activity activity, List<String> mData) {
        this.activity = activity;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // The list comes only from the constructor and must not be null; rows follow that list
        // object.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; the text is reset every call, so a reused
        // row shows the right entry.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_pop_list, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_pop)).setText(mData.get(position));
        return convertView;
    }
}
