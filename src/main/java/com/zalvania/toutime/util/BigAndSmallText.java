/*
 * Styles every occurrence of a substring inside a TextView's or Button's text with a relative
 * size, a foreground color and optional bold. Both methods run the same steps: pick the text to
 * scan, build a SpannableStringBuilder, walk the matches with indexOf, set the spans, then put the
 * styled text back on the view. The nested MeasureControlHeightUtils class only makes the util
 * class of that name reachable under this class.
 */
package com.zalvania.toutime.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.TextView;

public class BigAndSmallText {
	/**
	 * 
	 * @param targerview
	 *            textview控件
	 * @param str
	 *            需要改变的String
	 * @param colorstr
	 *            String里面需要改变大小的字符串
	 * @param textcolor
	 *            改变后的颜色
	 * @param fontzise
	 *            缩放后的比例 1：100%大小，0.8倍
	 * @param isBold
	 *            是否加粗
	 */
	public static void setTextViewFormatString(TextView targerview,
			String str, String colorstr, int textcolor, float fontzise,
			boolean isBold) {

		String viewstr = "";
		// An empty str means the view's current text is styled; otherwise str is set first, so the
		// view shows it plain even when colorstr is empty.
		if (TextUtils.isEmpty(str)) {
			viewstr = targerview.getText().toString();
		} else {
			viewstr = str;
			targerview.setText(str);
		}

		// With an empty colorstr no spans are made and the view keeps the plain text.
		if (!TextUtils.isEmpty(colorstr)) {

			SpannableStringBuilder builder = null;
			int indexofstr = viewstr.indexOf(colorstr);

			builder = new SpannableStringBuilder(viewstr);
			int strlength = colorstr.length();
			// Example: viewstr "a12b12" with colorstr "12" matches at 1 and 4, giving spans [1,3)
			// and [4,6). The search resumes at the end of each match, so overlaps are skipped:
			// "aaa" with "aa" styles only [0,2).
			while (indexofstr >= 0) {
				int tempint = indexofstr + strlength;
				// fontzise scales relative to the view's text size, e.g. 0.8 draws the match at
				// 80%; EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's edges unstyled.
				builder.setSpan(new RelativeSizeSpan(fontzise), indexofstr,
						tempint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(textcolor), indexofstr,
						tempint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (isBold) {
					builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), indexofstr,
							tempint,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				indexofstr = viewstr.indexOf(colorstr, tempint);

			}

			// If colorstr never occurs, this still sets an unstyled spannable copy of viewstr.
			targerview.setText(builder);
		}

	}

	/**
	 * 
	 * @param targerview
	 *            textview控件
	 * @param str
	 *            需要改变的String
	 * @param colorstr
	 *            String里面需要改变大小的字符串
	 * @param textcolor
	 *            改变后的颜色
	 * @param fontzise
	 *            缩放后的比例 1：100%大小，0.8倍
	 * @param isBold
	 *            是否加粗
	 */
	public static void setButtonFormatString(Button targerview, String str,
			String colorstr, int textcolor, float fontzise, boolean isBold) {

		String viewstr = "";
		// Mirrors setTextViewFormatString step for step, with a Button as the target.
		if (TextUtils.isEmpty(str)) {
			viewstr = targerview.getText().toString();
		} else {
			viewstr = str;
			targerview.setText(str);
		}

		if (!TextUtils.isEmpty(colorstr)) {

			SpannableStringBuilder builder = null;
			int indexofstr = viewstr.indexOf(colorstr);

			builder = new SpannableStringBuilder(viewstr);
			int strlength = colorstr.length();
			// Same scan as the TextView version: every non-overlapping match gets the size and
			// color spans, plus bold when isBold is set.
			while (indexofstr >= 0) {
				int tempint = indexofstr + strlength;
				builder.setSpan(new RelativeSizeSpan(fontzise), indexofstr,
						tempint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(textcolor), indexofstr,
						tempint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (isBold) {
					builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), indexofstr,
							tempint,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				indexofstr = viewstr.indexOf(colorstr, tempint);

			}

			targerview.setText(builder);
		}

	}

	/** 即 util.MeasureControlHeightUtils */
	public static class MeasureControlHeightUtils extends com.zalvania.toutime.util.MeasureControlHeightUtils {
	}
}
