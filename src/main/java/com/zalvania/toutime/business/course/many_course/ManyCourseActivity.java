/*
 * Shows a paged list of items for one course type, plus up to two video previews, inside a
 * pull-to-refresh scroll view whose title bar changes color as the page scrolls. The course type
 * comes from an intent extra read in initTitle and is passed to every presenter call. The
 * presenter answers through the ManyCourseView callbacks implemented here. Each list result
 * replaces the adapter data, because the presenter always hands back every page loaded so far. The
 * more-videos control opens ManyVideoActivity with the same type.
 */
package com.zalvania.toutime.business.course.many_course;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.custom.MyScrollView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ManyCourseAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.course.many_course.many_video.ManyVideoActivity;
import com.zalvania.toutime.business.web.WebViewActivity;
import com.zalvania.toutime.utils.PicassoUtil;

import old.project.entity.SuperManDetailInfo;

public class ManyCourseActivity extends BaseActivity<ManyCoursePresenter> implements ManyCourseView {

    private PullToRefreshScrollView pullToRefreshScrollView;
    private ListView listView;

    private LinearLayout llVideo;
    private ImageView ivVideoOne, ivVideoTwo;
    private TextView tvVideoNameOne, tvVideoNameTwo;
    private ManyCourseAdapter manyCourseAdapter;
    /**
     * Read from the "courseType" extra in initTitle: 1 selects the tutorial listing and any other
     * value the information listing. The value is forwarded to the presenter and to
     * ManyVideoActivity.
     */
    private int courseType;

    /**
     * Stores courseType under the "courseType" extra, which initTitle reads back with a default of
     * 1.
     */
    public static void startThisActivity(Context context, int courseType) {
        Intent intent = new Intent(context, ManyCourseActivity.class);
        intent.putExtra("courseType", courseType);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_many_course);

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        listView = (ListView) findViewById(R.id.listView);

        llVideo = (LinearLayout) findViewById(R.id.llVideo);
        ivVideoOne = (ImageView) findViewById(R.id.ivVideoOne);
        tvVideoNameOne = (TextView) findViewById(R.id.tvVideoNameOne);
        ivVideoTwo = (ImageView) findViewById(R.id.ivVideoTwo);
        tvVideoNameTwo = (TextView) findViewById(R.id.tvVideoNameTwo);

        manyCourseAdapter = new ManyCourseAdapter(this);
        listView.setAdapter(manyCourseAdapter);

        // Pull-down reloads from page one and pull-up asks for the next page. Both end in
        // findNewsListSuccess or findNewsListFailure, and each of those stops the refresh
        // indicator.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                getPresenter().findNewsList(ManyCourseActivity.this, courseType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                getPresenter().findMoreNewsList(ManyCourseActivity.this, courseType);
            }
        });

        // Every scroll position goes to the presenter, which turns it into a title bar color and
        // sends it back through editTitleBarColor.
        pullToRefreshScrollView.getRefreshableView().setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int y) {
                getPresenter().coordinateYMath(ManyCourseActivity.this, y);
            }

            @Override
            public void onOffset(int y) {

            }
        });
        // Only pulling from the end is enabled, so onPullUpToRefresh is the gesture that fires
        // here and the full reload comes from initData.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        batchSetOnClickListener(new int[]{R.id.tv_more_one});
    }

    @Override
    protected void initTitle() {
        setTitleLeft(R.drawable.btn_back_white);
        useTitleImmersion();
        // startThisActivity puts no "ivAvatarResId" extra, so launches through it show the default
        // header image for the chosen type.
        courseType = getIntent().getIntExtra("courseType", 1);
        if (courseType == 1) {
            setTitleName("图文教程", getResources().getColor(R.color.white));
            PicassoUtil.getInstance().loadImg(getIntent().getIntExtra("ivAvatarResId", R.drawable.bg_artical_teach), (ImageView) findViewById(R.id.ivAvatar));
        } else {
            setTitleName("海量资讯", getResources().getColor(R.color.white));
            PicassoUtil.getInstance().loadImg(getIntent().getIntExtra("ivAvatarResId", R.drawable.bg_more_information), (ImageView) findViewById(R.id.ivAvatar));
        }
    }

    @Override
    protected void initData() {
        // Uses courseType as read in initTitle; if that has not run yet, the field is still 0,
        // which the model treats like any type other than 1.
        getPresenter().findNewsList(this, courseType);
    }

    @Override
    public void editTitleBarColor(int newColor) {
        setTitleBackground(newColor);
    }

    @Override
    public void findNewsListSuccess(SuperManDetailInfo superManDetailInfo) {
        // The indicator is stopped first, whether the call was a reload or a load-more.
        pullToRefreshScrollView.onRefreshComplete();
        // newsList already holds all pages merged by the presenter, so the adapter receives a full
        // replacement list rather than just one page.
        manyCourseAdapter.notifyDataSetChanged(superManDetailInfo.newsList);
        // Video previews are only touched when the news list is non-empty. With one video, only
        // the first card and the row are shown. Cards are only ever made visible here, never
        // hidden again.
        if (superManDetailInfo.newsList.size() != 0) {
            if (superManDetailInfo.videoList.size() >= 1) {
                PicassoUtil.getInstance().loadImg(superManDetailInfo.videoList.get(0).videoLogo, ivVideoOne);
                tvVideoNameOne.setText(superManDetailInfo.videoList.get(0).videoTitle);
                findViewById(R.id.cvOne).setVisibility(View.VISIBLE);
                llVideo.setVisibility(View.VISIBLE);
            }
            if (superManDetailInfo.videoList.size() >= 2) {
                PicassoUtil.getInstance().loadImg(superManDetailInfo.videoList.get(1).videoLogo, ivVideoTwo);
                tvVideoNameTwo.setText(superManDetailInfo.videoList.get(1).videoTitle);
                findViewById(R.id.cvTwo).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void goToDetails(SuperManDetailInfo superManDetailInfo) {
        // Opening a detail page takes two steps: the title is fetched by newsId, and
        // findNewsTitleNameSuccess then opens the page.
        getPresenter().findNewsTitleName(this, superManDetailInfo.newsId);
    }

    @Override
    public void findNewsListFailure() {
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void findNewsTitleNameSuccess(SuperManDetailInfo superManDetailInfo) {
        // The detail page URL is built from newsId, and the fetched title becomes the web screen's
        // title.
        WebViewActivity.startThisActivity(ManyCourseActivity.this, superManDetailInfo.newsTitle,
                true, "http://api.coursehub.example/phone/newsDetail.jsp?newsId=" + superManDetailInfo.newsId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back control in the title bar closes the screen; tv_more_one was registered in
            // initView.
            case R.id.ivTitleLeft:
                finish();
                break;
            case R.id.tv_more_one:
                ManyVideoActivity.startThisActivity(ManyCourseActivity.this, courseType);
                break;
        }
    }
}
