/*
 * Holds the paging state and the accumulated list for the master share screen and turns scroll
 * positions and network replies into calls on MasterShareView. requestMasterShareList resets the
 * page to 1 and replaces the stored list with the reply. requestMoreMasterShareList advances the
 * page and appends to that stored list. After a refresh, the stored list is the same object
 * already handed to the view, and load-more grows it in place. Failures show the server message as
 * a toast and tell the view, so it can stop its refresh indicator.
 */
package com.zalvania.toutime.business.course.master_share;

import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.MasterShareEntity;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class MasterSharePresenter extends BasePresenter<MasterShareModel> {

    /**
     * Scroll distance over which the title bar goes from fully transparent to the theme color. For
     * example, scrollY 150 gives an offset of 0.5, and anything from 300 up is clamped to 1.
     */
    private float offsetSize = 300;
    /**
     * Page numbering is 1-based; the field holds the page most recently requested.
     */
    private int page = 1;
    private List<MasterShareEntity> masterShareEntities = new ArrayList<>();

    public void coordinateYMath(MasterShareView masterShareView, int coordinateY) {
        float offset;
        offset = coordinateY / offsetSize;
        if (offset > 1.0f) {
            offset = 1.0f;
        }
        // The clamped offset is passed with head_transparent as the start color and themeColor as
        // the end color.
        masterShareView.editTitleBarColor(ColorUtil.getNewColorByStartEndColor(getContext(), offset, R.color.head_transparent, R.color.themeColor));
    }


    public void findOtherBannerList(final MasterShareView masterShareView) {
        getModel().findOtherBannerList(new HttpCallBack2<List<OtherBannerListEntity>>() {
            @Override
            public void onSuccess(HttpClientEntity2 entity, List<OtherBannerListEntity> otherBannerListEntities) {
                // An empty banner list leaves the view untouched, so the banner keeps whatever the
                // layout shows.
                if (otherBannerListEntities.size() != 0) {
                    masterShareView.findOtherBannerListSuccess(otherBannerListEntities.get(0));
                }
            }
        });
    }

    public void requestMasterShareList(final MasterShareView masterShareView) {
        page = 1;
        getModel().requestMasterShareList(page + "", new HttpCallBack2<MasterShareEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 entity, MasterShareEntity masterShareEntity) {
                // Replacing the stored list makes this first page the base that later load-more
                // calls append to.
                masterShareEntities = masterShareEntity.list;
                masterShareView.requestMasterShareListSuccess(masterShareEntity.list);
            }

            @Override
            public void onFailure(HttpClientEntity2 entity) {
                Toast.makeText(getContext(), entity.getMsg(), Toast.LENGTH_SHORT).show();
                masterShareView.requestMasterShareListFailure();
            }
        });
    }

    public void requestMoreMasterShareList(final MasterShareView masterShareView) {
        // page is advanced before the request is sent and is stepped back if the request fails,
        // so the same page is requested again on the next load-more.
        page++;
        // Captures the page this request asked for. The failure handler can then tell whether
        // another call has changed page in the meantime.
        final int requestedPage = page;
        getModel().requestMasterShareList(page + "", new HttpCallBack2<MasterShareEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 entity, MasterShareEntity masterShareEntity) {
                // New entries are appended, and the whole accumulated list goes to the view, so it
                // shows every page loaded so far.
                masterShareEntities.addAll(masterShareEntity.list);
                masterShareView.requestMasterShareListSuccess(masterShareEntities);
            }

            @Override
            public void onFailure(HttpClientEntity2 entity) {
                // The page is stepped back only if nothing else moved it. For example, if a
                // refresh reset page to 1 before page 3 failed, page != requestedPage and stays at
                // 1.
                if (page == requestedPage) {
                    page--;
                }
                Toast.makeText(getContext(), entity.getMsg(), Toast.LENGTH_SHORT).show();
                masterShareView.requestMasterShareListFailure();
            }
        });
    }
}
