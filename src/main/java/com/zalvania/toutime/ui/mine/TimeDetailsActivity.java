/*
 * Shows a static details screen: initData colours the title black, sets it to the total_times
 * string and reveals the back button, which is the only listener and closes the activity.
 */
package com.zalvania.toutime.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;

public class TimeDetailsActivity extends BaseActivity {

	private ImageButton ibt_back;
	private TextView head_title;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_time_details);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.total_times);
		ibt_back.setImageResource(R.drawable.ic_back);
		// The back button is made visible here, so its visibility in the layout does not matter.
		ibt_back.setVisibility(View.VISIBLE);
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
