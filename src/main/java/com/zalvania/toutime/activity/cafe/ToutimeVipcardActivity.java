/*
 * Shows a static VIP card page with the usual header, whose left button closes the screen. It
 * passes the header image and its scroll view to PullDownToBigUtils for an enlarge effect on
 * pull-down.
 */
package com.zalvania.toutime.activity.cafe;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.util.PullDownToBigUtils;

public class ToutimeVipcardActivity extends BaseActivity {

	private TextView head_left;
	private TextView head_title;
	private View header;
	private ScrollView scrollView;
	private ImageView iv_fangda;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_vip_card);
		head_left = (TextView) findViewById(R.id.head_left);
		head_title = (TextView) findViewById(R.id.head_title);
		header = findViewById(R.id.head);
		// This scroll view and the header image below are the pair that drives the enlarge effect.
		scrollView = (ScrollView) findViewById(R.id.scrollview);

		iv_fangda = (ImageView) findViewById(R.id.iv_vip_header);
	}

	@Override
	protected void initData() {

		// Needs iv_fangda and scrollView to be bound by initComponent before this call.
		PullDownToBigUtils.ToBigImage(this, iv_fangda, scrollView); // 做放大

		header.setBackgroundColor(getResources().getColor(
				R.color.first_page_text_size));
		head_title.setText("偷时会员卡");
		head_title.setTextColor(getResources().getColor(R.color.white));
		head_left.setBackgroundResource(R.drawable.img_return_left);
	}

	@Override
	protected void registerListener() {
		head_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finishActivity();
			break;

		default:
			break;
		}
	}
}
