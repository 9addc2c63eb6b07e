/*
 * Builds a guide overlay through chained calls, and show() puts it over the whole window.
 * GuideLayout paints the mask and clears a circle or rectangle at each registered view, reading
 * their window positions on every draw. Images and message boxes are child views at fixed offsets.
 * The guide is removed by a message box's button, or by a tap anywhere while everyWhereTouchable
 * is true. The listener hears onShowed after the overlay is added and onRemoved after it is
 * removed.
 */
package com.zalvania.toutime.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：盖在整个窗口上的半透明遮罩，高亮的 view 处挖空，另有指示图片、说明文字和"我知道了"。
 * 点"我知道了"（setEveryWhereTouchable(true) 时点任意处）移除遮罩。
 */
public class NewbieGuide {

	public interface OnGuideChangedListener {
		void onShowed();

		void onRemoved();
	}

	/** 即 util.ScreenUtils */
	public static class ScreenUtils extends com.zalvania.toutime.util.ScreenUtils {
	}

	/** 即 util.BigAndSmallText */
	public static class BigAndSmallText extends com.zalvania.toutime.util.BigAndSmallText {
	}

	/** 即 util.SaveDrawableInPhone */
	public static class SaveDrawableInPhone extends com.zalvania.toutime.util.SaveDrawableInPhone {
	}

	private final Activity mActivity;
	private final GuideLayout mGuideLayout;
	/**
	 * Defaults to true, so unless setEveryWhereTouchable(false) is called, a tap anywhere closes
	 * the guide.
	 */
	private boolean mEveryWhereTouchable = true;
	private OnGuideChangedListener mListener;

	public NewbieGuide(Activity activity) {
		mActivity = activity;
		mGuideLayout = new GuideLayout(activity);
	}

	/**
	 * shape 为 0 挖圆形，其他挖矩形；位置在绘制时读取
	 */
	public NewbieGuide addHighLightView(View view, int shape) {
		// A null view is skipped; views and shapes are always added together, so index i refers to
		// the same highlight in both lists during onDraw.
		if (view != null) {
			mGuideLayout.views.add(view);
			mGuideLayout.shapes.add(shape);
		}
		return this;
	}

	public NewbieGuide setEveryWhereTouchable(boolean everyWhereTouchable) {
		mEveryWhereTouchable = everyWhereTouchable;
		return this;
	}

	public void setOnGuideChangedListener(OnGuideChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 指示图片，左上角在 (x, y)
	 */
	public NewbieGuide addIndicateImg(int resId, int x, int y) {
		ImageView imageView = new ImageView(mActivity);
		imageView.setImageResource(resId);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		mGuideLayout.addView(imageView, lp);
		return this;
	}

	/**
	 * 说明文字从 y 处开始、水平居中，"我知道了"在文字下方
	 */
	public NewbieGuide addMsgAndKnowTv(String msg, int y) {
		return addMsgAndKnow(msg, y, false);
	}

	/**
	 * 同 addMsgAndKnowTv，"我知道了"在文字上方（文字在指示图片之上时用）
	 */
	public NewbieGuide addMsgAndKnowTv1(String msg, int y) {
		return addMsgAndKnow(msg, y, true);
	}

	private NewbieGuide addMsgAndKnow(String msg, int y, boolean knowAbove) {
		// Sizes below are dp converted by density, so 16 dp of padding is 24 px at density 1.5.
		float density = mActivity.getResources().getDisplayMetrics().density;
		LinearLayout box = new LinearLayout(mActivity);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView tvMsg = new TextView(mActivity);
		tvMsg.setText(msg);
		tvMsg.setTextColor(Color.WHITE);
		tvMsg.setTextSize(16);
		TextView tvKnow = new TextView(mActivity);
		tvKnow.setText("我知道了");
		tvKnow.setTextColor(Color.WHITE);
		tvKnow.setTextSize(14);
		int padH = (int) (16 * density), padV = (int) (6 * density);
		tvKnow.setPadding(padH, padV, padH, padV);
		GradientDrawable border = new GradientDrawable();
		border.setStroke((int) density, Color.WHITE);
		border.setCornerRadius(4 * density);
		tvKnow.setBackgroundDrawable(border);
		// The button closes the guide whatever everyWhereTouchable is set to.
		tvKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove();
			}
		});
		LinearLayout.LayoutParams gap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		gap.topMargin = (int) (16 * density);
		// The 16 dp gap goes on whichever view is added second, so it always sits between text and
		// button.
		if (knowAbove) {
			box.addView(tvKnow);
			box.addView(tvMsg, gap);
		} else {
			box.addView(tvMsg);
			box.addView(tvKnow, gap);
		}
		// The box spans the full width and centers its children, so the text is horizontally
		// centered y px below the overlay's top.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = y;
		mGuideLayout.addView(box, lp);
		return this;
	}

	public void show() {
		// 遮罩可点击，下面的页面收不到触摸
		mGuideLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEveryWhereTouchable) {
					remove();
				}
			}
		});
		((ViewGroup) mActivity.getWindow().getDecorView()).addView(mGuideLayout,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Fires right after the overlay is added, before it has been laid out or drawn.
		if (mListener != null) {
			mListener.onShowed();
		}
	}

	private void remove() {
		// A guide that was never shown, or was already removed, has no parent, so repeat taps do
		// nothing and onRemoved fires once per removal.
		ViewGroup parent = (ViewGroup) mGuideLayout.getParent();
		if (parent != null) {
			parent.removeView(mGuideLayout);
			if (mListener != null) {
				mListener.onRemoved();
			}
		}
	}

	private static class GuideLayout extends FrameLayout {
		final List<View> views = new ArrayList<View>();
		final List<Integer> shapes = new ArrayList<Integer>();
		private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int[] selfLocation = new int[2];
		private final int[] viewLocation = new int[2];
		private final RectF rect = new RectF();

		GuideLayout(Context context) {
			super(context);
			// FrameLayout skips onDraw by default; this turns drawing back on so the mask gets
			// painted.
			setWillNotDraw(false);
			// 软件层上 CLEAR 才能挖空遮罩
			setLayerType(LAYER_TYPE_SOFTWARE, null);
			clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The mask is painted first and the holes are then cleared from it; children are drawn
			// after onDraw, so images and text stay on top of the mask.
			canvas.drawColor(0xb2000000);
			getLocationInWindow(selfLocation);
			for (int i = 0; i < views.size(); i++) {
				View view = views.get(i);
				view.getLocationInWindow(viewLocation);
				// Subtracting the overlay's own window position gives overlay coordinates: a view
				// at (100, 300) with the overlay at (0, 50) gets a hole starting at (100, 250).
				rect.set(viewLocation[0] - selfLocation[0], viewLocation[1] - selfLocation[1],
						viewLocation[0] - selfLocation[0] + view.getWidth(), viewLocation[1] - selfLocation[1] + view.getHeight());
				if (shapes.get(i) == 0) {
					// The diameter is the longer side, so a 200 x 80 view gets a circle of radius
					// 100 that reaches both ends of its width.
					canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
				} else {
					canvas.drawRect(rect, clearPaint);
				}
			}
		}
	}
}
