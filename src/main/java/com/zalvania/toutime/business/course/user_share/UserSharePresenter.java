/*
 * Holds the paging state for the user-share list and turns scroll offsets into a title-bar color.
 * requestUserShareList resets to page 1 and replaces the stored list, and requestMoreUserShareList
 * advances the page and appends; both hand the full list to the view. findOtherBannerList passes
 * on only the first banner.
 */
package com.zalvania.toutime.business.course.user_share;

import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.entity.UserShareEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class UserSharePresenter extends BasePresenter<UserShareModel> {

    /**
     * Scroll distance, in the units MyScrollView reports, at which the title bar reaches the full
     * theme color.
     */
    private float offsetSize = 300;
    private List<UserShareEntity> userShareEntities = new ArrayList<>();
    private int page = 1;

    public void coordinateYMath(UserShareView userShareView, int y) {
        // y=150 gives 0.5. y=600 gives 2, which the next line caps at 1. A negative y is not
        // capped.
        float offsetFloat = (float) y / offsetSize;
        offsetFloat = offsetFloat > 1 ? 1 : offsetFloat;
        userShareView.editTitleBarColor(ColorUtil.getNewColorByStartEndColor(getContext(), offsetFloat, R.color.head_transparent, R.color.themeColor));
    }

    public void findOtherBannerList(final UserShareView userShareView) {
        getModel().findOtherBannerList(new HttpCallBack2<List<OtherBannerListEntity>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<OtherBannerListEntity> otherBannerListEntities) {
                // An empty banner list produces no view callback, so the banner image stays unset.
                if (otherBannerListEntities.size() != 0)
                    userShareView.findOtherBannerListSuccess(otherBannerListEntities.get(0));
            }
        });
    }

    public void requestUserShareList(final UserShareView userShareView) {
        // Resetting before the request means a later load-more continues from page 2.
        page = 1;
        getModel().requestUserShareList(page + "", new HttpCallBack2<UserShareEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, UserShareEntity userShareEntity) {
                // The response list replaces the stored one, so items from earlier pages are
                // dropped. Later load-more calls append to this same list object.
                userShareEntities = userShareEntity.list;
                userShareView.requestUserShareListSuccess(userShareEntities);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
                userShareView.requestUserShareListFailure();
            }
        });
    }

    public void requestMoreUserShareList(final UserShareView userShareView) {
        // page is advanced before the request and stepped back on failure. The next pull-up asks
        // for the page that failed again.
        page++;
        getModel().requestUserShareList(page + "", new HttpCallBack2<UserShareEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, UserShareEntity userShareEntity) {
                userShareEntities.addAll(userShareEntity.list);
                userShareView.requestUserShareListSuccess(userShareEntities);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                // The guard keeps page at 1 or above.
                if (page > 1)
                    page--;
                Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
                userShareView.requestUserShareListFailure();
            }
        });
    }
}
