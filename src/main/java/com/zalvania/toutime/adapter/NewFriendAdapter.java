/*
 * Binds a list of friend requests to rows showing nickname, avatar, request message, and either
 * accept/reject buttons or a status label. getView recycles row views through a ViewHolder kept in
 * the view's tag and decides what to show from each item's status string. Clicks are not handled
 * here: they are forwarded, with the row position, to the NewFriendCallback set through
 * setNewFriendCallback, which must be set before any button is clicked.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.entity.NewFriend;
import com.zalvania.toutime.view.MyButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewFriendAdapter extends BaseAdapter {

	/**
	 * Stored as given, not copied; getCount and getView read it on every call.
	 */
	private List<NewFriend> mData;
	private Context context;

	public NewFriendAdapter(Context context, List<NewFriend> mData) {
		this.context = context;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its child views are looked up and cached in a ViewHolder; later binds fetch them
		// back with getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_newfriend, null);
			viewHolder.tv_usernickname = (TextView) convertView
					.findViewById(R.id.tv_usernickname);
			viewHolder.tv_apply_info = (TextView) convertView
					.findViewById(R.id.tv_apply_info);
			viewHolder.tv_status_msg = (TextView) convertView
					.findViewById(R.id.tv_status_msg);
			viewHolder.btnAccept = (MyButton) convertView
					.findViewById(R.id.btn_accept);
			viewHolder.btn_reject = (MyButton) convertView
					.findViewById(R.id.btn_reject);
			viewHolder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_usernickname.setText(mData.get(position).userNickname);
		ImageLoader.getInstance().displayImage(mData.get(position).userLogo,
				viewHolder.iv_logo);
		viewHolder.tv_apply_info.setText(mData.get(position).applyInfo);

		// Status "0" is a pending request: only then are both buttons shown. Any other value
		// removes them with GONE, so they take no space.
		if (mData.get(position).status.equals("0")) {
			viewHolder.btn_reject.setVisibility(View.VISIBLE);
			viewHolder.btnAccept.setVisibility(View.VISIBLE);
		} else {
			viewHolder.btn_reject.setVisibility(View.GONE);
			viewHolder.btnAccept.setVisibility(View.GONE);
		}

		// The label is the reverse of the buttons: hidden for "0"; otherwise "1" gets the accepted
		// text and any other value gets the rejected text.
		if (mData.get(position).status.equals("0")) {
			viewHolder.tv_status_msg.setVisibility(View.GONE);
		} else {
			viewHolder.tv_status_msg.setVisibility(View.VISIBLE);
			if (mData.get(position).status.equals("1")) {
				viewHolder.tv_status_msg.setText("已接受");
			} else {
				viewHolder.tv_status_msg.setText("已拒绝");
			}
		}
		// Listeners are set on every bind because a recycled button still carries the listener of
		// the row it showed before; the captured position ties each click to the current row.
		viewHolder.btnAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is checked again at click time, so a request that is already answered
				// never reaches the callback.
				if (mData.get(position).status.equals("0")) {
					// 处理接受按钮
					newFriendCallback.callback(position);
				}
			}
		});
		viewHolder.btn_reject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mData.get(position).status.equals("0")) {
					// 处理拒绝按钮
					newFriendCallback.callbackReject(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_usernickname;
		TextView tv_apply_info;
		TextView tv_status_msg;
		ImageView iv_logo;
		MyButton btnAccept, btn_reject;

	}

	NewFriendCallback newFriendCallback;

	public NewFriendCallback getNewFriendCallback() {
		return newFriendCallback;
	}

	public void setNewFriendCallback(NewFriendCallback newFriendCallback) {
		this.newFriendCallback = newFriendCallback;
	}

	/**
	 * Implemented by the owner of the list to act on accept (callback) or reject (callbackReject)
	 * for the given row position.
	 */
	public interface NewFriendCallback {
		public void callback(int position);
		public void callbackReject(int position);
	}

}
