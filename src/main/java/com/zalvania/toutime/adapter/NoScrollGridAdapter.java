/*
 * Shows a grid of images, one cell per ImgListInfo, each loaded from its imgPath through
 * PicassoUtil; a null list gives zero cells.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

import old.project.entity.ImgListInfo;

/**
 * 九宫格图片: one image cell per ImgListInfo, loaded from imgPath.
 */
public class NoScrollGridAdapter extends BaseMyAdapter {
    private List<ImgListInfo> imageUrls;

    public NoScrollGridAdapter(Context context, List<ImgListInfo> imageUrls) {
        super(context);
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    protected View initView(int position, View convertView) {
        // A new cell is inflated on every call and convertView is not reused, so nothing from an
        // earlier cell carries over before the image load.
        convertView = View.inflate(context, R.layout.view_shop_image_show, null);
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
        PicassoUtil.getInstance().loadImg(imageUrls.get(position).imgPath, ivImage);
        return convertView;
    }
}
