/*
 * List adapter that shows one image per row. It reads image locations from the list given at
 * construction and loads each one through PicassoUtil.
 */
package com.zalvania.toutime.custom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

public class ShopImageShowAdapter extends BaseMyAdapter {

    private List<String> imageList;

    public ShopImageShowAdapter(Context context, List imageList) {
        super(context);

        // Elements must be strings, since each one is passed to the image loader as a String.
        this.imageList=imageList;
    }

    @Override
    public int getCount() {
        // A null list yields an empty adapter instead of failing.
        return imageList==null?0:imageList.size();
    }

    @Override
    protected View initView(int position, View convertView) {

        // A fresh row is inflated on every call, and the image at this position is loaded into it.
        convertView = View.inflate(context, R.layout.view_shop_image_show, null);

        ImageView ivImage= (ImageView) convertView.findViewById(R.id.ivImage);
        PicassoUtil.getInstance().loadImg(imageList.get(position),ivImage);

        return convertView;
    }
}
