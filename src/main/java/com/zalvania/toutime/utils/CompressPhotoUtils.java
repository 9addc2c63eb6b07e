/*
 * Shrinks images off the main thread. One new thread compresses each path in order, then posts the
 * output paths to the main looper. Each image is decoded at a power-of-two sample with long side /
 * sample at most 1280, then saved as a quality-80 JPEG in the cache directory. Any failure keeps
 * the input path.
 */
package com.zalvania.toutime.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 压缩图片：长边不超过1280像素，JPEG 质量80，存到缓存目录
 */
public class CompressPhotoUtils {

	public interface CompressCallBack {
		void success(List<String> paths);
	}

	/**
	 * 子线程压缩，完成后在主线程回调新路径（顺序与 paths 相同，压缩失败的保留原路径）
	 */
	public void CompressPhoto(final Context context, final List<String> paths, final CompressCallBack callBack) {
		// Bound to the main looper here, so the callback runs on the main thread whichever thread
		// calls this.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> result = new ArrayList<String>();
				for (int i = 0; i < paths.size(); i++) {
					result.add(compress(context, paths.get(i), i));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.success(result);
					}
				});
			}
		}).start();
	}

	private static String compress(Context context, String path, int index) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles until the long side fits, so 4000 px needs 4 (2000 is still too big, 1000 fits).
		// An unreadable file reports -1 and keeps the sample at 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return path;
		}
		File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			return out.getAbsolutePath();
		} catch (IOException e) {
			return path;
		} finally {
			bitmap.recycle();
		}
	}
}
