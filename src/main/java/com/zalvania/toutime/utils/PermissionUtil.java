/*
 * Requests permissions through EasyPermissions, always under request code 124, and holds two
 * helpers for pages. PayResult only forwards to its parent. TextParser appends styled runs, in
 * call order, to one SpannableStringBuilder and applies it to a TextView when parse is called.
 * parse uses whatever has been appended up to that point, including whether any run is clickable.
 */
package com.zalvania.toutime.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.zalvania.permission.apply.EasyPermissions;

import java.util.Arrays;
import java.util.Map;

/**
 * 定位、打电话的权限申请（请求码124），以及新版页面沿用的支付结果与分段文字
 */
public class PermissionUtil {

	private static final int REQUEST_CODE = 124;

	/**
	 * 已有定位权限时直接回调页面的 onPermissionsGranted，否则申请
	 */
	public static void requestLocationPermission(Activity activity) {
		String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
		if (EasyPermissions.hasPermissions(activity, perms)) {
			// If the activity does not implement the callbacks, an already-granted permission
			// leads to nothing.
			if (activity instanceof EasyPermissions.PermissionCallbacks) {
				((EasyPermissions.PermissionCallbacks) activity).onPermissionsGranted(REQUEST_CODE, Arrays.asList(perms));
			}
		} else {
			EasyPermissions.requestPermissions(activity, "请打开定位权限", REQUEST_CODE, perms);
		}
	}

	/**
	 * 有拨号权限就直接拨打 phone，没有则先申请（授权后需再点一次）
	 */
	public static void callPhoneService(Activity activity, String phone) {
		if (EasyPermissions.hasPermissions(activity, Manifest.permission.CALL_PHONE)) {
			// ACTION_CALL starts the call with no confirmation screen, which is why CALL_PHONE
			// must be held.
			activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
		} else {
			EasyPermissions.requestPermissions(activity, "请打开拨打电话权限", REQUEST_CODE, Manifest.permission.CALL_PHONE);
		}
	}

	/**
	 * 即 com.zalvania.alipay.PayResult
	 */
	public static class PayResult extends com.zalvania.alipay.PayResult {
		public PayResult(Map<String, String> rawResult) {
			super(rawResult);
		}
	}

	/**
	 * 分段拼接文字，每段自带字号（px）、颜色，可带点击事件；parse 时设到 TextView 上
	 */
	public static class TextParser {
		private final SpannableStringBuilder builder = new SpannableStringBuilder();
		private boolean clickable;

		public TextParser append(String text, int size, int color) {
			return append(text, size, color, false, null);
		}

		/**
		 * underline 为 "1" 时加下划线
		 */
		public TextParser append(String text, int size, int color, String underline) {
			// Any other value, null included, means no underline.
			return append(text, size, color, "1".equals(underline), null);
		}

		public TextParser append(String text, int size, int color, View.OnClickListener listener) {
			return append(text, size, color, false, listener);
		}

		private TextParser append(String text, int size, final int color, boolean underline, final View.OnClickListener listener) {
			// start and end bracket only this run, so its spans cover just its own text, and
			// EXCLUSIVE_EXCLUSIVE keeps later appended text from inheriting them.
			int start = builder.length();
			builder.append(text == null ? "" : text);
			int end = builder.length();
			builder.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (underline) {
				builder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (listener != null) {
				// Recorded so that parse sets link movement only when at least one run is
				// clickable.
				clickable = true;
				builder.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						listener.onClick(widget);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(color);
						ds.setUnderlineText(false);
					}
				}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return this;
		}

		public void parse(TextView textView) {
			textView.setText(builder);
			if (clickable) {
				// Without LinkMovementMethod the TextView never passes taps on to its
				// ClickableSpans.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}
}
