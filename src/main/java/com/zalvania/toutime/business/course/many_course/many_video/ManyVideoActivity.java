/*
 * Shows videos of one type in a pull-to-refresh grid that pages in both directions, and plays a
 * tapped video full screen. videoType is read from the intent in initData and passed to each
 * presenter call. Every success delivers the full list gathered so far, which replaces the adapter
 * data.
 */
package com.zalvania.toutime.business.course.many_course.many_video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ManyVideoAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.course.master_share.all_screen_video.AllScreenVideoActivity;
import com.zalvania.toutime.entity.VideoInfoEntity;

import java.util.List;

public class ManyVideoActivity extends BaseActivity<ManyVideoPresenter> implements ManyVideoView {

    private PullToRefreshGridView gridView;
    private ManyVideoAdapter manyVideoAdapter;
    /**
     * Read from the "videoType" extra, default 0; ManyCourseActivity passes its course type here.
     */
    private int videoType;

    public static void startThisActivity(Context context, int videoType) {
        Intent intent = new Intent(context, ManyVideoActivity.class);
        intent.putExtra("videoType", videoType);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_many_video);

        gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
        manyVideoAdapter = new ManyVideoAdapter(this);
        gridView.setAdapter(manyVideoAdapter);

        manyVideoAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current list, which is the list last passed to
                // findNewsVideoListSuccess.
                List<VideoInfoEntity> videoInfoEntities = manyVideoAdapter.getVideoInfoEntities();
                AllScreenVideoActivity.startThisActivity(ManyVideoActivity.this, videoInfoEntities.get(position).videoUrl, 0);
            }
        });

        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getPresenter().findNewsVideoList(ManyVideoActivity.this, videoType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getPresenter().findMoreVideoList(ManyVideoActivity.this, videoType);
            }
        });

        // Pull-down reloads page 1 and pull-up loads the next page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("视频");
    }

    @Override
    protected void initData() {
        // The type must be read before the first request, since that request uses it.
        videoType = getIntent().getIntExtra("videoType", 0);
        getPresenter().findNewsVideoList(this, videoType);
    }

    @Override
    public void findNewsVideoListSuccess(List<VideoInfoEntity> videoInfoEntities) {
        // The adapter is updated before the indicator stops, on both reload and load-more.
        manyVideoAdapter.notifyDataSetChanged(videoInfoEntities);
        gridView.onRefreshComplete();
    }

    @Override
    public void findNewsVideoListFailure() {
        gridView.onRefreshComplete();
    }
}
