/*
 * Shows an orders screen with two child pages in a swipeable pager: a shop order list and a
 * reservation list. The radio group and the pager are kept in step both ways. Tapping a radio
 * button moves the pager, and swiping the pager checks the matching button. Both paths also switch
 * the underline views and text colors the same way. A header button toggles between the title and
 * a search field, and only a stored logged-in user may use it.
 */
package com.zalvania.toutime.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MyFragmentPagerAdapter;
import old.project.fragment.FragmentReserve;
import old.project.fragment.FragmentShopOrderList;
import com.zalvania.toutime.utils.ToastUtils;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.util.LocalSaveUtils;
import com.zalvania.toutime.adapter.AdvViewPager;
import com.zalvania.toutime.view.CleanableEditText;

import java.util.ArrayList;

public class FragmentOrder extends Fragment implements View.OnClickListener {
	private RadioButton rb_one, rb_two;
	private AdvViewPager mViewPager;
	private ArrayList<Fragment> fragmentList;
	private View view_one, view_two;
	private FragmentShopOrderList fragmentShopOrderList;
	private FragmentReserve fragmentReserve;
	private RadioGroup group;
	Context mContext;
	Activity activity;
	private UserInfo userInfo;
	private LocalSaveUtils saveUtils;
	private TextView head_right;
	private ImageButton ibt_back;
	private TextView head_title;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mContext = context;
	}
	/**
	 * Callback type that passes a string id; it is neither implemented nor called here.
	 */
	public interface OnButtonclickListener {
		void OnButtonclicked(String id);
	}
	public CleanableEditText et_search;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_list, null);
		ibt_back = (ImageButton) view.findViewById(R.id.ibt_back);
		head_title = (TextView) view.findViewById(R.id.head_title);
		mViewPager = (AdvViewPager) view.findViewById(R.id.view_pager);
		group = (RadioGroup) view.findViewById(R.id.rg_one);
		rb_one = (RadioButton) view.findViewById(R.id.rb_one);
		rb_two = (RadioButton) view.findViewById(R.id.rb_two);
		view_one = view.findViewById(R.id.view_one);
		view_two = view.findViewById(R.id.view_two);
		head_right = (TextView) view.findViewById(R.id.head_right);
		et_search = (CleanableEditText)view.findViewById(R.id.et_search);
		// mContext is set in onAttach, which runs before this point. The user is read only once
		// per view creation, so the login check in onClick uses this snapshot.
		saveUtils = new LocalSaveUtils(mContext);
		userInfo = saveUtils.getUserInfo(gson);
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		head_right.setBackground(getResources().getDrawable(R.drawable.img_search));
		initData();
		registerListener();
		// Any checked id other than rb_one, including none, selects page 1.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_one:
					mViewPager.setCurrentItem(0);
					view_one.setVisibility(View.VISIBLE);
					view_two.setVisibility(View.GONE);
					rb_one.setTextColor(getResources().getColor(
							R.color.first_page_text_size));
					rb_two.setTextColor(getResources().getColor(
							R.color.business_color));
					break;
				default:
					mViewPager.setCurrentItem(1);
					view_one.setVisibility(View.GONE);
					view_two.setVisibility(View.VISIBLE);
					rb_one.setTextColor(getResources().getColor(
							R.color.business_color));
					rb_two.setTextColor(getResources().getColor(
							R.color.first_page_text_size));
					break;
				}
			}
		});
	}

	private void initData() {
		// Child pages are created only once, so when the view is recreated, the existing instances
		// are reused in the new adapter.
		if (fragmentShopOrderList == null && fragmentReserve == null) {
			fragmentList = new ArrayList<Fragment>();
			fragmentShopOrderList = new FragmentShopOrderList();
			fragmentReserve = new FragmentReserve();
			fragmentList.add(fragmentShopOrderList);
			fragmentList.add(fragmentReserve);
		}
		// The child fragment manager scopes the pages to this fragment rather than to the host
		// activity.
		mViewPager.setAdapter(new MyFragmentPagerAdapter(
				getChildFragmentManager(), fragmentList));
		mViewPager.setOnPageChangeListener(new FragmentPagerChangedListener());
		mViewPager.setCurrentItem(0);
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.orders);
		ibt_back.setVisibility(View.GONE);
		view_one.setVisibility(View.VISIBLE);
		view_two.setVisibility(View.GONE);
		rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
		rb_two.setTextColor(getResources().getColor(R.color.business_color));		
	}
	private void registerListener(){
		head_right.setOnClickListener(this);
	}
	/**
	 * Tracks whether the search field is showing; it flips on each header-button click.
	 */
	private boolean flag = false;
	@Override
	public void onClick(View v) {
		if(userInfo==null){
			ToastUtils.showToast(mContext, "请您先登录");
		}else{
			switch (v.getId()) {
			case R.id.head_right:
				// The first click shows the search field in place of the title. The next click
				// hides the field again and checks what was typed.
				if(!flag){
					et_search.setVisibility(View.VISIBLE);
					head_title.setVisibility(View.GONE);
					flag=true;
				}else{
					et_search.setVisibility(View.GONE);
					head_title.setVisibility(View.VISIBLE);
					flag=false;
					// An empty field produces a prompt toast.
					if(TextUtils.isEmpty(et_search.getText().toString())){
						Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
					}else{
						et_search.getText().toString().trim();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	class FragmentPagerChangedListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Checking the button fires the radio listener, which sets the pager to the page that
			// is already selected, so the two stay consistent.
			if (position == 0) {
				rb_one.setChecked(true);
				view_one.setVisibility(View.VISIBLE);
				view_two.setVisibility(View.GONE);
				rb_one.setTextColor(getResources().getColor(
						R.color.first_page_text_size));
				rb_two.setTextColor(getResources().getColor(
						R.color.business_color));

			} else {
				rb_two.setChecked(true);
				view_one.setVisibility(View.GONE);
				view_two.setVisibility(View.VISIBLE);
				rb_one.setTextColor(getResources().getColor(
						R.color.business_color));
				rb_two.setTextColor(getResources().getColor(
						R.color.first_page_text_size));

			}

		}
	}
	
	/**
	 * Created at construction, so it is ready when onCreateView reads the stored user.
	 */
	Gson gson = new Gson();
}
