package com.zalvania.toutime;

import android.content.Context;

import com.zalvania.toutime.adapter.NoScrollGridAdapter;

import java.util.List;

import old.project.entity.ImgListInfo;

/**
 * Photo grid of evaluations and shop details; the same cells as NoScrollGridAdapter.
 */
public class NoScrollGridTwoAdapter extends NoScrollGridAdapter {

    public NoScrollGridTwoAdapter(Context context, List<ImgListInfo> imageUrls) {
        super(context, imageUrls);
    }
}
