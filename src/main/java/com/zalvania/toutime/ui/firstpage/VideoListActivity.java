/*
 * Shows a paged list of videos, two per row, filtered by the "from" extra. findNewsList requests
 * one page, and handleMessage (code 100) replaces the shared lists on page 1 or appends to it on
 * later pages. It then marks the end when a page comes back short, and tells MyListView whether
 * more can load. Pull-to-refresh restarts at page 1, and the footer advances the page unless the
 * end was reached. The adapter holds the same list object, so each change is followed by
 * notifyDataSetChanged.
 */
package com.zalvania.toutime.ui.firstpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.custom.view.MyListView;
import com.zalvania.toutime.view.PorterShapeImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VideoListActivity extends BaseActivity implements MyListView.OnRefreshListener, MyListView.OnFootClickListener {

	private ImageButton ibt_back;
	private TextView head_title;
	private MyListView mlv_video;
	private MyAdapter adapter;
	/**
	 * Page counter starting at 1, shared by findNewsList, onRefresh and onFoot.
	 */
	int page = 1;
	int size = 6;
	/**
	 * Set once a page returns fewer than size items, which stops onFoot from requesting more.
	 */
	boolean isEnd = false;
	private Intent intent;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_video_list);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		mlv_video = (MyListView) findViewById(R.id.mlv_video);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		head_title.setText("视频");
		// The request is sent before the adapter exists; its reply arrives later through the
		// handler, and lists is already created by its field initializer.
		findNewsList();
		adapter = new MyAdapter(lists);
		mlv_video.setAdapter(adapter);
		// Sizes the list to the full screen width and height in pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		android.view.ViewGroup.LayoutParams p = mlv_video.getLayoutParams();
		p.width = dm.widthPixels;
		p.height = dm.heightPixels;
		mlv_video.setLayoutParams(p);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		mlv_video.setOnFootClickListener(this);
		mlv_video.setLoadByScroll(true);
		mlv_video.setonRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;

		default:
			break;
		}
	}

	public void findNewsList() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("page", page + ""));
		pairs.add(new BasicNameValuePair("size", size + ""));
		// videoType comes from the int extra "from", sent as -1 when it is absent.
		pairs.add(new BasicNameValuePair("videoType", getIntent().getIntExtra("from", -1) + ""));
		ThreadPoolUtils
				.execute(new JsonRunnable(handler, HttpConstant.findNewsVideoList, pairs, 100));

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100:

			Info info = gson.fromJson(msg.obj.toString(), Info.class);

			if (page == 1) {
				lists.clear();
			}
			lists.addAll(info.rows);
			// A short page ends paging: with size 6, a page of 4 marks the end. A last page of
			// exactly 6 leaves isEnd false, so the next footer request returns an empty page and
			// then marks the end.
			if (info.rows.size() < size) {
				isEnd = true;
				mlv_video.onLoadFinal();
			} else {
				isEnd = false;
				mlv_video.onLoadComplete();
			}
			adapter.notifyDataSetChanged();

			break;

		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onRefresh() {
		isEnd = false;
		page = 1;
		findNewsList();
	}

	@Override
	public void onFoot() {
		if (isEnd) {
			mlv_video.onLoadFinal();
		} else {
			page++;
			findNewsList();
		}
	}

	class MyAdapter extends BaseAdapter {
		List<VideoInfo> list;

		public MyAdapter(List<VideoInfo> list) {
			this.list = list;
		}

		// 每行显示两个视频
		@Override
		public int getCount() {
			// Rows are the item count divided by two, rounded up: 5 videos give 3 rows and 6 give
			// 3.
			return list.size() % 2 == 0 ? list.size() / 2 : (list.size() + 1) / 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(VideoListActivity.this).inflate(
						R.layout.item_video_list, null);
				holder = new ViewHolder();
				holder.iv_head_one = (PorterShapeImageView) convertView.findViewById(R.id.iv_head_one);
				holder.iv_head_two = (PorterShapeImageView) convertView.findViewById(R.id.iv_head_two);
				holder.iv_video_one = (ImageView) convertView.findViewById(R.id.iv_video_one);
				holder.iv_video_two = (ImageView) convertView.findViewById(R.id.iv_video_two);
				holder.tv_vide_one = (TextView) convertView.findViewById(R.id.tv_vide_one);
				holder.tv_vide_two = (TextView) convertView.findViewById(R.id.tv_vide_two);
				holder.cv_one = (CardView) convertView.findViewById(R.id.cv_one);
				holder.cv_two = (CardView) convertView.findViewById(R.id.cv_two);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Row index kept for the click listeners so that they look up the same two items: row
			// r holds items 2r and 2r+1.
			int loication = position;
			// The left cell is filled when item 2r exists; with 5 videos, row 2 has item 4 on the
			// left, and since 6 > 5 its right card is hidden.
			if ((position * 2 + 1) <= list.size()) {
				MyApplication.iLoader.displayImage(list.get(position * 2).videoLogo, holder.iv_head_one);
				holder.tv_vide_one.setText(list.get(position * 2).videoTitle);
				holder.iv_video_one.setOnClickListener(new View.OnClickListener() {
					

					@Override
					public void onClick(View arg0) {
						// The video URL is opened with ACTION_VIEW and type video/mp4, so another
						// installed app plays it.
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(list.get(loication * 2).videoUrl), "video/mp4");
						startActivity(intent);
					}
				});
			}
			if ((position * 2 + 2) <= list.size()) {
				holder.cv_two.setVisibility(View.VISIBLE);
				MyApplication.iLoader
						.displayImage(list.get(position * 2 + 1).videoLogo, holder.iv_head_two);
				holder.tv_vide_two.setText(list.get(position * 2 + 1).videoTitle);
				holder.iv_video_two.setOnClickListener(new View.OnClickListener() {
					

					@Override
					public void onClick(View arg0) {
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(list.get(loication * 2 + 1).videoUrl),
								"video/mp4");
						startActivity(intent);
					}
				});
			} else {
				holder.cv_two.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			PorterShapeImageView iv_head_one;
			ImageView iv_video_one;
			TextView tv_vide_one;
			CardView cv_one;
			PorterShapeImageView iv_head_two;
			ImageView iv_video_two;
			TextView tv_vide_two;
			CardView cv_two;

		}

	}

	class Info {
		List<VideoInfo> rows;
	}

	/**
	 * Gson model for one video; videoLogo and videoTitle fill a cell and videoUrl is opened on
	 * tap.
	 */
	class VideoInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String videoLogo;
		public String videoTitle;
		public String videoUrl;
		public String newsVideoId;
	}

	/**
	 * The single list shared by the adapter and handleMessage; clearing or appending here changes
	 * what the adapter shows.
	 */
	List<VideoInfo> lists = new ArrayList<VideoInfo>();

}
