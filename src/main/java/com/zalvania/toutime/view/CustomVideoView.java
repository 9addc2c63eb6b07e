/*
 * Starts playing the given address with standard playback controls; null or empty input is
 * ignored, and each call attaches a new MediaController before setting the parsed URI and
 * starting.
 */
package com.zalvania.toutime.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * VideoView with play/pause/seek controls that plays the address it is given.
 */
public class CustomVideoView extends VideoView {

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUriAddress(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		setMediaController(new MediaController(getContext()));
		setVideoURI(Uri.parse(url));
		start();
	}
}
