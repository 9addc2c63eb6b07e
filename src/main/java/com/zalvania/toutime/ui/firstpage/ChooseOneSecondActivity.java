/*
 * Hosts a two-page ViewPager with a BlackCoffeeFragment at index 0 and a MilkCoffeeFragment at
 * index 1, driven by a two-button RadioGroup. Selection is kept in step both ways: checking a
 * button moves the pager, and swiping the pager checks the matching button. Each path applies the
 * same styling, showing the selected tab's underline view and giving its label the highlight color
 * while the other takes business_color.
 */
package com.zalvania.toutime.ui.firstpage;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MyFragmentPagerAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.product_list.BlackCoffeeFragment;
import com.zalvania.toutime.business.product_list.MilkCoffeeFragment;
import com.zalvania.toutime.adapter.AdvViewPager;

import java.util.ArrayList;

/**
 * 选一杯咖啡二级页面
 */
public class ChooseOneSecondActivity extends BaseActivity {
	private View head;
	private ImageButton ibt_back;
	private TextView head_title;
	private AdvViewPager mViewPager;
	private RadioGroup group;
	private RadioButton rb_one, rb_two;
	private View view_one, view_two;
	/**
	 * List order fixes the page index both sync handlers use: 0 is black coffee and 1 is milk
	 * coffee.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_choose_one_second);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		findViewById(R.id.head_view).setVisibility(View.GONE);
		head = findViewById(R.id.header);
		mViewPager = (AdvViewPager) findViewById(R.id.view_pager);
		group = (RadioGroup) findViewById(R.id.rg_one);
		rb_one = (RadioButton) findViewById(R.id.rb_one);
		rb_two = (RadioButton) findViewById(R.id.rb_two);
		view_one = findViewById(R.id.view_one);
		view_two = findViewById(R.id.view_two);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.white));
		head_title.setText(R.string.app_choose);
		ibt_back.setImageResource(R.drawable.img_return_left);
		ibt_back.setVisibility(View.VISIBLE);
		head.setBackgroundColor(getResources().getColor(R.color.head_transparent));
		BlackCoffeeFragment blackCoffeeFragment = new BlackCoffeeFragment();
		MilkCoffeeFragment milkCoffeeFragment = new MilkCoffeeFragment();
		fragmentList.add(blackCoffeeFragment);
		fragmentList.add(milkCoffeeFragment);
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mViewPager.setOnPageChangeListener(new FragmentPagerChangedListener());
		// The first tab's styling is applied directly here instead of through a listener event.
		mViewPager.setCurrentItem(0);
		view_one.setVisibility(View.VISIBLE);
		view_two.setVisibility(View.GONE);
		rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
		rb_two.setTextColor(getResources().getColor(R.color.business_color));
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than rb_one is treated as the second tab.
				if (checkedId == R.id.rb_one) {
					// Moving the pager fires onPageSelected, which checks the button that is
					// already checked; setChecked does nothing when the state is unchanged, so the
					// two listeners do not loop.
					mViewPager.setCurrentItem(0);
					view_one.setVisibility(View.VISIBLE);
					view_two.setVisibility(View.GONE);
					rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
					rb_two.setTextColor(getResources().getColor(R.color.business_color));
				} else {
					mViewPager.setCurrentItem(1);
					view_one.setVisibility(View.GONE);
					view_two.setVisibility(View.VISIBLE);
					rb_one.setTextColor(getResources().getColor(R.color.business_color));
					rb_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		default:
			break;
		}

	}

	/**
	 * Only onPageSelected acts; it mirrors the radio listener so a swipe updates the button,
	 * underline and colors.
	 */
	class FragmentPagerChangedListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Any position other than 0 maps to the second tab, matching the two-fragment list.
			if (position == 0) {
				rb_one.setChecked(true);
				view_one.setVisibility(View.VISIBLE);
				view_two.setVisibility(View.GONE);
				rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
				rb_two.setTextColor(getResources().getColor(R.color.business_color));

			} else {
				rb_two.setChecked(true);
				view_one.setVisibility(View.GONE);
				view_two.setVisibility(View.VISIBLE);
				rb_one.setTextColor(getResources().getColor(R.color.business_color));
				rb_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
			}
		}

	}

}
