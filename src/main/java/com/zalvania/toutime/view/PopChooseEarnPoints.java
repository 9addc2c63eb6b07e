/*
 * Manages a focusable, centered popup with four options and a cancel button. Showing it dims the
 * activity window to alpha 0.5 through the shared lp. The dismiss listener runs on every close,
 * whether from cancel or an option tap, and restores alpha 1.0. Option taps report 1 to 4 to the
 * caller's PopShareCallback and then close the popup.
 */
package com.zalvania.toutime.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.zalvania.toutime.R;
import com.zalvania.toutime.util.ScreenUtils;

public class PopChooseEarnPoints implements OnClickListener {	
	private Activity activity;
	private PopupWindow mPopupWindow;
	private PopShareCallback mPopCallback;
	/**
	 * This is the activity window's own attributes object, changed in place on show and on
	 * dismiss.
	 */
	WindowManager.LayoutParams lp;
	public PopChooseEarnPoints(Activity activity, PopShareCallback mPopCallback) {
		this.activity = activity;
		this.mPopCallback = mPopCallback;
		// The popup is built once here; ShowPopupWindow can be called repeatedly on the same
		// instance.
		initPopupWindow();
	}

	private void initPopupWindow() {
		View popView = View.inflate(activity, R.layout.pop_earn_points, null);
		
		ImageButton btn_cancel = (ImageButton) popView.findViewById(R.id.ibtn_cancel);
		// Cancel only closes the popup; it never calls the callback.
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});
		popView.findViewById(R.id.rl_one).setOnClickListener(this);
		popView.findViewById(R.id.rl_two).setOnClickListener(this);
		popView.findViewById(R.id.rl_three).setOnClickListener(this);
		popView.findViewById(R.id.rl_four).setOnClickListener(this);

		// The popup created next is the screen width from ScreenUtils minus 100 px wide, e.g. 980
		// px on a 1080 px screen; the true flag makes it focusable.
		lp = activity.getWindow().getAttributes();
		// 创建PopupWindow实例
		mPopupWindow = new PopupWindow(popView, ScreenUtils.getScreenWidth(activity) - 100, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 此处恢复透明度，在点击事件里执行此处，系统会把黑透的背景设置为我们设置的透明度，所以要在此恢复。
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
			}
		});

	}


	private void popDismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void ShowPopupWindow(View parent) {
		// The popup goes on screen first, then the window behind it is dimmed.
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		lp.alpha = 0.5f;
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_one:
			// The callback runs before popDismiss, so the popup is still showing when the caller
			// reacts.
			mPopCallback.callback(1);
			break;
		case R.id.rl_two:
			mPopCallback.callback(2);
			break;
		case R.id.rl_three:
			mPopCallback.callback(3);
			break;
		case R.id.rl_four:
			mPopCallback.callback(4);
			break;
		}
		// This is reached for any clicked id, so every tap here closes the popup.
		popDismiss();

	}

	public interface PopShareCallback {
		/**
		 * @param position 点击的选项，1~4
		 */
		public void callback(int position);
	}
}
