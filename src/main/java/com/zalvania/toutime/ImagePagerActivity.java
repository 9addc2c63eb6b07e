package com.zalvania.toutime;

import com.zalvania.toutime.business.image.big.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.ImgListInfo;

/**
 * Big-picture pager for callers that pass "image_urls" (a List of ImgListInfo) and "image_index".
 * It turns them into the imgPath list and position that ShowBigImageListActivity shows.
 */
public class ImagePagerActivity extends ShowBigImageListActivity {

    @Override
    protected void initData() {
        ArrayList<String> imageList = new ArrayList<>();
        List<ImgListInfo> imageUrls = (List<ImgListInfo>) getIntent().getSerializableExtra("image_urls");
        for (ImgListInfo imgListInfo : imageUrls) {
            imageList.add(imgListInfo.imgPath);
        }
        getIntent().putExtra("imageList", imageList);
        getIntent().putExtra("position", getIntent().getIntExtra("image_index", 0));
        super.initData();
    }
}
