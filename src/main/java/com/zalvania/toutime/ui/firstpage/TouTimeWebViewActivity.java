/*
 * Shows a fixed title, a back button that closes the screen, and an image view whose size is set
 * once from the screen width.
 */
package com.zalvania.toutime.ui.firstpage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.util.ScreenUtils;

/**
 * 显示一张按屏幕宽度缩放的全宽图片
 */
public class TouTimeWebViewActivity extends BaseActivity {

	private ImageButton ibt_back;
	private TextView tv_title;
	private ImageView imageView;
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_toutime_image);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		tv_title =  (TextView) findViewById(R.id.head_title);
		imageView =  (ImageView) findViewById(R.id.iv);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initData() {
		tv_title.setText("偷时只为一杯好咖啡");
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// FILL_PARENT has the same value as MATCH_PARENT; its deprecation is why the warning is
		// suppressed.
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		// The height is 1.87 times the screen width, truncated by the int cast. For example, a
		// width of 1080 gives 2019.6, so the height is 2019.
		params.height = (int) (ScreenUtils.getScreenWidth(this)*1.87);
		imageView.setLayoutParams(params);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		}
	}
}
