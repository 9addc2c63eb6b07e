/*
 * Builds one of two invite popups chosen by type. Each has an image loaded from imgUrl and sized
 * relative to a text view's height, two share icons and a cancel button. Only type 1 and 2 inflate
 * a layout and create the popup, and everything after the branch uses views found inside it.
 * Showing dims the activity window to 0.5 through lp, and the dismiss listener restores 1.0.
 * Tapping either icon reports 1 or 2 to the callback and closes the popup.
 */
package com.zalvania.toutime.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.util.MeasureControlHeightUtils;

public class PopInviteFriendPoints implements OnClickListener {	
	
	private Activity activity;
	private PopupWindow mPopupWindow;
	private PopShareCallback mPopCallback;
	private ImageView iv_erweima;
	private Button btn_cancel;
	private ImageView imv_weixing;
	private ImageView imv_friend;
	private TextView tv_get_money;
	String imgUrl;
	/**
	 * Chooses the layout; 1 and 2 are the only values the code handles.
	 */
	int type;
	WindowManager.LayoutParams lp;
	public PopInviteFriendPoints(Activity activity, PopShareCallback mPopCallback,String imgUrl,int type) {
		this.activity = activity;
		this.mPopCallback = mPopCallback;
		this.imgUrl=imgUrl;
		this.type=type;
		initPopupWindow();
	}

	private void initPopupWindow() {
		// Type 1 also fills the tv_get_money line and sizes the image from that text's height.
		if(type==1){
			View popView = View.inflate(activity, R.layout.pop_invite_friend, null);
			btn_cancel = (Button) popView.findViewById(R.id.ibtn_cancel);
			tv_get_money = (TextView) popView.findViewById(R.id.tv_get_money);
			iv_erweima = (ImageView) popView.findViewById(R.id.iv_erweima);
			ViewGroup.LayoutParams mlp = iv_erweima.getLayoutParams();   //取控件iv_erweima当前的布局参数
			// Example: a reported height of 100 px gives a 130 by 130 px image; the int cast drops
			// any fraction.
			mlp.width = (int) (MeasureControlHeightUtils.getViewHeight(tv_get_money, false)*1.3);  //宽度为文字控件高度的1.3倍
			mlp.height = (int) (MeasureControlHeightUtils.getViewHeight(tv_get_money, false)*1.3);  //高度为文字控件高度的1.3倍
			iv_erweima.setLayoutParams(mlp);    //重新设置二维码的布局参数
			
			// Passes the full sentence, the "20元" part and the first_page_text_size color; the
			// formatting itself happens inside BigAndSmallText.
			BigAndSmallText.setTextViewFormatString(tv_get_money, "各得20元抵用券哦！", "20元", activity.getResources().getColor(R.color.first_page_text_size), 1,
					true);
			// Loading imgUrl into the view is handed to MyApplication.iLoader.
			MyApplication.iLoader.displayImage(imgUrl, iv_erweima);
			imv_weixing=(ImageView) popView.findViewById(R.id.imv_weixing);
			imv_friend=(ImageView) popView.findViewById(R.id.imv_friend);
			// Full width, content height, focusable.
			mPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		}else if(type==2){
			View popView = View.inflate(activity, R.layout.pop_invite_friend_two, null);
			btn_cancel = (Button) popView.findViewById(R.id.ibtn_cancel);
			iv_erweima = (ImageView) popView.findViewById(R.id.iv_erweima);
			TextView tv_for=(TextView) popView.findViewById(R.id.tv_for);
			ViewGroup.LayoutParams mlp = iv_erweima.getLayoutParams();   //取控件iv_erweima当前的布局参数
			mlp.width = (int) (MeasureControlHeightUtils.getViewHeight(tv_for, false)*1.2);  //宽度为文字控件高度的1.2倍
			mlp.height = (int) (MeasureControlHeightUtils.getViewHeight(tv_for, false)*1.2);  //高度为文字控件高度的1.2倍
			iv_erweima.setLayoutParams(mlp);    //重新设置二维码的布局参数
			
			MyApplication.iLoader.displayImage(imgUrl, iv_erweima);
			imv_weixing=(ImageView) popView.findViewById(R.id.imv_weixing);
			imv_friend=(ImageView) popView.findViewById(R.id.imv_friend);
			mPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		}
		
		// Cancel closes without calling the callback; the dismiss listener still restores the
		// window alpha.
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					
				}
			}
		});
		
		imv_weixing.setOnClickListener(this);
		imv_friend.setOnClickListener(this);

		
		// lp is the activity window's attributes object, changed in place on show and on dismiss.
		lp = activity.getWindow().getAttributes();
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
		case R.id.imv_weixing:
			// The callback runs before popDismiss, so the popup is still showing when the caller
			// reacts.
			mPopCallback.callback(1);
			break;
		case R.id.imv_friend:
			mPopCallback.callback(2);
			break;
		
		}
		// This is reached for any clicked id, so every tap here closes the popup.
		popDismiss();

	}

	public interface PopShareCallback {
		/**
		 * @param position 1 点击imv_weixing 2 点击imv_friend
		 */
		public void callback(int position);
	}
}
