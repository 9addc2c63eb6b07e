/*
 * ListView adapter base that routes getView to the subclass's initView with the recycled row and
 * uses the position as the item id; getItem returns null here, so row data has to come from the
 * subclass.
 */
package com.zalvania.toutime.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * ListView适配器基类：子类给出getCount和每一行的initView
 */
public abstract class BaseMyAdapter extends BaseAdapter {

    protected Context context;

    public BaseMyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView);
    }

    protected abstract View initView(int position, View convertView);
}
