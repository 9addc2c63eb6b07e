/*
 * Binds followed users to list_super_man rows: nickname, introduction and an avatar loaded by URL
 * through the shared loader in MyApplication. The adapter sets no click handling, and the position
 * serves as the item id.
 */
package com.zalvania.toutime.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.SuporInfo;

import java.util.List;

/**
 * Followed 投狮 in SuporFragment's swipe list: avatar, nickname and introduction.
 */
public class SuporAdapter extends BaseAdapter {
    private List<SuporInfo> list;
    private Activity activity;

    public SuporAdapter(List<SuporInfo> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The list comes only from the constructor and must not be null.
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
        // A recycled row is reused when offered; both texts and the avatar request are set again
        // each call, so a row does not keep another user's text.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.list_super_man, null);
        }
        ((TextView) convertView.findViewById(R.id.tvUserName)).setText(list.get(position).userNickname);
        ((TextView) convertView.findViewById(R.id.tvContent)).setText(list.get(position).userIntroduct);
        MyApplication.iLoader.displayImage(list.get(position).userLogo, (ImageView) convertView.findViewById(R.id.ivUserAvatar));
        return convertView;
    }
}
