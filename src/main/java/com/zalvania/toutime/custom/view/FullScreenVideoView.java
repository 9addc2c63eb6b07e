/*
 * Makes the platform video view take whatever size its parent's measure specs allow, whatever the
 * video's aspect ratio, and remembers whether start or pause was called last. A self-rescheduling
 * task on the view's own message queue reports position and duration to the listener once a
 * second. start posts that task, and pause or detaching from the window removes it, so callbacks
 * run only between a start and the next pause or detach.
 */
package com.zalvania.toutime.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills the size its parent gives it, keeps a play status and reports the play
 * position every second while playing.
 */
public class FullScreenVideoView extends VideoView {

    /**
     * Status stays TYPE_INIT until the first start and never returns to it.
     */
    public static final int TYPE_INIT = 0;
    public static final int TYPE_START = 1;
    public static final int TYPE_STOP = 2;

    public interface OnProgressChange {
        void onProgressChange(int currentIndex, int duration);
    }

    private int status = TYPE_INIT;
    private OnProgressChange onProgressChange;
    /**
     * The first run comes straight from post in start, and each run queues the next one 1000 ms
     * later.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (onProgressChange != null) {
                onProgressChange.onProgressChange(getCurrentPosition(), getDuration());
            }
            postDelayed(this, 1000);
        }
    };

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0
        // for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    public void setOnProgressChange(OnProgressChange onProgressChange) {
        this.onProgressChange = onProgressChange;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void start() {
        super.start();
        status = TYPE_START;
        // Removing first means that calling start twice still leaves one pending task, not two
        // that would double the report rate.
        removeCallbacks(progressTask);
        post(progressTask);
    }

    @Override
    public void pause() {
        super.pause();
        status = TYPE_STOP;
        removeCallbacks(progressTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the task would keep re-posting itself after the view has left the window.
        removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }
}
