/*
 * Backs a list of shared shop articles. Each row shows the title, a thumbnail, and a row of
 * non-clickable tag chips built from the article's comma-separated tag string. Data arrives
 * through notifyDataSetChanged(List), and getList returns the held list so callers can map a row
 * back to its entity.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.GoodShopEntity;
import com.zalvania.toutime.utils.PicassoUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class GoodShopShareListAdapter extends BaseMyAdapter {
    private List<GoodShopEntity> list;

    public GoodShopShareListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    protected View initView(final int position, View convertView) {
        View view=View.inflate(context,R.layout.list_good_shop_share,null);
        TextView tvShopTitle=view.findViewById(R.id.tvShopTitle);
        ImageView ivShopAvatar=view.findViewById(R.id.ivShopAvatar);
        GoodShopEntity goodShopEntity=list.get(position);

        // This field is reassigned each time a row is built, so afterwards it refers to the most
        // recently built row's tag layout.
        tagFlowLayout = view.findViewById(R.id.tagFlowLayout);

        tagFlowLayout.setClickable(false);
        // Tags are split on commas, so "cafe,quiet" gives two chips. An empty string still gives
        // one empty chip, because split returns a single empty element.
        tagFlowLayout.setAdapter(new TagAdapter<String>(goodShopEntity.newsTags.split(",")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each chip is a plain TextView with the bordered drawable background, 11sp
                // theme-colored text and 10/2 px padding.
                TextView textView=new TextView(context);
                textView.setBackgroundResource(R.drawable.shape_border_brown_circle_white);
                textView.setTextSize(11);
                textView.setTextColor(context.getResources().getColor(R.color.themeColor));
                textView.setPadding(10,2,10,2);
                textView.setText(s);
                return textView;
            }
        });
        // Concatenating with "" makes a null title show the text "null" instead of throwing.
        tvShopTitle.setText(""+goodShopEntity.newsTitle);
        PicassoUtil.getInstance().loadImg(goodShopEntity.thumb,ivShopAvatar);
        return view;
    }

    private TagFlowLayout tagFlowLayout;

    public void notifyDataSetChanged(List list) {
        this.list = list;
        super.notifyDataSetChanged();
    }

    public List<GoodShopEntity> getList() {
        return list;
    }
}
