/*
 * Shows one news article from the SuporManDetailInfo passed in the intent, with its author, its
 * photos and a paged comment list. Loading runs as a chain: the newsDetailApp result (code 1005)
 * fills the author header and web view, then requests photos. The photo result (1002) fills the
 * grid, then requests comments, and comment results (1001) fill or extend the list. Each request
 * runs on ThreadPoolUtils through JsonRunnable with the shared handler and a code that
 * handleMessage matches. A posted comment (1003) resets to page 1 and reloads, and the list footer
 * calls onFoot for further pages.
 */
package com.zalvania.toutime.ui.firstpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.ImagePagerActivity;
import com.zalvania.toutime.adapter.NoScrollGridAdapter;
import com.zalvania.toutime.custom.view.NoScrollGridView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.SuporManCommentAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import old.project.entity.ImgListInfo;
import old.project.entity.SuporManCommentInfo;
import com.zalvania.toutime.entity.SuporManDetailInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.view.CleanableEditText;
import old.project.view.MyFootListViewThree;
import com.zalvania.toutime.custom.view.MyWebView;
import com.zalvania.toutime.view.RoundImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ArticalDetailsActivity extends BaseActivity implements
		MyFootListViewThree.OnFootClickListener {

	private ImageButton ibt_back;
	private TextView head_title;
	private MyWebView mWebView;
	private MyFootListViewThree molv;
	private NoScrollGridView gridview;
	private CardView cv_image;
	private CleanableEditText cet_comment;
	private TextView tv_send;
	private ImageView iv_share;
	/**
	 * Reply target set by the adapter callback; empty means a plain comment, and both fields are
	 * reset after each send.
	 */
	private String toUserId = "";
	private String toUserType = "";
	private SuporManDetailInfo detailInfo;
	private TextView tv_unComment;


	private RoundImageView riv_head;
	private TextView tv_name;
	private TextView tv_content;
	List<ImgListInfo> imageUrls = new ArrayList<ImgListInfo>();
	private SuporManCommentAdapter adapter;
	/**
	 * Comments shown by the adapter; page 1 results replace the list, and later pages append to
	 * it.
	 */
	List<SuporManCommentInfo> infos = new ArrayList<SuporManCommentInfo>();

	/**
	 * Becomes true when a page returns fewer than size rows, e.g. 7 rows with size 10; onFoot then
	 * stops requesting more.
	 */
	boolean isEnd = false;
	/**
	 * One-based page number sent by findCommentList; size is the number of rows per page.
	 */
	int page = 1;
	int size = 10;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_banner_detail_one);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		mWebView = (MyWebView) findViewById(R.id.wbv);
		molv = (MyFootListViewThree) findViewById(R.id.molv);
		gridview = (NoScrollGridView) findViewById(R.id.gridview);
		cv_image = (CardView) findViewById(R.id.cv_image);
		cet_comment = (CleanableEditText) findViewById(R.id.cet_comment);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_unComment = (TextView) findViewById(R.id.tv_unComment);
		riv_head = (RoundImageView) findViewById(R.id.riv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.famous_artical);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		detailInfo = (SuporManDetailInfo) getIntent().getSerializableExtra(
				"SuporManDetailInfo");
		newsDetailApp();
		adapter = new SuporManCommentAdapter(infos, this);
		molv.setAdapter(adapter);
		// Tapping reply on a comment puts the author's name in the hint and stores their id and
		// type for the next send.
		adapter.SetCallBack(new SuporManCommentAdapter.MyCallBack() {
			@Override
			public void CallBack(int position, String userId, String userType,
					String userName) {
				cet_comment.setHint("回复" + " " + userName + ":");
				cet_comment.setFocusable(true);
				toUserId = userId;
				toUserType = userType;
			}
		});
		tv_send.setVisibility(View.VISIBLE);
		iv_share.setVisibility(View.GONE);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		molv.setOnFootClickListener(this);
		molv.setLoadByScroll(true);
		tv_send.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_share:
			finishActivity();
			break;

		case R.id.tv_send:
			// Blank input shows a toast and sends nothing. Otherwise the hint returns to the plain
			// prompt, and the reply target is cleared right after addNewsCommentMsg, whether or
			// not it sent anything.
			if (TextUtils.isEmpty(cet_comment.getText().toString())) {
				showToast("请输入评论内容");
				return;
			}
			cet_comment.setHint("评论");
			addNewsCommentMsg(cet_comment.getText().toString(), toUserId,
					toUserType);
			toUserId = "";
			toUserType = "";
			break;
		case R.id.ibt_back:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:// 评论列表
			InfoTwo info = gson.fromJson(msg.obj.toString(), InfoTwo.class);
			// Page 1 replaces the list, e.g. after posting a comment, so the reload does not
			// duplicate earlier rows.
			if (page == 1)
				infos.clear();
			infos.addAll(info.rows);
			// Example: a second page of 10 rows keeps isEnd false, so the next onFoot asks for
			// page 3; a reply of 0 rows there then ends paging.
			if (info.rows.size() < size) {
				isEnd = true;
				molv.onLoadFinal();
			} else {
				isEnd = false;
				molv.LoadingComplete();
			}
			if (infos.size() >= size) { // 第一次加载时，有可显示的评论内容时，才加载到底自动更新
				molv.setFlag(true);
			} else {
				molv.setFlag(false);
			}
			adapter.notifyDataSetChanged();
			if (infos.size() == 0) {// 暂无评论
				tv_unComment.setVisibility(View.VISIBLE);
				molv.setVisibility(View.GONE);
			} else {
				tv_unComment.setVisibility(View.GONE);
				molv.setVisibility(View.VISIBLE);
			}
			break;

		case 1002:// 相关图片
			InfoThree infoThree = gson.fromJson(msg.obj.toString(),
					InfoThree.class);
			// Rows are appended to imageUrls. The card and grid appear only when there is at least
			// one image, and a tap opens the viewer at that index.
			imageUrls.addAll(infoThree.rows);
			if (imageUrls != null && imageUrls.size() != 0) {
				cv_image.setVisibility(View.VISIBLE);
				gridview.setAdapter(new NoScrollGridAdapter(this, imageUrls));
			}
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					imageBrower(position, imageUrls);
				}
			});
			// Comments are requested only after the photos arrive, continuing the load chain.
			findCommentList();
			break;
		case 1003:
			showToast("评论成功");
			// Resets to page 1 so the reload replaces the list and includes the new comment; the
			// input is cleared only on this success path.
			page = 1;
			cet_comment.setText("");
			findCommentList();
			break;
		case 1005:
			InfoFour infoFour = gson.fromJson(msg.obj.toString(),
					InfoFour.class);
			// The header and article HTML are filled only when parsing yields an object; the photo
			// request follows either way.
			if (infoFour != null) {
				MyApplication.iLoader.displayImage(infoFour.other.userLogo,
						riv_head);
				tv_name.setText(infoFour.other.userNickname);
				tv_content.setText(infoFour.other.userIntroduct);
				// The HTML is loaded as text/html in UTF-8 with a null base URL.
				mWebView.loadDataWithBaseURL(null, infoFour.rows.newsContent
						.toString(), "text/html", "UTF-8", null);
			}
			findNewsPhotoList();
			break;
		}

		return super.handleMessage(msg);
	}

	/**
	 * Opens ImagePagerActivity with the full list and the tapped index; the cast holds because
	 * imageUrls is an ArrayList, which is Serializable.
	 */
	protected void imageBrower(int position, List<ImgListInfo> imageUrls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", (Serializable) imageUrls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * Without detailInfo, the request goes out with no newsId; the same holds for the photo
	 * request and the comment-list request.
	 */
	public void newsDetailApp() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (detailInfo != null)
			pairs.add(new BasicNameValuePair("newsId", detailInfo.newsId));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.newsDetailApp, pairs, 1005));
	}

	/**
	 * Sends the current page and size with type 1; commentTypeId carries the article's newsId.
	 */
	public void findCommentList() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("page", page + ""));
		pairs.add(new BasicNameValuePair("size", size + ""));
		pairs.add(new BasicNameValuePair("type", "1"));
		if (detailInfo != null)
			pairs.add(new BasicNameValuePair("commentTypeId", detailInfo.newsId));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findCommentList, pairs, 1001));
	}

	public void addNewsCommentMsg(String commentContent, String toUserId,
			String toUserType) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (detailInfo != null)
			pairs.add(new BasicNameValuePair("commentTypeId", detailInfo.newsId));
		// A signed-out user only gets a toast, and nothing is sent.
		if (mUserInfo == null) {
			showToast("你还没登陆哦~");
		} else {
			pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
			pairs.add(new BasicNameValuePair("commentContent", commentContent));
			pairs.add(new BasicNameValuePair("type", "1"));
			// toUserId and toUserType are added together, and only for a reply.
			if (!TextUtils.isEmpty(toUserId)) {
				pairs.add(new BasicNameValuePair("toUserId", toUserId));
				pairs.add(new BasicNameValuePair("toUserType", toUserType));
			}
			ThreadPoolUtils.execute(new JsonRunnable(handler,
					HttpConstant.addNewsCommentMsg, pairs, 1003));
		}
	}

	public void findNewsPhotoList() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (detailInfo != null)
			pairs.add(new BasicNameValuePair("newsId", detailInfo.newsId));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findNewsPhotoList, pairs, 1002));
	}

	public void jsFunction(String content) {
		Log.e("jsFunction", content + "111");
	}

	/**
	 * Gson shapes for the responses: InfoFour holds the article under rows and the author under
	 * other, while InfoTwo and InfoThree wrap the comment and photo lists under rows.
	 */
	class InfoFour {
		ArticlaInfo rows;
		SuporInfo other;
	}

	class SuporInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String managerId;
		public String userLogo;
		public String userNickname;
		public String userIntroduct;
	}

	class ArticlaInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String newsContent;
	}

	class InfoTwo {
		List<SuporManCommentInfo> rows;
	}

	class InfoThree {
		List<ImgListInfo> rows;
	}

	/**
	 * jsFunction moves to the UI thread, then getImageBitmap starts a new thread for the download,
	 * because network I/O may not run on the main thread.
	 */
	private class JsInterface {
		private Context mContext;

		public JsInterface(Context context) {
			mContext = context;
		}

		@JavascriptInterface
		public void jsFunction(final String name) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Log.e("name", name);
						getImageBitmap(name);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * 加载图片
		 * 
		 * @param path
		 * @throws Exception
		 */
		public void getImageBitmap(final String path) throws Exception {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						URL url = new URL(path);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						// Waits up to 5000 ms to connect and decodes the body only on HTTP 200.
						conn.setConnectTimeout(5000);
						conn.setRequestMethod("GET");
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							InputStream inStream = conn.getInputStream();
							BitmapFactory.decodeStream(inStream);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
	}

	@Override
	public void onFoot() {
		// After a short page has been seen, the footer is told loading is final; otherwise the
		// next page is requested, e.g. page 1 moves to 2.
		if (isEnd) {
			molv.onLoadFinal();
		} else {
			page++;
			findCommentList();
		}
	}
}
