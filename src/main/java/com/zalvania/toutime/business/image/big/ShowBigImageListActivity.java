/*
 * Full-screen pager over a list of image addresses. It opens at a given index and shows a counter
 * such as "2/5". Callers pass the list and start index as intent extras, and initData reads them
 * back to build the adapter. One ImageView is created per page and loaded through PicassoUtil. The
 * array overload copies its items into an ArrayList and delegates, so the screen always reads a
 * list extra.
 */
package com.zalvania.toutime.business.image.big;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.OnPageChangeListenerAdaptive;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BasePageAdapter;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowBigImageListActivity extends BaseActivity {
    public static void startThisActivity(Context context, ArrayList<String> imageList, int position) {
        Intent intent = new Intent(context, ShowBigImageListActivity.class);
        intent.putExtra("imageList", imageList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void startThisActivity(Context context, String[] imageList, int position) {
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (String item : imageList) {
            stringArrayList.add(item);
        }
        startThisActivity(context, stringArrayList, position);
    }

    private ViewPager vpImageList;
    private TextView tvPage;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_show_big_image_list);
        vpImageList = (ViewPager) findViewById(R.id.vpImageList);
        tvPage = (TextView) findViewById(R.id.tvPage);
        // Updates the counter on every page change, reading the list that initData stored in the
        // field.
        vpImageList.addOnPageChangeListener(new OnPageChangeListenerAdaptive() {
            @Override
            public void onPageSelected(int position) {
                // Pages count from one, so page index 2 of 5 images shows "3/5".
                tvPage.setText((position + 1) + "/" + imageList.size());
            }
        });

    }

    private List<String> imageList;
    private int position;

    @Override
    protected void initData() {
        position = getIntent().getIntExtra("position", 0);
        // The cast is unchecked, and a missing extra leaves imageList null. In that case getCount
        // reports 0 and the counter is not set.
        imageList = (List<String>) getIntent().getSerializableExtra("imageList");
        vpImageList.setAdapter(new BasePageAdapter(this) {
            @Override
            public int getCount() {
                // The null check keeps the pager empty, rather than failing, when no list was
                // passed.
                return imageList == null ? 0 : imageList.size();
            }

            @Override
            protected View initView(int position) {
                // Each page gets a new ImageView, and adjustViewBounds makes it follow the image's
                // aspect ratio.
                ImageView imageView = new ImageView(getContext());
                imageView.setAdjustViewBounds(true);
                PicassoUtil.getInstance().loadImg(imageList.get(position), imageView);
                return imageView;
            }
        });
        // This must run after setAdapter so the requested page exists. Out-of-range indexes are
        // clamped by ViewPager.
        vpImageList.setCurrentItem(position);
        if (imageList != null) {
            // The start counter is set here directly, because onPageSelected may not fire for the
            // page shown first, such as index 0.
            tvPage.setText((position + 1) + "/" + imageList.size());
        }
    }
}
