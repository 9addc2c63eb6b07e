/*
 * Shows the strings in mData in a popup list through PopListAdapter, either anchored under a view
 * or centered. Choosing a row closes the popup first and then reports the row position. A touch
 * that reaches the popup's root view also closes it. Showing dims the activity window to 0.5
 * through the shared lp, and the dismiss listener restores 1.0 on every close.
 */
package com.zalvania.toutime.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.PopListAdapter;
import com.zalvania.toutime.base.MyApplication;

import java.util.List;

/**
 * 类描述：    单列list列表
 */
public class PopOneListview{	
	
	private Activity activity;
	private PopupWindow mPopupWindow;
	/**
	 * Handed to PopListAdapter as given; callback positions index the rows of that adapter.
	 */
	private List<String> mData;
	private PopOneListCallback mPopCallback;

	WindowManager.LayoutParams lp;
	public PopOneListview(Activity activity, List<String> mData, PopOneListCallback mPopCallback) {
		this.activity = activity;
		this.mData = mData;
		this.mPopCallback = mPopCallback;
		initPopupWindow();
	}

	private void initPopupWindow() {
		View popView = View.inflate(activity, R.layout.pop_list, null);
		ListView lv_pop = (ListView) popView.findViewById(R.id.lv_pop);
		PopListAdapter mAdapter = new PopListAdapter(activity, mData);
		lv_pop.setAdapter(mAdapter);
		lv_pop.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closes first, so the dismiss listener has already restored the window alpha when
				// the callback runs.
				popDismiss();
				// Position is the adapter row; no header views are added, so 0 is the first row.
				mPopCallback.callback(position);
			}

		});

		// The popup width is MyApplication.sWidth divided by 3 with integer division, e.g. 1080
		// gives 360 px and 1000 gives 333 px.
		lp = activity.getWindow().getAttributes();
		// 创建PopupWindow实例，宽度为屏幕宽度的三分之一
		mPopupWindow = new PopupWindow(popView, MyApplication.sWidth/3, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 此处恢复透明度，在点击事件里执行此处，系统会把黑透的背景设置为我们设置的透明度，所以要在此恢复。
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
			}
		});

		// Any touch that reaches the root view, not one handled by the list rows, dismisses the
		// popup; returning false leaves the event unconsumed.
		popView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 调用performClick以消除OnTouchListener的警告
				v.performClick();

				popDismiss();
				return false;
			}
		});
	}

	private void popDismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void ShowPopupWindow(View v) {
		// Drops down below the anchor v, then dims the window.
		mPopupWindow.showAsDropDown(v);
		lp.alpha = 0.5f;
		activity.getWindow().setAttributes(lp);
	}
	
	public void ShowPopupWindowCenter(View parent) {
		// Same as ShowPopupWindow, but the popup is centered in parent's window.
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		lp.alpha = 0.5f;
		activity.getWindow().setAttributes(lp);
	}

	public interface PopOneListCallback {
		/**
		 * @param position 点击的列表位置
		 */
		public void callback(int position);
	}
}
