/*
 * Callbacks through which the video presenter gives the grid its list, or reports a failed load so
 * refreshing can stop.
 */
package com.zalvania.toutime.business.course.many_course.many_video;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.VideoInfoEntity;

import java.util.List;

public interface ManyVideoView extends BaseView{

    // 获得视频数据列表
    void findNewsVideoListSuccess(List<VideoInfoEntity> videoInfoEntities);

    void findNewsVideoListFailure();
}
