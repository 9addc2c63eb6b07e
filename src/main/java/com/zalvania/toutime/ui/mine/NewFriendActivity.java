/*
 * Lists incoming friend requests in pages of 10, lets the user accept or reject each one, and
 * opens a friend search for a typed keyword. findUserMsgList sends mPage and mSize, and its reply
 * (code 1) replaces the list on page 1 or appends to it on later pages. onFoot moves to the next
 * page until a short page sets isEnd, and onRefresh restarts from page 1. acceptFriend stores the
 * row and status in fields so that the reply (code 2) can update that row.
 */
package com.zalvania.toutime.ui.mine;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.NewFriendAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.friend.search_friend.SearchFriendActivity;
import com.zalvania.toutime.entity.NewFriend;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.view.MyPureLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新的朋友
 */
public class NewFriendActivity extends BaseActivity implements
		MyPureLoadingView.OnRefreshListener, MyPureLoadingView.OnFootClickListener {

	private MyPureLoadingView lv_msg;
	private NewFriendAdapter mAdapter;
	private View header;
	private TextView head_title;
	private ImageButton ibt_back;
	private EditText tv_keyword;
	private Button btnSearch;

	private List<NewFriend> mData = new ArrayList<NewFriend>();
	private int mPage = 1;
	private int mSize = 10;
	/**
	 * Set once a page returns fewer than mSize rows; while true, onFoot sends nothing.
	 */
	private boolean isEnd = false;
	/**
	 * Each acceptFriend call overwrites positionUpdate and statusUpdate, and case 2 applies
	 * whatever values they hold when a reply arrives.
	 */
	private int positionUpdate = 0;
	private String statusUpdate = "1";

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_newfriend);
		lv_msg = (MyPureLoadingView) findViewById(R.id.lv_msg);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		header = findViewById(R.id.header);
		tv_keyword = (EditText) findViewById(R.id.tv_keyword);
		btnSearch = (Button) findViewById(R.id.btnSearch);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.white));
		head_title.setText(R.string.new_friend);
		header.setBackgroundColor(getResources().getColor(
				R.color.first_page_text_size));
		ibt_back.setImageResource(R.drawable.img_return_left);
		ibt_back.setVisibility(View.VISIBLE);
		mAdapter = new NewFriendAdapter(getApplicationContext(), mData);
		mAdapter.setNewFriendCallback(new NewFriendAdapter.NewFriendCallback() {
			@Override
			public void callback(int position) {
				// Status "1" accepts the request and "2" rejects it; both go to the same endpoint.
				acceptFriend(position, "1");
			}

			@Override
			public void callbackReject(int position) {
				acceptFriend(position, "2");
			}
		});
		lv_msg.setAdapter(mAdapter);
		findUserMsgList();
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		lv_msg.setOnFootClickListener(this);
		lv_msg.setonRefreshListener(this);
		lv_msg.setLoadByScroll(true);
		btnSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.btnSearch:
			// A blank or whitespace-only keyword does nothing; otherwise the trimmed text is
			// passed as "keyWord".
			if (tv_keyword.getText().toString().trim().length() > 0) {
				Intent in = new Intent(this, SearchFriendActivity.class);
				in.putExtra("keyWord", tv_keyword.getText().toString().trim());
				startActivity(in);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 新的朋友列表
	 */
	private void findUserMsgList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// userId is left out of the request when mUserInfo is null.
		if (mUserInfo != null) {
			params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		}
		params.add(new BasicNameValuePair("page", mPage + ""));
		params.add(new BasicNameValuePair("size", mSize + ""));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findNewFriendList, params, 1));
	}

	/**
	 * 接受或拒绝好友申请
	 */
	protected void acceptFriend(int position, String status) {
		this.statusUpdate = status;// 接受或拒绝
		this.positionUpdate = position;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (mUserInfo != null) {
			params.add(new BasicNameValuePair("loginUserId", mUserInfo.userId));
		}
		params.add(new BasicNameValuePair("friendsUserId",
				mData.get(position).userId));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("friendsId",
				mData.get(position).friendsId));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.acceptUserFriend, params, 2));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Info info = gson.fromJson(msg.obj.toString(), Info.class);
			// Page 1 means a first load or a refresh, so old rows are dropped; later pages append.
			if (mPage == 1) {
				mData.clear();
			}
			mData.addAll(info.rows);
			mAdapter.notifyDataSetChanged();
			// A short page, such as 7 rows out of 10, ends paging; an exactly full last page needs
			// one more request that comes back short.
			if (info.rows.size() < mSize) {
				isEnd = true;
				lv_msg.onLoadFinal();
			} else {
				isEnd = false;
				lv_msg.onLoadComplete();
			}
			break;
		case 2:
			// Updates the stored row in place instead of reloading the list.
			mData.get(positionUpdate).status = statusUpdate;
			mAdapter.notifyDataSetChanged();
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onFoot() {
		if (!isEnd) {
			// The page number is advanced before the request that uses it.
			mPage++;
			findUserMsgList();
		}
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		findUserMsgList();
	}

	class Info {
		List<NewFriend> rows;
	}

}
