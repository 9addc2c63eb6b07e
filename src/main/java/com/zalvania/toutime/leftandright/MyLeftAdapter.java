/*
 * Feeds a list view one text row per string, holding the caller's list itself rather than a copy;
 * rows are recycled and each id is just the position.
 */
package com.zalvania.toutime.leftandright;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.toutime.R;

import java.util.List;

/**
 * Fixed left column of the VIP table: one row name per entry.
 */
public class MyLeftAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public MyLeftAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated; a recycled one keeps its layout and just has its text
        // overwritten below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_left_item, null);
        }
        ((TextView) convertView.findViewById(R.id.left_container_textview0)).setText(list.get(position));
        return convertView;
    }
}
