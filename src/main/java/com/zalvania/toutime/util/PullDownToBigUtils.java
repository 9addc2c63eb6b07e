/*
 * Gives a header image in a ScrollView a pull-to-zoom effect. ToBigImage reads the screen metrics
 * into a static field, then calls Open, which sizes the image to screen width at 16:9 and installs
 * a touch listener on the ScrollView. Dragging down while scrolled to the top grows the image, and
 * lifting the finger calls replyImage to animate it back. The state is static and shared by every
 * use, so Open and replyImage need ToBigImage to have set metric first.
 */
package com.zalvania.toutime.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import android.support.v4.app.Fragment;

/**
 * scrollView中的头部图片下拉放大
 */
@SuppressLint("NewApi")
public class PullDownToBigUtils {

	private static float mFirstPosition = 0;
	/**
	 * True while a drag is resizing the image; it keeps the start point fixed for the rest of that
	 * drag.
	 */
	private static Boolean mScaling = false;
	private static DisplayMetrics metric;

	public static void ToBigImage(Activity activity, final ImageView iv_fangda,
			final ScrollView scrollView) {
		// 获取屏幕分辨率
		metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		Open(iv_fangda, scrollView);
	}

	/**
	 * @param iv_fangda
	 *            scrollView中的头部ImageView
	 * @param scrollView
	 */
	@SuppressLint("ClickableViewAccessibility")
	public static void Open(final ImageView iv_fangda, final ScrollView scrollView) {
		// 获取ImageView的宽和高
		final ViewGroup.LayoutParams lp = iv_fangda.getLayoutParams();
		lp.width = metric.widthPixels;
		lp.height = metric.widthPixels * 9 / 16;
		iv_fangda.setLayoutParams(lp);
		// 设置ScrollView的TouchListener监听事件
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int moveTempY = 0;
				// 获取当前滑动的范围
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					mScaling = false;
					replyImage(iv_fangda);
					break;
				case MotionEvent.ACTION_MOVE:
					if (!mScaling) {
						if (scrollView.getScrollY() == 0) {
							mFirstPosition = event.getY();
						} else {
							break;
						}
					}
					// Only 60% of finger travel is used: on a 1080-pixel-wide screen a 100-pixel
					// drag gives a width of 1140 and a height of 1140*9/16 = 641.
					moveTempY = (int) ((event.getY() - mFirstPosition) * 0.6);
					// 当滑动范围大于0时开始变大
					if (moveTempY >= 0) {
						mScaling = true;
						lp.width = metric.widthPixels + moveTempY;
						lp.height = (metric.widthPixels + moveTempY) * 9 / 16;
						iv_fangda.setLayoutParams(lp);
						return true;
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 回弹放大效果
	 * 
	 * @param iv_fangda
	 *            scrollView中的头部ImageView
	 */
	public static void replyImage(final ImageView iv_fangda) {
		final ViewGroup.LayoutParams lp = iv_fangda.getLayoutParams();
		final float w = iv_fangda.getLayoutParams().width;
		final float h = iv_fangda.getLayoutParams().height;
		final float newW = metric.widthPixels;
		final float newH = metric.widthPixels * 9 / 16;
		ValueAnimator anim = ObjectAnimator.ofFloat(0.0F, 1.0F)
				.setDuration(200);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();
				// Moves from the pulled size back to the base size as cVal runs from 0 to 1 over
				// 200 ms; with w=1140 and newW=1080, halfway gives 1110.
				lp.width = (int) (w - (w - newW) * cVal);
				lp.height = (int) (h - (h - newH) * cVal);
				iv_fangda.setLayoutParams(lp);
			}
		});
		anim.start();
	}

	/**
	 * @param frament
	 * @param ivCafePortrait
	 * @param cafeScroll
	 *            fragment直接调用，可用于图片加载之后,重新载入大图
	 */
	public static void ToBigImage(Fragment frament,
			ImageView ivCafePortrait, ScrollView cafeScroll) {
		// 获取屏幕分辨率
		metric = new DisplayMetrics();
		frament.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		Open(ivCafePortrait, cafeScroll);
	}

	/** 即 util.SizeUtil */
	public static class SizeUtil extends com.zalvania.toutime.util.SizeUtil {
	}
}
