/*
 * Shows a paged list of training courses under a banner image, with a title bar whose background
 * fades from transparent to a solid colour as the list scrolls. Loading is chained: initData asks
 * for the banner (message 1005), and that reply's handler asks for the course list (message 100).
 * Further list requests come from the list footer through onFoot until a reply holds fewer than
 * size rows. Replies arrive as JSON in handleMessage, which fills the list that MyAdapter reads
 * directly. A RESULT_OK under request code 138 from a screen opened by an item closes this screen
 * with RESULT_OK too.
 */
package com.zalvania.toutime.ui.firstpage;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.WebViewActivity;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.TouTimeHeadImageInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.utils.ColorUtil;
import com.zalvania.toutime.view.MyPureLoadingView;
import com.zalvania.toutime.view.PorterShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 课程培训
 */
public class CourseTrainActivity extends BaseActivity implements MyPureLoadingView.OnFootClickListener {

	/**
	 * Reused by both item click listeners to hold the intent of the screen they launch.
	 */
	private Intent intent;
	/** 返回 */
	private ImageButton					ibt_back;
	private LinearLayout				ll_choose;
	private View						head;
	private TextView					head_title;
	private MyPureLoadingView			mlv;
	/** Scroll distance over which the header fades in */
	private final int					DISTANCE			= 200;
	private View						one;
	private ImageView					iv_head;
	/**
	 * Only the value 1 matters in handleMessage: a reply while page is 1 replaces the list instead
	 * of appending to it.
	 */
	int									page				= 1;
	int									size				= 6;
	/**
	 * Set by handleMessage once a reply is short; onFoot then stops requesting.
	 */
	boolean								isEnd				= false;
	private MyAdapter					adapter;
	private DisplayImageOptions			options;
	private Info						info;

