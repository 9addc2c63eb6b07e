/*
 * Plays a video full screen, starting from the URI and millisecond position given in the launching
 * intent, with a seek bar, a play/pause button and elapsed and total time labels. The video view's
 * progress callback drives the bar and the labels. Releasing the bar seeks to the matching share
 * of the duration and resumes playback. Leaving through the small-screen button or the back key
 * posts the current position on EventBus as a VIDEO_GO_TO_SEEK event, for a subscriber to resume
 * from.
 */
package com.zalvania.toutime.business.course.master_share.all_screen_video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.custom.view.FullScreenVideoView;
import com.zalvania.toutime.entity.EventEntity;

import de.greenrobot.event.EventBus;

public class AllScreenVideoActivity extends BaseActivity {

    private FullScreenVideoView videoView;
    private SeekBar seekBar;
    private ImageView ivPause;
    private TextView tvProgress;
    private TextView tvDuration;
    private String uri;
    private ImageView ivAllScreen;

    /**
     * 启动这个Activity的Intent
     *
     * @param context
     */
    public static void startThisActivity(Context context, String uri, int progressIndex) {
        Intent intent = new Intent(context, AllScreenVideoActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("progressIndex", progressIndex);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_all_screen_video);
        videoView = (FullScreenVideoView) findViewById(R.id.videoView);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        ivPause = (ImageView) findViewById(R.id.ivPause);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        ivAllScreen = (ImageView) findViewById(R.id.ivAllScreen);

        videoView.setOnProgressChange(new FullScreenVideoView.OnProgressChange() {
            @Override
            public void onProgressChange(int currentIndex, int duration) {
                // The seek bar works in percent from 0 to 100. For example, 30000 ms into a 120000
                // ms video gives 25.
                seekBar.setProgress((int) (currentIndex / (double) duration * 100));
                tvProgress.setText(milliscondFormat((long) currentIndex));
                tvDuration.setText(milliscondFormat((long) duration));
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The percentage maps back to milliseconds. For example, progress 25 on a 120000
                // ms video seeks to 30000.
                videoView.seekTo(videoView.getDuration() * seekBar.getProgress() / 100);
                // Playback resumes after any drag, even if the video was paused before.
                videoView.start();
                tvProgress.setText(milliscondFormat((long) videoView.getDuration() * seekBar.getProgress() / 100));
                tvDuration.setText(milliscondFormat((long) videoView.getDuration()));
            }
        });
        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopped or initial status starts playback, started status pauses it, and any
                // other status leaves the click without effect.
                if (videoView.getStatus() == FullScreenVideoView.TYPE_STOP || videoView.getStatus() == FullScreenVideoView.TYPE_INIT) {
                    videoView.start();
                    ivPause.setImageResource(R.drawable.icon_pause);
                } else if (videoView.getStatus() == FullScreenVideoView.TYPE_START) {
                    videoView.pause();
                    ivPause.setImageResource(R.drawable.icon_play);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the video, the bar, both time labels and the play icon are reset
                // to their starting state.
                videoView.pause();
                seekBar.setProgress(0);
                ivPause.setImageResource(R.drawable.icon_play);
                tvProgress.setText(milliscondFormat(0L));
                tvDuration.setText(milliscondFormat(0L));
            }
        });
        ivAllScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is posted before finish, so it reflects where playback stopped.
                goToSmallListVideo();
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        uri = getIntent().getStringExtra("uri");
        int progressIndex = getIntent().getIntExtra("progressIndex", 0);
        // With an empty or missing URI nothing is loaded, and the controls stay idle.
        if (!TextUtils.isEmpty(uri)) {
            videoView.setVideoURI(Uri.parse(uri));
            // Seeking before start makes playback begin at the passed position, which defaults to
            // 0 when the extra is absent.
            videoView.seekTo(progressIndex);
            videoView.start();
            ivPause.setImageResource(R.drawable.icon_pause);
        }
    }

    private void goToSmallListVideo(){
        EventEntity eventEntity = new EventEntity(EventEntity.VIDEO_GO_TO_SEEK);
        eventEntity.putParam("PROGRESS", videoView.getCurrentPosition());
        EventBus.getDefault().post(eventEntity);
    }

    private String milliscondFormat(long milliscondl) {
        // Formats milliseconds as minutes and seconds joined by a full-width colon, truncating
        // fractions and not wrapping minutes into hours. For example, 125000 gives "02：05" and
        // 3725000 gives "62：05".
        int allTime = (int) (milliscondl / 1000);
        int second = allTime % 60;
        int minute = allTime / 60;
        return (minute < 10 ? "0" + minute : "" + minute) + "：" + (second < 10 ? "0" + second : "" + second);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The position is posted here too, and super then handles back normally.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            goToSmallListVideo();
        }
        return super.onKeyDown(keyCode, event);
    }
}
