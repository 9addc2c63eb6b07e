/*
 * Shows a paged list of articles under two list headers: a banner image and up to two featured
 * video cards. The "from" extra (1 or 2) picks the title, the banner and the newsType sent with
 * every request, so both screens share one request path. findNewsList posts the current page to a
 * thread pool, and the reply returns through handleMessage as what 100. handleMessage fills the
 * video cards only on page 1, appends rows to the list the adapter shares, and decides whether
 * more pages exist. onFoot moves to the next page when the footer asks, and the scroll callback
 * fades the title bar in.
 */
package com.zalvania.toutime.ui.firstpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.SuporManDetailInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.utils.ColorUtil;
import com.zalvania.toutime.view.MyPureLoadingView;
import com.zalvania.toutime.view.PorterShapeImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 文章教学和海量资讯的接口是一样的
 */

public class ArticalTeachActivity extends BaseActivity implements MyPureLoadingView.OnFootClickListener {

	private MyPureLoadingView mlv;
	/**
	 * Backing list handed to the adapter by reference; handleMessage changes it and then notifies
	 * the adapter.
	 */
	private ArrayList<SuporManDetailInfo> list = new ArrayList<>();
	private ImageButton ibt_back;
	private TextView head_title;
	private LinearLayout ll_choose;
	private int mFrom;
	private Intent intent;
	private CardView cv_one,cv_two;
	private ImageView iv_head,iv_video_one,iv_video_two;
	private TextView tv_video_one, tv_video_two, tv_more_one;
	private PorterShapeImageView iv_head_one, iv_head_two;
	/**
	 * one holds the banner and two the video cards; they are added as headers in that order, so
	 * the banner sits above the cards.
	 */
	private View one, two;
	private MyAdapter adapter;
	private View head;
	/**
	 * Scroll distance, in pixels, over which the title bar goes from transparent to its full
	 * colour.
	 */
	private final int DISTANCE = 200;
	/**
	 * Replaced by every response, so the video clicks read the other list of whichever page
	 * arrived last.
	 */
	private Info info;
	/**
	 * page starts at 1 and only grows; size is both the requested page size and the threshold for
	 * detecting the last page.
	 */
	int page = 1, size = 6;
	/**
	 * Set when a page returns fewer than size rows; onFoot then stops requesting.
	 */
	boolean isEnd = false;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_qiju_yuanliao);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		mlv = (MyPureLoadingView) findViewById(R.id.mlv);
		head = findViewById(R.id.head);
		ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
		findViewById(R.id.head_view).setVisibility(View.GONE);
		one = LayoutInflater.from(this).inflate(R.layout.item_qiju_yuanliao_one, null);
		two = LayoutInflater.from(this).inflate(R.layout.item_two_video, null);
		iv_head = (ImageView) one.findViewById(R.id.iv_head);
		iv_head_one = (PorterShapeImageView) two.findViewById(R.id.iv_head_one);
		iv_head_two = (PorterShapeImageView) two.findViewById(R.id.iv_head_two);
		iv_video_one = (ImageView) two.findViewById(R.id.iv_video_one);
		iv_video_two = (ImageView) two.findViewById(R.id.iv_video_two);
		cv_one = (CardView) two.findViewById(R.id.cv_one);
		cv_two = (CardView) two.findViewById(R.id.cv_two);
		tv_video_one = (TextView) two.findViewById(R.id.tv_vide_one);
		tv_video_two = (TextView) two.findViewById(R.id.tv_vide_two);
		tv_more_one = (TextView) two.findViewById(R.id.tv_more_one);
		mlv.addHeaderView(one);
		mlv.addHeaderView(two);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.white));
		ibt_back.setImageResource(R.drawable.img_return_left);
		ibt_back.setVisibility(View.VISIBLE);
		// Falls back to -1 when the extra is missing; then neither branch runs, the title and
		// banner keep their layout defaults, and findNewsList sends no newsType.
		mFrom = getIntent().getIntExtra("from", -1);
		if (mFrom == 1) {
			head_title.setText(R.string.teach_artical_ones);
			iv_head.setImageResource(R.drawable.img_artical_teach);
		} else if (mFrom == 2) {
			head_title.setText(R.string.massive_information_ones);
			iv_head.setImageResource(R.drawable.img_more_information);
		}
		findNewsList();
		mlv.SetFlag(true);
		mlv.SetItem(new MyPureLoadingView.GetFirstVisible() {
			@Override
			public void Item(int firstVisibleItem) {
				// Maps the scroll position to the header colour. While the first header is the top
				// child its offset is used; past it the offset is pinned at 200, so mi becomes 1
				// and the bar is fully coloured. For example, a top child at -50 gives mi = 0.25.
				int scrollY = 0;
				if (firstVisibleItem == 0) {
					View topChild = mlv.getChildAt(0);
					if (topChild != null) {
						scrollY = -topChild.getTop();
					}
				} else {
					scrollY = 200;
				}
				// Float division, so offsets below DISTANCE give fractions instead of 0.
				float mi = (scrollY * 1.0f) / DISTANCE;
				// An offset beyond DISTANCE while still in the first header gives mi > 1 and leaves
				// the colour as it was.
				if (mi >= 0 && mi <= 1.0f) {
					head.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(ArticalTeachActivity.this, mi,
							R.color.head_transparent, R.color.first_page_text_size));
				}
			}
		});
		adapter = new MyAdapter(list);
		mlv.setAdapter(adapter);
	}

	@Override
	protected void registerListener() {
		// The activity is the click listener for all four controls, and onClick routes them by
		// view id.
		ibt_back.setOnClickListener(this);
		mlv.setOnFootClickListener(this);
		mlv.setLoadByScroll(true);
		iv_video_one.setOnClickListener(this);
		iv_video_two.setOnClickListener(this);
		tv_more_one.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.tv_more_one:
			// Passes the same from value on, so the full video list shows the same category.
			intent = new Intent(ArticalTeachActivity.this, VideoListActivity.class);
			intent.putExtra("from", mFrom);
			startActivity(intent);
			break;
		case R.id.iv_video_one:
			intent = new Intent(Intent.ACTION_VIEW);
			// Plays the first video through an app that handles video/mp4; nothing happens if the
			// last response carried no videos.
			if (info!=null&&info.other!=null&&info.other.size() >= 1) {
				intent.setDataAndType(Uri.parse(info.other.get(0).videoUrl), "video/mp4");
				startActivity(intent);
			}
			break;
		case R.id.iv_video_two:
			intent = new Intent(Intent.ACTION_VIEW);
			// The second card needs at least two entries in other.
			if (info!=null&&info.other!=null&&info.other.size() > 1) {
				intent.setDataAndType(Uri.parse(info.other.get(1).videoUrl), "video/mp4");
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the form pairs for the current page; userId is always sent, and it is empty when
	 * there is no user or the id is blank.
	 */
	public void findNewsList() {
		List<NameValuePair> pairs = new ArrayList<>();
		pairs.add(new BasicNameValuePair("page", page + ""));
		pairs.add(new BasicNameValuePair("size", size + ""));
		// from 1 maps to newsType 2 and from 2 to newsType 4.
		if (mFrom == 1) {
			pairs.add(new BasicNameValuePair("newsType", "2"));
		} else if (mFrom == 2) {
			pairs.add(new BasicNameValuePair("newsType", "4"));
		}
		if (mUserInfo!=null) {
			if (TextUtils.isEmpty(mUserInfo.userId)) {
				pairs.add(new BasicNameValuePair("userId", ""));
			} else {
				pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
			}
		} else {
			pairs.add(new BasicNameValuePair("userId", ""));
		}
		// The reply is posted to handler tagged 100, which handleMessage matches.
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findNewsList, pairs, 100));
	}

	@Override
	public void onFoot() {
		if (isEnd) {
			mlv.onLoadFinal();
		} else {
			page++;
			findNewsList();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			info = gson.fromJson(msg.obj.toString(), Info.class);
			// The video header is set up only on page 1; later pages only append rows.
			if (page == 1) {
				list.clear();
				if (info.other!=null) {
					if (info.other.size() == 0) {
						// No videos removes the card header entirely; one video hides the second
						// card with INVISIBLE, so its space is kept.
						mlv.removeHeaderView(two);
					} else if (info.other.size() == 1) {
						MyApplication.iLoader.displayImage(info.other.get(0).videoLogo, iv_head_one);
						cv_two.setVisibility(View.INVISIBLE);
						tv_video_one.setText(info.other.get(0).videoTitle);
					} else if (info.other.size() >= 2) {
						MyApplication.iLoader.displayImage(info.other.get(0).videoLogo, iv_head_one);
						MyApplication.iLoader.displayImage(info.other.get(1).videoLogo, iv_head_two);
						tv_video_one.setText(info.other.get(0).videoTitle);
						tv_video_two.setText(info.other.get(1).videoTitle);
					}
				}
			}
			list.addAll(info.rows);
			// A short page ends paging: with size 6, a reply of 4 rows sets isEnd. A full reply of
			// 6 allows another request, which may come back empty and then end.
			if (info.rows.size() < size) {
				isEnd = true;
				mlv.onLoadFinal();
			} else {
				isEnd = false;
				mlv.onLoadComplete();
			}
			// Called after addAll because the adapter reads the same list.
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		return super.handleMessage(msg);
	}

	/**
	 * Gson target for the list reply: rows are the articles, other the featured videos; a missing
	 * key leaves its field null.
	 */
	class Info {
		List<SuporManDetailInfo> rows;
		List<VideoInfo> other;
	}

	class VideoInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String newsVideoId;
		public String videoTitle;
		public String videoLogo;
		public String videoUrl;
	}

	/**
	 * Adapter that reads the activity's list directly, so it sees every change made in
	 * handleMessage.
	 */
	class MyAdapter extends BaseAdapter {
		List<SuporManDetailInfo> infoList;

		public MyAdapter(List<SuporManDetailInfo> infoList) {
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

		/**
		 * Inflates a row once and keeps its views in a ViewHolder tag. Every field is rebound on
		 * each call, because a recycled view still shows its old item.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ArticalTeachActivity.this)
						.inflate(R.layout.item_qiju_yuanliao_three, null);
				holder = new ViewHolder();
				holder.iv_head = (PorterShapeImageView) convertView.findViewById(R.id.iv_head);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_see = (TextView) convertView.findViewById(R.id.tv_see);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyApplication.iLoader.displayImage(infoList.get(position).newsLogo, holder.iv_head);
			holder.tv_name.setText(infoList.get(position).newsTitle);
			holder.tv_content.setText(infoList.get(position).newsIntroduct);
			// A new listener is set on each bind and captures this position, so tapping opens the
			// detail screen with this row's item under the key the detail activity reads.
			holder.tv_see.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(ArticalTeachActivity.this, ArticalTeachDetailActivity.class);
					intent.putExtra("SuporManDetailInfo", infoList.get(position));
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			PorterShapeImageView iv_head;
			TextView tv_name;
			TextView tv_see;
			TextView tv_content;
		}
	}
}
