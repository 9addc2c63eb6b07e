/*
 * Plays a video whose address comes from the launching intent's "url" extra: initComponent binds
 * the CustomVideoView and initData hands it that address. The screen registers no listeners, and
 * clicks do nothing.
 */
package com.zalvania.toutime.ui.firstpage;

import android.view.View;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.view.CustomVideoView;

/**
 * 播放视频
 */
public class PlayVideoActivity extends BaseActivity {

    private CustomVideoView cv_play;
    private String url;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_paly_video);
        cv_play = (CustomVideoView) findViewById(R.id.cv_play);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        cv_play.setUriAddress(url);
    }

    @Override
    protected void registerListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
