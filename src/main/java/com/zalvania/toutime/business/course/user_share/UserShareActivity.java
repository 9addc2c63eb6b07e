/*
 * Shows a banner image above a paged list of user-shared posts inside a pull-to-refresh scroll
 * view. The screen passes scroll offsets to UserSharePresenter, which computes a title-bar color
 * and calls editTitleBarColor back. Pulling down reloads the first page and pulling up asks for
 * the next one, and the presenter answers through the UserShareView callbacks. The edit button
 * opens UserShareIssueActivity.
 */
package com.zalvania.toutime.business.course.user_share;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.custom.MyScrollView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.UserShareAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.course.user_share.issue.UserShareIssueActivity;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.entity.UserShareEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

public class UserShareActivity extends BaseActivity<UserSharePresenter> implements UserShareView {

    private ImageView ivBanner;
    private ListView lvUserShare;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private RelativeLayout rlTitleBar;
    private UserShareAdapter userShareAdapter;

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, UserShareActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_share);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);
        lvUserShare = (ListView) findViewById(R.id.lvUserShare);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        rlTitleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
        // The adapter is attached empty and receives the presenter's list on each successful
        // request.
        userShareAdapter = new UserShareAdapter(UserShareActivity.this);
        lvUserShare.setAdapter(userShareAdapter);
        pullToRefreshScrollView.getRefreshableView().setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int i) {
                // The scroll offset i moves the title bar from head_transparent toward themeColor
                // as the content scrolls, with the presenter doing the math.
                getPresenter().coordinateYMath(UserShareActivity.this, i);
            }

            @Override
            public void onOffset(int i) {

            }
        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                getPresenter().requestUserShareList(UserShareActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                getPresenter().requestMoreUserShareList(UserShareActivity.this);
            }

            // The title bar is hidden while the pull-down header shows and is made visible again
            // when the pull-down stops.
            @Override
            public void onPullDownToRefreshStart() {
                rlTitleBar.setVisibility(View.GONE);
            }

            @Override
            public void onPullDownToRefreshStop() {
                rlTitleBar.setVisibility(View.VISIBLE);
            }
        });
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        batchSetOnClickListener(new int[]{R.id.ivBack, R.id.ivUserShareEdit});
    }

    @Override
    protected void initData() {
        // The banner and the first page are requested independently, so either response can arrive
        // first.
        getPresenter().findOtherBannerList(this);
        getPresenter().requestUserShareList(this);
    }

    @Override
    public void editTitleBarColor(int colorItem) {
        rlTitleBar.setBackgroundColor(colorItem);
    }

    @Override
    public void findOtherBannerListSuccess(OtherBannerListEntity otherBannerListEntity) {
        PicassoUtil.getInstance().loadImg(otherBannerListEntity.bannerLogo, ivBanner);
    }

    @Override
    public void requestUserShareListSuccess(List<UserShareEntity> userShareEntities) {
        // The presenter passes its whole accumulated list, so the adapter is refreshed with every
        // item loaded so far, not only the new page.
        userShareAdapter.notifyDataSetChanged(userShareEntities);
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void requestUserShareListFailure() {
        // A failure still calls onRefreshComplete, so a failed pull ends the same way as a
        // successful one.
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivUserShareEdit:
                UserShareIssueActivity.startThisActivity(this);
                break;
        }
    }
}
