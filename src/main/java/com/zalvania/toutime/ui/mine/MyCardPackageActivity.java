/*
 * Shows the card package as two swipeable fragment pages, FragmentZheKouKa at index 0 and
 * FragmentYouHuiQuan at index 1, with a two-button radio group acting as tabs. Checking a radio
 * button moves the pager, and swiping the pager checks the matching button. Both paths apply the
 * same indicator and text-colour styling. initComponent must have bound the views before initData
 * and registerListener use them.
 */
package com.zalvania.toutime.ui.mine;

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
import com.zalvania.toutime.fragment.FragmentYouHuiQuan;
import com.zalvania.toutime.fragment.FragmentZheKouKa;
import com.zalvania.toutime.adapter.AdvViewPager;

import java.util.ArrayList;

/**
 * 我的卡包
 */
public class MyCardPackageActivity extends BaseActivity {
	private ImageButton ibt_back;
	private TextView head_title;
	private RadioGroup group;
	private RadioButton rb_one,rb_two;
	/**
	 * Page order is the insertion order in initData; both listeners map index 0 to rb_one and
	 * index 1 to rb_two.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private AdvViewPager mViewPager;
	private View view_one,view_two;
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_my_card_package);
		ibt_back=(ImageButton)findViewById(R.id.ibt_back);
		head_title=(TextView)findViewById(R.id.head_title);
		mViewPager=(AdvViewPager)findViewById(R.id.view_pager);
		group=(RadioGroup)findViewById(R.id.rg_one);
		rb_one=(RadioButton)findViewById(R.id.rb_one);
		rb_two=(RadioButton)findViewById(R.id.rb_two);
		view_one=findViewById(R.id.view_one);
		view_two=findViewById(R.id.view_two);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
        head_title.setText(R.string.my_card);
        ibt_back.setImageResource(R.drawable.ic_back);
        ibt_back.setVisibility(View.VISIBLE);
		FragmentYouHuiQuan fragmentYouHuiQuan = new FragmentYouHuiQuan();
		FragmentZheKouKa fragmentZheKouKa = new FragmentZheKouKa();
		// The discount-card fragment is added first, so it is page 0, which the rb_one handlers
		// select; swapping these two adds would swap which page each tab shows.
		fragmentList.add(fragmentZheKouKa);
		fragmentList.add(fragmentYouHuiQuan);
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mViewPager.setOnPageChangeListener(new FragmentPagerChangedListener());
		mViewPager.setCurrentItem(0);
		// The starting style mirrors the page-0 branch of both listeners: the first underline is
		// visible, rb_one gets the highlight colour and rb_two the muted one.
		view_one.setVisibility(View.VISIBLE);
		view_two.setVisibility(View.GONE);
		rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
		rb_two.setTextColor(getResources().getColor(R.color.business_color));
	}
	/**
	 * Keeps the tab buttons in step with swipes; only page selection matters here, so the two
	 * scroll callbacks stay empty.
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
			// Any position other than 0 takes the second-tab branch; with two pages that can only
			// be position 1.
			if(position==0){
				// If the button was not already checked, this also fires the group listener from
				// registerListener, which repeats this styling and calls setCurrentItem with the
				// same index.
				rb_one.setChecked(true);
				view_one.setVisibility(View.VISIBLE);
				view_two.setVisibility(View.GONE);
				rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
				rb_two.setTextColor(getResources().getColor(R.color.business_color));
			}else{
				rb_two.setChecked(true);
				view_one.setVisibility(View.GONE);
				view_two.setVisibility(View.VISIBLE);
				rb_one.setTextColor(getResources().getColor(R.color.business_color));
				rb_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
			}
		}
	}
	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than rb_one, including -1 when nothing is checked, selects page 1.
				if(checkedId==R.id.rb_one){
					mViewPager.setCurrentItem(0);
					view_one.setVisibility(View.VISIBLE);
					view_two.setVisibility(View.GONE);
					rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
					rb_two.setTextColor(getResources().getColor(R.color.business_color));
				}else{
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibt_back:
				finishActivity();
				break;
		}
	}


}
