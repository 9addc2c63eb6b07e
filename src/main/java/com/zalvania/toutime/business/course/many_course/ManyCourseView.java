/*
 * Callbacks the course presenter uses to drive the screen: the title bar color, list results or a
 * failure, and the fetched title that opens an item's detail page. goToDetails is where that
 * detail request starts.
 */
package com.zalvania.toutime.business.course.many_course;

import com.zalvania.toutime.base.BaseView;

import old.project.entity.SuperManDetailInfo;

public interface ManyCourseView extends BaseView {

    // 改变titleBar的颜色
    void editTitleBarColor(int newColor);

    // 获取新闻列表
    void findNewsListSuccess(SuperManDetailInfo superManDetailInfo);

    // 查看详情
    void goToDetails(SuperManDetailInfo superManDetailInfo);

    /**
     * Called when either a reload or a load-more fails; the view only has to stop refreshing.
     */
    void findNewsListFailure();

    // 获得新闻标题
    void findNewsTitleNameSuccess(SuperManDetailInfo superManDetailInfo);
}
