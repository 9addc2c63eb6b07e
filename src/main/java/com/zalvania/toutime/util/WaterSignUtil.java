/*
 * Stamps the app's label in the bottom-right corner of each image and saves the result as a JPEG
 * in the cache directory. It returns one file per input, in input order. Files that cannot be
 * decoded or written come back unchanged.
 */
package com.zalvania.toutime.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传前给图片加水印（应用名，右下角）
 */
public class WaterSignUtil {

	/**
	 * 加好水印的图片存到缓存目录，顺序与 files 相同；读写失败的保留原图
	 */
	public static List<File> initWaterSign(Context context, List<File> files) {
		String sign = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		List<File> list = new ArrayList<File>();
		for (int i = 0; i < files.size(); i++) {
			File file = files.get(i);
			Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (src == null) {
				list.add(file);
				continue;
			}
			// Decoded bitmaps are immutable, so the text is drawn on a mutable ARGB copy and the
			// decoded one is freed.
			Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
			src.recycle();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setAlpha(180);
			// Text height is a twentieth of the width and the margin is half of that: on a 1000 px
			// wide image, 50 px text ends 25 px from the right edge, with its baseline 25 px above
			// the bottom.
			paint.setTextSize(bitmap.getWidth() / 20f);
			paint.setTextAlign(Paint.Align.RIGHT);
			float margin = paint.getTextSize() / 2;
			new Canvas(bitmap).drawText(sign, bitmap.getWidth() - margin, bitmap.getHeight() - margin, paint);
			File out = new File(context.getCacheDir(), "water_" + System.currentTimeMillis() + "_" + i + ".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(out);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
				list.add(out);
			} catch (IOException e) {
				list.add(file);
			}
			bitmap.recycle();
		}
		return list;
	}
}
