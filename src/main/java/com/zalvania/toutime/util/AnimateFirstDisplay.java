/*
 * Image-loading listener that fades an image in over 500 ms the first time its address finishes
 * loading; later loads of an address already in the shared list appear without animation.
 */
package com.zalvania.toutime.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * ImageLoader 首次显示图片时淡入
 */
public class AnimateFirstDisplay {

	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * 已显示过的图片地址；页面退出时清空
		 */
		public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && !displayedImages.contains(imageUri)) {
				FadeInBitmapDisplayer.animate((ImageView) view, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
