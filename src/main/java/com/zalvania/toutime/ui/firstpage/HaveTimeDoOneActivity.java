/*
 * Shows four equal-sized image cards, each in a clickable row, and sends a tap on a row to another
 * screen. initComponent looks up the views. initData sets the header and back button, then sizes
 * the images and rows from the screen width, and registerListener routes the back button and all
 * four rows to onClick. initData uses the views stored by initComponent, so it has to run after
 * it. When the screen opened from the second row reports success, this activity passes that
 * success on to its own caller and closes.
 */
package com.zalvania.toutime.ui.firstpage;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.util.SizeUtil;

public class HaveTimeDoOneActivity extends BaseActivity {

	private ImageButton ibt_back;

	private TextView head_title;

	private ImageView iv_one, iv_two, iv_three, iv_four;

	/**
	 * Shared by every click and reset to null before each dispatch, so it holds only the intent of
	 * the latest navigation.
	 */
	private Intent intent;

	private CardView cv_one, cv_two, cv_three, cv_four;
	
	private LinearLayout ll_one,ll_two,ll_three,ll_four;
	
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_have_time_do_one);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_two = (ImageView) findViewById(R.id.iv_two);
		iv_three = (ImageView) findViewById(R.id.iv_three);
		iv_four = (ImageView) findViewById(R.id.iv_four);
		cv_one = (CardView) findViewById(R.id.cv_one);
		cv_two = (CardView) findViewById(R.id.cv_two);
		cv_three = (CardView) findViewById(R.id.cv_three);
		cv_four = (CardView) findViewById(R.id.cv_four);
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		ll_three = (LinearLayout) findViewById(R.id.ll_three);
		ll_four = (LinearLayout) findViewById(R.id.ll_four);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.do_one);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		SetHight();
		SetLinerLayout();
	}

	/**
	 * Gives all four images the same size. The width is 0.723 of (screen width minus
	 * SizeUtil.Dp2Px(this, 10)), and the height is 0.51 of that unrounded width, each truncated by
	 * the int cast. For example, with a 1080 px screen and 30 for the Dp2Px term, the width is
	 * (int)(1050 × 0.723) = 759 and the height is (int)(759.15 × 0.51) = 387.
	 */
	public void SetHight() {
		LayoutParams lp = iv_one.getLayoutParams();
		lp.width = (int) ((ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(
				this, 10)) * 0.723);
		lp.height = (int) (((ScreenUtils.getScreenWidth(this) - SizeUtil
				.Dp2Px(this, 10)) * 0.723) * 0.51);
		iv_one.setLayoutParams(lp);

		LayoutParams lp1 = iv_two.getLayoutParams();
		lp1.width = (int) ((ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(
				this, 10)) * 0.723);
		lp1.height = (int) (((ScreenUtils.getScreenWidth(this) - SizeUtil
				.Dp2Px(this, 10)) * 0.723) * 0.51);
		iv_two.setLayoutParams(lp1);

		LayoutParams lp2 = iv_three.getLayoutParams();
		lp2.width = (int) ((ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(
				this, 10)) * 0.723);
		lp2.height = (int) (((ScreenUtils.getScreenWidth(this) - SizeUtil
				.Dp2Px(this, 10)) * 0.723) * 0.51);
		iv_three.setLayoutParams(lp2);

		LayoutParams lp3 = iv_four.getLayoutParams();
		lp3.width = (int) ((ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(
				this, 10)) * 0.723);
		lp3.height = (int) (((ScreenUtils.getScreenWidth(this) - SizeUtil
				.Dp2Px(this, 10)) * 0.723) * 0.51);
		iv_four.setLayoutParams(lp3);
	}
	/**
	 * Stretches each row to its parent's width and uses the same height formula as SetHight, so
	 * every row is exactly as tall as the images.
	 */
	public void SetLinerLayout(){
		LayoutParams lp = ll_one.getLayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = (int) (((ScreenUtils.getScreenWidth(this) - SizeUtil
				.Dp2Px(this, 10)) * 0.723) * 0.51);
		ll_one.setLayoutParams(lp);

		LayoutParams lp1 = ll_two.getLayoutParams();
		lp1.width = LayoutParams.MATCH_PARENT;
		lp1.height = (int) (((ScreenUtils.getScreenWidth(this) - SizeUtil
				.Dp2Px(this, 10)) * 0.723) * 0.51);
		ll_two.setLayoutParams(lp1);

		LayoutParams lp2 = ll_three.getLayoutParams();
		lp2.width = LayoutParams.MATCH_PARENT;
		lp2.height = (int) (((ScreenUtils.getScreenWidth(this) - SizeUtil
				.Dp2Px(this, 10)) * 0.723) * 0.51);
		ll_three.setLayoutParams(lp2);

		LayoutParams lp3 = ll_four.getLayoutParams();
		lp3.width = LayoutParams.MATCH_PARENT;
		lp3.height = (int) (((ScreenUtils.getScreenWidth(this) - SizeUtil
				.Dp2Px(this, 10)) * 0.723) * 0.51);
		ll_four.setLayoutParams(lp3);
	}
	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		ll_one.setOnClickListener(this);
		ll_four.setOnClickListener(this);
		ll_three.setOnClickListener(this);
		ll_two.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		intent = null;
		switch (v.getId()) {
		case R.id.ll_one:
			intent = new Intent(HaveTimeDoOneActivity.this,
					ArticalTeachActivity.class);
			// ArticalTeachActivity is opened from both the first and the fourth row, and the
			// "from" extra (1 here, 2 below) tells the two apart.
			intent.putExtra("from", 1);
			startActivity(intent);
			break;
		case R.id.ll_two:
			intent = new Intent(HaveTimeDoOneActivity.this,
					CourseTrainActivity.class);
			// Request code 139 is the one onActivityResult checks, so changing it here without
			// changing it there would stop the result from being passed on.
			startActivityForResult(intent, 139);
			break;
		case R.id.ll_three:
			intent = new Intent(HaveTimeDoOneActivity.this,
					QiJuYuanLiaoActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_four:
			intent = new Intent(HaveTimeDoOneActivity.this,
					ArticalTeachActivity.class);
			intent.putExtra("from", 2);
			startActivity(intent);
			break;
		case R.id.ibt_back:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only a RESULT_OK from request 139 closes this screen; a cancelled result or any other
		// request code leaves it open.
		if (arg0 == 139&&arg1==RESULT_OK) {
			setResult(RESULT_OK);
			finishActivity();
		}
	}

}
