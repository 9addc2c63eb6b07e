/*
 * Holds the paging state and the merged news list for the course screen, calls the model, and
 * reports back through ManyCourseView. findNewsList resets to page 1 and replaces the stored list.
 * findMoreNewsList advances the page, appends the new rows, and hands the whole merged list to the
 * view; a failed page rolls the counter back. The presenter also maps the scroll offset to a title
 * bar color.
 */
package com.zalvania.toutime.business.course.many_course;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.ColorUtil;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.SuperManDetailInfo;

public class ManyCoursePresenter extends BasePresenter<ManyCourseModel> {

    // 标题栏颜色渐变完成所需的滚动距离
    private int offsetSize = 300;
    /**
     * Rows loaded so far. After a reload this is the same list object as the response's newsList,
     * and later pages are appended to it in place.
     */
    private List<SuperManDetailInfo> superManDetailInfos = new ArrayList<>();
    /**
     * One-based number of the last page requested; reloads set it back to 1.
     */
    private int page = 1;

    //处理Y坐标的数学关系，便于Scroll渐变
    public void coordinateYMath(ManyCourseView manyCourseView, int currentY) {
        // Example: currentY 150 gives 0.5, a color halfway between transparent and the theme
        // color; currentY 450 gives 1.5, which is capped to 1.
        float percent = (float) currentY / offsetSize;
        if (percent > 1) {
            percent = 1;
        }
        int newColor = ColorUtil.getNewColorByStartEndColor(getContext(), percent, R.color.head_transparent, R.color.themeColor);
        manyCourseView.editTitleBarColor(newColor);
    }

    public void findNewsList(final ManyCourseView manyCourseView, int courseType) {
        page = 1;
        // The user id is sent only when user info exists; otherwise null is passed.
        getModel().findNewsList(UserInfoEntity.getUserInfo() != null ? UserInfoEntity.getUserInfo().userId : null, page, courseType, new HttpCallBack2<SuperManDetailInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 entity, SuperManDetailInfo superManDetailInfo) {
                superManDetailInfos = superManDetailInfo.newsList;
                manyCourseView.findNewsListSuccess(superManDetailInfo);
            }

            @Override
            public void onFailure(HttpClientEntity2 entity) {
                manyCourseView.findNewsListFailure();
            }
        });
    }

    public void findMoreNewsList(final ManyCourseView manyCourseView, int courseType) {
        page++;
        getModel().findNewsList(UserInfoEntity.getUserInfo() != null ? UserInfoEntity.getUserInfo().userId : null, page, courseType, new HttpCallBack2<SuperManDetailInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 entity, SuperManDetailInfo superManDetailInfo) {
                // The merged list is put back into the response so the view sees every page at
                // once. For example, page 1 with 6 rows plus page 2 with 6 rows gives 12 rows.
                superManDetailInfos.addAll(superManDetailInfo.newsList);
                superManDetailInfo.newsList = superManDetailInfos;
                manyCourseView.findNewsListSuccess(superManDetailInfo);
            }

            @Override
            public void onFailure(HttpClientEntity2 entity) {
                // Undoing the increment means the next pull-up asks for the same page again.
                page--;
                manyCourseView.findNewsListFailure();
            }
        });
    }

    public void findNewsTitleName(final ManyCourseView manyCourseView, String newsId) {
        // Only success is handled here; on failure the view is not called.
        getModel().findNewsTitleName(newsId, new HttpCallBack2<SuperManDetailInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 entity, SuperManDetailInfo superManDetailInfo) {
                manyCourseView.findNewsTitleNameSuccess(superManDetailInfo);
            }
        });
    }

}
