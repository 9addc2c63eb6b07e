/*
 * Binds address suggestions to list rows: each AdressInfo gives its key on the first line and its
 * address on the second. upDataList replaces the whole list and redraws, so callers swap in a
 * fresh result list rather than edit rows one by one.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.ui.mine.LoctionChooseActivity.AdressInfo;

import java.util.List;

/**
 * Search suggestions of LoctionChooseActivity: the suggestion text and its reverse-geocoded address.
 */
public class PoiSearchAdapter extends BaseAdapter {
    private Context context;
    private List<AdressInfo> list;

    public PoiSearchAdapter(Context context, List<AdressInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void upDataList(List<AdressInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null, whether it came from the constructor or from upDataList.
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
        // A recycled row is reused when one is offered; both text fields are set again below, so
        // it never keeps an old suggestion.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.old_item_poisearch, null);
        }
        ((TextView) convertView.findViewById(R.id.poisearch_name)).setText(list.get(position).getKey());
        ((TextView) convertView.findViewById(R.id.poisearch_address)).setText(list.get(position).getAddress());
        return convertView;
    }
}
