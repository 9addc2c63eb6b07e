/*
 * Renders a master's detail feed in which each item's contentType picks the row. Type 1 shows a
 * title, summary, date and the first thumbnail; type 2 shows up to three thumbnails that open a
 * full-image viewer; type 3 shows an inline video player with a seek bar, a play/pause toggle and
 * a full-screen button. The adapter registers itself on the default EventBus when constructed. The
 * full-screen button remembers its video view in playingVideoView, and a later VIDEO_GO_TO_SEEK
 * event moves that view to the given position and resumes it. Rows come from
 * notifyDataSetChanged(List).
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.business.course.master_share.all_screen_video.AllScreenVideoActivity;
import com.zalvania.toutime.business.image.big.ShowBigImageListActivity;
import com.zalvania.toutime.custom.view.FullScreenVideoView;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.MasterDetailsEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MasterShareDetailAdapter extends BaseMyAdapter {
    private List<MasterDetailsEntity> masterDetailsEntities;

    public MasterShareDetailAdapter(Context context) {
        super(context);
        // Registering here makes onEventMainThread receive EventEntity objects posted to the
        // default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getCount() {
        return masterDetailsEntities == null ? 0 : masterDetailsEntities.size();
    }

    @Override
    protected View initView(int position, View view) {
        MasterDetailsEntity masterDetailsEntity = masterDetailsEntities.get(position);
        // A contentType other than 1, 2 or 3 returns the view that was passed in, unchanged.
        if (masterDetailsEntity.contentType == 1) {
            view = initImageContent(position);
        } else if (masterDetailsEntity.contentType == 2) {
            view = initImages(position);
        } else if (masterDetailsEntity.contentType == 3) {
            view = initVideo(position);
        }
        return view;
    }

    private View initImageContent(int position) {
        final MasterDetailsEntity masterDetailsEntity = masterDetailsEntities.get(position);
        View view = View.inflate(context, R.layout.list_master_share_details_by_content, null);
        TextView tvTitleName = (TextView) view.findViewById(R.id.tvTitleName);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        ImageView ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
        TextView tvTime = (TextView) view.findViewById(R.id.tvTime);

        tvTitleName.setText(masterDetailsEntity.title);
        tvContent.setText(masterDetailsEntity.summary);
        tvTime.setText(masterDetailsEntity.createDate);

        // thumb is a comma-separated list, and only its first entry is shown. The length check
        // matters because splitting "," yields an empty array.
        if (!TextUtils.isEmpty(masterDetailsEntity.thumb)) {
            String[] thumbList = masterDetailsEntity.thumb.split(",");
            if (thumbList.length > 0) {
                PicassoUtil.getInstance().loadImg(thumbList[0], ivPhoto);
            }
        }
        return view;
    }

    private View initImages(int position) {
        final MasterDetailsEntity masterDetailsEntity = masterDetailsEntities.get(position);
        View view = View.inflate(context, R.layout.list_master_share_details_by_images, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        ImageView ivImage1 = (ImageView) view.findViewById(R.id.ivImage1);
        ImageView ivImage2 = (ImageView) view.findViewById(R.id.ivImage2);
        ImageView ivImage3 = (ImageView) view.findViewById(R.id.ivImage3);

        tvContent.setText(masterDetailsEntity.summary);

        final ImageView imageViews[] = new ImageView[]{ivImage1, ivImage2, ivImage3};
        if (!TextUtils.isEmpty(masterDetailsEntity.thumb)) {
            final String[] thumbList = masterDetailsEntity.thumb.split(",");
            if (thumbList.length > 0) {
                // At most three thumbnails are bound: "a,b,c,d" fills the three image views with
                // a, b and c. With fewer entries, the remaining views get no image and no click
                // handler.
                for (int i = 0; i < thumbList.length; i++) {
                    if (i > 2) {
                        break;
                    }
                    PicassoUtil.getInstance().loadImg(thumbList[i], imageViews[i]);
                    // A final copy of the index is needed for the listener. The viewer receives
                    // the full thumbList, including entries past the third, and opens at this
                    // index.
                    final int finalI = i;
                    imageViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowBigImageListActivity.startThisActivity(context, thumbList, finalI);
                        }
                    });
                }
            }
        }

        return view;
    }

    /**
     * Set only by the full-screen button and read by onEventMainThread; it holds the inline video
     * to resume when the seek event arrives.
     */
    private FullScreenVideoView playingVideoView;

    private View initVideo(int position) {
        final MasterDetailsEntity masterDetailsEntity = masterDetailsEntities.get(position);

        View view = View.inflate(context, R.layout.list_master_share_details_by_video, null);
        final FullScreenVideoView videoView = (FullScreenVideoView) view.findViewById(R.id.videoView);
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        final ImageView ivPause = (ImageView) view.findViewById(R.id.ivPause);
        final TextView tvProgress = (TextView) view.findViewById(R.id.tvProgress);
        final TextView tvDuration = (TextView) view.findViewById(R.id.tvDuration);
        final ImageView ivAllScreen = (ImageView) view.findViewById(R.id.ivAllScreen);

        videoView.setVideoURI(Uri.parse(masterDetailsEntity.content));

        videoView.setOnProgressChange(new FullScreenVideoView.OnProgressChange() {
            @Override
            public void onProgressChange(int currentIndex, int duration) {
                // Progress is a percentage of the duration, computed in double: position 30000 of
                // a 120000 ms video gives 25.
                seekBar.setProgress((int) (((double) currentIndex / duration) * 100));
                tvProgress.setText(milliscondFormat(currentIndex));
                tvDuration.setText(milliscondFormat(duration));
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//视屏播放完成后
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion resets the seek bar and both labels to zero and switches the icon
                // back to play, so the row looks like a video that has not started.
                videoView.pause();
                seekBar.setProgress(0);
                ivPause.setImageResource(R.drawable.icon_play);
                tvProgress.setText(milliscondFormat(0));
                tvDuration.setText(milliscondFormat(0));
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
            public void onStopTrackingTouch(SeekBar seekBar) {//seekBar停止拖动
                // The percentage is turned back into milliseconds, multiplying before dividing so
                // integer math keeps precision: progress 25 of 120000 ms seeks to 30000. Playback
                // then starts even if it was paused.
                videoView.seekTo((videoView.getDuration() * seekBar.getProgress()) / 100);
                videoView.start();
                tvProgress.setText(milliscondFormat((videoView.getDuration() * seekBar.getProgress()) / 100));
                tvDuration.setText(milliscondFormat(videoView.getDuration()));
            }
        });

        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TYPE_STOP or TYPE_INIT starts playback and TYPE_START pauses it; any other
                // status leaves both the player and the icon as they are.
                if (videoView.getStatus() == FullScreenVideoView.TYPE_STOP || videoView.getStatus() == FullScreenVideoView.TYPE_INIT) {
                    videoView.start();
                    ivPause.setImageResource(R.drawable.icon_pause);
                } else if (videoView.getStatus() == FullScreenVideoView.TYPE_START) {
                    videoView.pause();
                    ivPause.setImageResource(R.drawable.icon_play);
                }
            }
        });

        ivAllScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembering this view lets a later VIDEO_GO_TO_SEEK event continue the same
                // inline video. The full-screen screen gets the content URL and the current
                // position to start from.
                playingVideoView = videoView;
                AllScreenVideoActivity.startThisActivity(context, masterDetailsEntity.content, videoView.getCurrentPosition());
            }
        });

        return view;
    }

    /**
     * EventBus calls this on the main thread for each EventEntity. Only VIDEO_GO_TO_SEEK is
     * handled, and its PROGRESS value must be an Integer. Nothing happens if no full-screen button
     * has been tapped yet.
     */
    public void onEventMainThread(EventEntity eventEntity) {
        switch (eventEntity.getEventId()) {
            case EventEntity.VIDEO_GO_TO_SEEK:
                if (playingVideoView == null) {
                    break;
                }
                playingVideoView.seekTo((Integer) eventEntity.getParamMap().get("PROGRESS"));
                playingVideoView.start();
                break;
        }
    }


    /**
     * Formats milliseconds as minutes and seconds with a full-width colon, dropping the sub-second
     * part: 125000 gives "02：05". Minutes are not wrapped into hours, so 3725000 gives "62：05".
     */
    private String milliscondFormat(long milliscond) {
        int allS = (int) (milliscond / 1000);
        int s = allS % 60;
        int m = allS / 60;
        return (m < 10 ? "0" + m : "" + m) + "：" + (s < 10 ? "0" + s : "" + s);
    }

    /**
     * Replaces the list by reference and refreshes; getMasterDetailsEntities returns that same
     * list.
     */
    public void notifyDataSetChanged(List<MasterDetailsEntity> masterDetailsEntities) {
        this.masterDetailsEntities = masterDetailsEntities;
        super.notifyDataSetChanged();
    }

    public List<MasterDetailsEntity> getMasterDetailsEntities() {
        return masterDetailsEntities;
    }
}
