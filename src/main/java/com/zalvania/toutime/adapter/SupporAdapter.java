/*
 * Binds authors to list_super_man rows: nickname, introduction and avatar. A tap opens
 * SuporManDetailActivity for that author, passing the SupporInfo at that position under the
 * "suppor" extra. Rows are recycled, and each bind resets the texts, the avatar request and the
 * click listener.
 */
package com.zalvania.toutime.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.SupporInfo;
import com.zalvania.toutime.ui.firstpage.SuporManDetailActivity;

import java.util.List;

/**
 * 大咖 list: avatar, nickname and introduction; a tap opens that author's page with the "suppor" extra.
 */
public class SupporAdapter extends BaseAdapter {
    private Activity activity;
    private List<SupporInfo> list;

    public SupporAdapter(Activity activity, List<SupporInfo> list) {
        this.activity = activity;
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.list_super_man, null);
        }
        ((TextView) convertView.findViewById(R.id.tvUserName)).setText(list.get(position).userNickname);
        ((TextView) convertView.findViewById(R.id.tvContent)).setText(list.get(position).userIntroduct);
        MyApplication.iLoader.displayImage(list.get(position).userLogo, (ImageView) convertView.findViewById(R.id.ivUserAvatar));
        // The listener reads list.get(position) when tapped, so it sends whatever element the list
        // holds at that index at that moment.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SuporManDetailActivity.class);
                // Passing the object as an extra requires SupporInfo to be Serializable or
                // Parcelable.
                intent.putExtra("suppor", list.get(position));
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