	/**
	 * MyAdapter keeps this same reference, so handleMessage changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<CourseTrainInfo>	list				= new ArrayList<CourseTrainActivity.CourseTrainInfo>();

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_course_train);

		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		mlv = (MyPureLoadingView) findViewById(R.id.mlv);
		head = findViewById(R.id.head);
		ll_choose = (LinearLayout) findViewById(R.id.ll_choose);

		findViewById(R.id.head_view).setVisibility(View.GONE);
		one = LayoutInflater.from(this).inflate(R.layout.item_qiju_yuanliao_one, null);
		iv_head = (ImageView) one.findViewById(R.id.iv_head);
		// The banner view becomes list item 0, which the scroll callback in initData uses to
		// measure the fade.
		mlv.addHeaderView(one);
	}

	@Override
	protected void initData() {

		head_title.setTextColor(getResources().getColor(R.color.white));
		head.setBackgroundColor(getResources().getColor(R.color.head_transparent));
		head_title.setText(R.string.train_ones);

		ibt_back.setImageResource(R.drawable.img_return_left);
		ibt_back.setVisibility(View.VISIBLE);

		// One placeholder drawable serves for loading, an empty URI and a failed load; banners are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_course_train).showImageForEmptyUri(R.drawable.img_course_train).showImageOnFail(R.drawable.img_course_train)
				.cacheInMemory(true).cacheOnDisk(true).build();

		// Only the banner is requested here; its reply handler starts the first course request.
		findOtherBannerList();
		mlv.SetFlag(true);
		mlv.SetItem(new MyPureLoadingView.GetFirstVisible() {

			@Override
			public void Item(int firstvisibleitem) {
				int top = 0;
				// While the list header is the first item, the fade follows how far it has
				// scrolled up; past it the header is fully opaque.
				if (firstvisibleitem == 0) {
					View v = mlv.getChildAt(0);
					top = (v == null) ? 0 : v.getTop();
					top = 0 - top;
				} else {
					top = DISTANCE;
				}
				// For top 50, alp is 50 / 200 = 0.25. Past 200 pixels alp exceeds 1 and the colour
				// is left at its last value.
				float alp = top * 1.0f / DISTANCE;
				if (alp >= 0 && alp <= 1) {
					head.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(CourseTrainActivity.this, alp, R.color.head_transparent, R.color.first_page_text_size));
				}
			}
		});
		adapter = new MyAdapter(list);
		mlv.setAdapter(adapter);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		mlv.setOnFootClickListener(this);
		mlv.setLoadByScroll(true);

		findViewById(R.id.tv_toutime_rule).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.tv_toutime_rule:
			Intent intents = new Intent(CourseTrainActivity.this, WebViewActivity.class);
			intents.putExtra("type", 4);
			startActivity(intents);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends no parameters; the reply comes back to handleMessage as message 100.
	 */
	public void findNewsList() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findCourseList, pairs, 100));
	}

	@Override
	public void onFoot() {
		// When the last reply was short, the footer only shows its final state and nothing is
		// requested.
		if (isEnd) {
			mlv.onLoadFinal();
		} else {
			page++;
			findNewsList();
		}
	}

	/**
	 * Asks for banners of type 2; the reply comes back as message 1005.
	 */
	public void findOtherBannerList() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("type", "2"));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findOtherBannerList, pairs, 1005));
	}

	class InfoTwo {
		List<TouTimeHeadImageInfo> rows;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			info = gson.fromJson(msg.obj.toString(), Info.class);
			if (page == 1) {
				list.clear();
			}
			list.addAll(info.rows);

			// With size 6, a reply of 4 rows marks the end; exactly 6 rows leaves the footer ready
			// to load more.
			if (info.rows.size() < size) {
				isEnd = true;
				mlv.onLoadFinal();
			} else {
				isEnd = false;
				mlv.onLoadComplete();
			}
			adapter.notifyDataSetChanged();

			break;
		case 1005:
			InfoTwo infoTwo = gson.fromJson(msg.obj.toString(), InfoTwo.class);
			// Only the first banner is shown, and only when the reply holds at least one row.
			if (infoTwo != null && infoTwo.rows != null && !infoTwo.rows.isEmpty()) {
				MyApplication.iLoader.displayImage(infoTwo.rows.get(0).bannerLogo, iv_head, options);
			}
			// Runs whether or not a banner arrived, so the course list always loads after the
			// banner reply.
			findNewsList();
			break;
		default:
			break;
		}
		// Returns the base class result for every message, including the two handled here.
		return super.handleMessage(msg);
	}

	class MyAdapter extends BaseAdapter {

		List<CourseTrainInfo> infoList;

		public MyAdapter(List<CourseTrainInfo> infoList) {
			this.infoList = infoList;
		}

		@Override
		public int getCount() {
			return infoList.size();
		}

		@Override
		public Object getItem(int position) {
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int location, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up the child views only for new rows; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(CourseTrainActivity.this).inflate(R.layout.item_course_train, null);
				holder = new ViewHolder();
				holder.iv_head = (PorterShapeImageView) convertView.findViewById(R.id.iv_head);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_see = (TextView) convertView.findViewById(R.id.tv_see);
				holder.tv_entry = (TextView) convertView.findViewById(R.id.tv_entry);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MyApplication.iLoader.displayImage(infoList.get(location).courseLogo, holder.iv_head);
			holder.tv_name.setText(infoList.get(location).courseName);
			holder.tv_content.setText(infoList.get(location).courseIntroduct);

			// Listeners are set again on every bind because a recycled row would otherwise act on
			// the item it showed before.
			holder.tv_see.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// mUserInfo being null is taken to mean no one is logged in, and only a toast
					// is shown.
					if (mUserInfo != null) {
						intent = new Intent(CourseTrainActivity.this, TrainEarnestActivity.class);
						intent.putExtra("CourseTrainInfo", infoList.get(location));
						startActivityForResult(intent, 138);
					} else {
						showToast("你还没登录哦~");
					}
				}
			});
			holder.tv_entry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mUserInfo != null) {
						intent = new Intent(CourseTrainActivity.this, CourseTrainDetailActivity.class);
						intent.putExtra("CourseTrainInfo", infoList.get(location));
						// Besides the chosen course, the detail screen receives the whole loaded
						// list as JSON.
						intent.putExtra("Course", gson.toJson(infoList));
						startActivityForResult(intent, 138);
					} else {
						showToast("你还没登录哦~");
					}

				}
			});

			return convertView;
		}

		class ViewHolder {
			PorterShapeImageView	iv_head;
			TextView				tv_content, tv_name, tv_see, tv_entry;
		}
	}

	class Info {
		List<CourseTrainInfo> rows;
	}

	/**
	 * Serializable so that an instance can travel as an intent extra to the two screens above.
	 */
	class CourseTrainInfo implements Serializable {
		private static final long	serialVersionUID	= 1L;
		public String				courseId, courseLogo, courseName, maxManey, minManey, courseIntroduct;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either launched screen returning RESULT_OK under 138 is passed on to this screen's
		// caller before it finishes.
		if (requestCode == 138 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finishActivity();
		}
	}

}
