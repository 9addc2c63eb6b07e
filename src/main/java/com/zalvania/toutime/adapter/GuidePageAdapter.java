/*
 * Supplies the onboarding pager with three full-screen guide images, one ImageView per page, taken
 * from drawables that are fixed when the adapter is constructed.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BasePageAdapter;

public class GuidePageAdapter extends BasePageAdapter {
    private int[] imageRid;

    @Override
    public int getCount() {
        return imageRid.length;
    }

    @Override
    protected View initView(int position) {
        ImageView iv=new ImageView(getContext());
        // CENTER_CROP fills the page at any aspect ratio by trimming the edges rather than
        // letterboxing.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setImageResource(imageRid[position]);
        return iv;
    }

    public GuidePageAdapter(Context context) {
        super(context);
        // Must run before the pager asks for getCount, which reads this array's length (3).
        initGuideImage();
    }

    private void initGuideImage() {
        this.imageRid = new int[]{
                R.drawable.bg_guide_1,
                R.drawable.bg_guide_2,
                R.drawable.bg_guide_3,
               };
    }

}
