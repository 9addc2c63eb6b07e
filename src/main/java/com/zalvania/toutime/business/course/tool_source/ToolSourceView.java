/*
 * The callbacks through which ToolSourcePresenter drives the tool and ingredient screen: the title
 * color, the visibility of the pinned tab strip, list results and the looked-up article.
 */
package com.zalvania.toutime.business.course.tool_source;

import com.zalvania.toutime.base.BaseView;

import java.util.List;

import old.project.entity.SuperManDetailInfo;

public interface ToolSourceView extends BaseView {
    void editTitleBarColor(int color);
    void openIndicator();
    void closeIndicator();

    /**
     * Receives the full list to show: either the first page or all pages loaded so far.
     */
    void getToolsSourceListSuccess(List<SuperManDetailInfo> superManDetailInfo);
    void getToolsSourceListFailure();

    void findNewsTitleNameSuccess(SuperManDetailInfo superManDetailInfo);
}
