/*
 * Keeps the page number and the accumulated video list for the grid. A reload resets to page 1 and
 * replaces the list. Load-more advances the page, appends the new videos, and returns the whole
 * list; on failure the page counter is rolled back.
 */
package com.zalvania.toutime.business.course.many_course.many_video;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.VideoInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;
import java.util.List;

public class ManyVideoPresenter extends BasePresenter<ManyVideoModel> {

    private int page = 1;
    /**
     * After a reload this is the response's own list object, and later pages are appended to it in
     * place.
     */
    private List<VideoInfoEntity> videoInfoEntities = new ArrayList<>();

    public void findNewsVideoList(final ManyVideoView manyVideoView, int videoType){
        page = 1;
        getModel().findNewsVideoList(page, videoType, new HttpCallBack2<VideoInfoEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 entity, VideoInfoEntity videoListInfo) {
                videoInfoEntities = videoListInfo.list;
                manyVideoView.findNewsVideoListSuccess(videoListInfo.list);
            }

            @Override
            public void onFailure(HttpClientEntity2 entity) {
                manyVideoView.findNewsVideoListFailure();
            }
        });
    }

    public void findMoreVideoList(final ManyVideoView manyVideoView, int videoType){
        page++;
        getModel().findNewsVideoList(page, videoType, new HttpCallBack2<VideoInfoEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 entity, VideoInfoEntity videoListInfo) {
                // For example, two pages of six hand the view 12 entries.
                videoInfoEntities.addAll(videoListInfo.list);
                manyVideoView.findNewsVideoListSuccess(videoInfoEntities);
            }

            @Override
            public void onFailure(HttpClientEntity2 entity) {
                // Rolling the counter back makes the next pull-up retry the same page.
                page--;
                manyVideoView.findNewsVideoListFailure();
            }
        });
    }

}
