/*
 * Loads images into ImageViews through Picasso, either plain or cropped to a circle. The source
 * can be an address or a resource id, and a placeholder can be given that also serves as the error
 * image. One lazily created instance shares a single circle transformation.
 */
package com.zalvania.toutime.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * Picasso 加载图片；ForCircle 的裁成圆形。地址为空时只显示占位图
 */
public class PicassoUtil {

	private static PicassoUtil instance;
	private final Transformation circle = new CircleTransform();

	public static PicassoUtil getInstance() {
		if (instance == null) {
			instance = new PicassoUtil();
		}
		return instance;
	}

	private RequestCreator load(ImageView imageView, String url) {
		// Turns an empty string into null, which Picasso takes as no image, whereas it rejects an
		// empty path.
		return Picasso.with(imageView.getContext()).load(TextUtils.isEmpty(url) ? null : url);
	}

	public void loadImg(String url, ImageView imageView) {
		load(imageView, url).into(imageView);
	}

	public void loadImg(int resId, ImageView imageView) {
		Picasso.with(imageView.getContext()).load(resId).into(imageView);
	}

	public void loadImg(int placeholder, String url, ImageView imageView) {
		load(imageView, url).placeholder(placeholder).error(placeholder).into(imageView);
	}

	public void loadImgForCircle(String url, ImageView imageView) {
		load(imageView, url).transform(circle).into(imageView);
	}

	public void loadImgForCircle(int resId, ImageView imageView) {
		Picasso.with(imageView.getContext()).load(resId).transform(circle).into(imageView);
	}

	public void loadImgForCircle(int placeholder, String url, ImageView imageView) {
		load(imageView, url).placeholder(placeholder).error(placeholder).transform(circle).into(imageView);
	}

	/**
	 * 取中间的正方形，画成圆
	 */
	private static class CircleTransform implements Transformation {
		@Override
		public Bitmap transform(Bitmap source) {
			int size = Math.min(source.getWidth(), source.getHeight());
			// The offsets center the square, so a 300 x 200 image gives a 200 x 200 crop starting
			// at x = 50.
			Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
			// createBitmap can return the source itself when nothing is cropped, and recycling it
			// then would destroy the square still in use.
			if (squared != source) {
				source.recycle();
			}
			Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			float r = size / 2f;
			new Canvas(result).drawCircle(r, r, r, paint);
			squared.recycle();
			return result;
		}

		@Override
		public String key() {
			// Picasso adds this key to its cache key, so circled and plain copies of one address
			// are cached separately.
			return "circle";
		}
	}
}
