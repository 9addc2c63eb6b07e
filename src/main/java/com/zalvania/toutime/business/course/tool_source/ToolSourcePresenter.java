/*
 * Keeps the paging state and the loaded article list for the screen, and does the scroll math for
 * the title color and the pinned tab strip. getToolsSourceList resets to page 1 and replaces the
 * list. getMoreToolsSourceList moves to the next page and appends, and it steps the page back on
 * failure so a retry asks for the same page. Results and failures go back to the screen through
 * ToolSourceView callbacks.
 */
package com.zalvania.toutime.business.course.tool_source;

import android.view.View;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.ColorUtil;
import com.zalvania.toutime.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.SuperManDetailInfo;

public class ToolSourcePresenter extends BasePresenter<ToolSourceModel> {
    /**
     * The scroll distance in pixels over which the title bar fades from transparent to the theme
     * color.
     */
    private int offsetSize = 300;
    /**
     * The last requested page. It goes back to 1 whenever the first page is reloaded.
     */
    private int page=1;
    /**
     * Replaced when the first page loads and appended to on each load-more, so it holds every
     * loaded page of the current category.
     */
    private List<SuperManDetailInfo> superManDetailInfos=new ArrayList<>();

    public void coordinateYMath(ToolSourceView toolSourceView,int y) {
        // For example, y=90 gives 0.3, and y=450 gives 1.5, which is capped to 1.0.
        float percent = ((float) y / offsetSize);
        if (percent > 1.0f) {
            percent = 1.0f;
        }
        toolSourceView.editTitleBarColor(ColorUtil.getNewColorByStartEndColor(getContext(), percent, R.color.head_transparent, R.color.themeColor));
    }

    public void mathScrollYForIndicator(ToolSourceView toolSourceView,int titleBarHeight,int filterTitleRawY){
        // For example, a status bar of 24 and a title bar of 48 give a threshold of 72. A strip at
        // raw Y 60 opens the pinned strip, and one at 100 closes it. The two conditions are
        // complementary, so exactly one branch runs.
        int rlTitleBarY= DensityUtil.getStatusBarHeight(getContext())+titleBarHeight;
        if (filterTitleRawY<=rlTitleBarY){
            toolSourceView.openIndicator();
        }
        if (filterTitleRawY>rlTitleBarY){
            toolSourceView.closeIndicator();
        }
    }

    public int getFilterTitleRawY(View llIndicator){
        int location[]=new int[2];
        // index 1 is Y measured from the top of the screen, including the status bar, which is why
        // the threshold above adds the status bar height.
        llIndicator.getLocationOnScreen(location);
        return location[1];
    }

    public void getToolsSourceList(ToolSourceView  toolSourceView,String toolType){
        page=1;
        // The userId is null when no user info exists.
        getModel().getToolsSourceList(UserInfoEntity.getUserInfo()==null?null:UserInfoEntity.getUserInfo().userId,page,toolType, new HttpCallBack2<SuperManDetailInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, SuperManDetailInfo superManDetailInfo) {
                // The list from the response replaces the stored one, and later pages are appended
                // to it.
                superManDetailInfos=superManDetailInfo.newsList;
                toolSourceView.getToolsSourceListSuccess(superManDetailInfo.newsList);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                toolSourceView.getToolsSourceListFailure();
            }
        });
    }

    public void getMoreToolsSourceList(ToolSourceView  toolSourceView,String toolType){
        // The page is raised before the request so the model asks for the next one: after page 1
        // it asks for page 2.
        page++;
        getModel().getToolsSourceList(UserInfoEntity.getUserInfo()==null?null:UserInfoEntity.getUserInfo().userId,page,toolType, new HttpCallBack2<List<SuperManDetailInfo>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<SuperManDetailInfo> moreSuperManDetailInfos) {
                // The whole list is passed on, not just the new page, so the adapter receives
                // every loaded item.
                superManDetailInfos.addAll(moreSuperManDetailInfos);
                toolSourceView.getToolsSourceListSuccess(superManDetailInfos);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                // Undoes the increment so the next pull asks for the same page again.
                page--;
                toolSourceView.getToolsSourceListFailure();
            }
        });
    }

    public void findNewsTitleName(ToolSourceView toolSourceView,String newsId){
        // Only onSuccess is overridden here, so no view method runs when this lookup fails.
        getModel().findNewsTitleName(newsId, new HttpCallBack2<SuperManDetailInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, SuperManDetailInfo superManDetailInfo) {
                toolSourceView.findNewsTitleNameSuccess(superManDetailInfo);
            }
        });
    }

}
