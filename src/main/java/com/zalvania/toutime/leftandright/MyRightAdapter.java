package com.zalvania.toutime.leftandright;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.toutime.R;

import java.util.List;

/**
 * Scrolling right part of the VIP table: five grade columns per row. The column of the user's
 * grade (grade N is column 5 - N, as the title row) is highlighted, the others are gray.
 */
public class MyRightAdapter extends BaseAdapter {
    private static final int[] IDS = {R.id.right_item_textview0, R.id.right_item_textview1,
            R.id.right_item_textview2, R.id.right_item_textview3, R.id.right_item_textview4};
    private Context context;
    private List<RightModel> list;
    private int userGrade;

    public MyRightAdapter(Context context, List<RightModel> list, int userGrade) {
        this.context = context;
        this.list = list;
        this.userGrade = userGrade;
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_right_item, null);
        }
        for (int i = 0; i < IDS.length; i++) {
            TextView textView = (TextView) convertView.findViewById(IDS[i]);
            textView.setText(list.get(position).texts[i]);
            textView.setTextColor(context.getResources().getColor(
                    i == 5 - userGrade ? R.color.first_page_text_size : R.color.gray));
        }
        return convertView;
    }
}
