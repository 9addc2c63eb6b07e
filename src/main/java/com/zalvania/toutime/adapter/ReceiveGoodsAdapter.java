/*
 * Lists saved delivery addresses as rows with name, address plus area, phone and a salutation. A
 * row flagged UnClick gets a dark grey background, and tapping it shows a toast instead of
 * reporting the position through callBack. A delete tap hands receiveId and position to
 * callDelBack, leaving the list unchanged here, and an edit tap opens AddReceiveActivity with the
 * item as an extra. upUserReceiveInfo posts the user and receiveId on a pool thread, and the
 * Handler redraws the list when code 1002 returns.
 */
package com.zalvania.toutime.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.utils.ToastUtils;
import com.zalvania.toutime.entity.ReceiveGoodsInfo;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.ui.mine.AddReceiveActivity;
import com.zalvania.toutime.util.LocalSaveUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReceiveGoodsAdapter extends BaseAdapter  {

	List<ReceiveGoodsInfo> list ;
	Activity activity ;
	Gson gson = new Gson();
	/**
	 * The Handler uses the Looper of the thread that builds the adapter. Code 1002 matches the one
	 * upUserReceiveInfo passes to JsonRunnable; the reply only triggers a redraw and leaves the
	 * list unchanged.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1002:
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	public ReceiveGoodsAdapter(List<ReceiveGoodsInfo> list,Activity activity){
		this.activity = activity;
		this.list = list;
	}
	@Override
	public int getCount() {
		return  list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_receive, null);
			holder = new ViewHolder();
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
			holder.tv_location = (TextView) convertView
					.findViewById(R.id.tv_location);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.tv_default = (TextView) convertView
					.findViewById(R.id.tv_default);
			holder.tv_sex = (TextView) convertView
					.findViewById(R.id.tv_sex);
			holder.cv_address = (CardView)convertView.findViewById(R.id.cv_address); 
			holder.rl_address = (RelativeLayout)convertView.findViewById(R.id.rl_address); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a colour because recycled rows keep the previous item's background.
		if(!list.get(position).UnClick){
			holder.rl_address.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}else{
			holder.rl_address.setBackgroundColor(activity.getResources().getColor(R.color.dark_grey));

		}
		holder.tv_name.setText(list.get(position).receiveMan);
		// Address and area are joined directly, with no separator between them.
		holder.tv_location.setText(list.get(position).receiveAddress+list.get(position).receiveArea);
		holder.tv_phone.setText(list.get(position).receivePhone);
		// "1" shows 先生 and any other non-null value shows 女士. A null value clears the text.
		if(list.get(position).receivePeopleSex!=null){
			if(list.get(position).receivePeopleSex.equals("1")){
				holder.tv_sex.setText("先生");
			}else{
				holder.tv_sex.setText("女士");
			}
		}else{
			holder.tv_sex.setText("");
		}
		final  int location = position;
		// UnClick is read again at tap time from the list; setCallBack must have been called
		// before an allowed row is tapped.
		holder.cv_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!list.get(location).UnClick){
					back.choose(location);
				}else{
					ToastUtils.showToast(activity, "改地址不在范围内，请您重新选择");
				}
				
			}
		});
		
		// The default label is hidden for every row.
		holder.tv_default.setVisibility(View.GONE);
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setCallDelBack must have been called first; removing the item from the list is
				// left to the callback's owner.
				mDelBack.choose(list.get(location).receiveId,location);
			}
		});
		holder.tv_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent  intent = new Intent(activity,AddReceiveActivity.class);
				// Passing the item as an Intent extra requires ReceiveGoodsInfo to be Serializable
				// or Parcelable.
				intent.putExtra("receive", list.get(location));
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
	class ViewHolder {
		TextView tv_name, tv_phone, tv_sex, tv_location;
		TextView tv_delete, tv_edit, tv_default;
		CardView cv_address;
		RelativeLayout rl_address;
	}
	/**
	 * The bounds are set to the drawable's minimum size because some drawing paths, such as
	 * TextView.setCompoundDrawables, use the bounds as given and draw nothing without them.
	 */
	protected Drawable getMyDrawable(int id) {
		Drawable mDrawable = activity.getResources().getDrawable(
				id);
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
				mDrawable.getMinimumHeight()); // 调整大小
		return mDrawable;
	}
	/**
	 * Sends nothing when no user is stored, only a toast.
	 */
	public void upUserReceiveInfo(String receiveId) {
		LocalSaveUtils localSaveUtils = new LocalSaveUtils(activity);
		UserInfo userInfo = localSaveUtils.getUserInfo(gson);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (userInfo != null) {
			pairs.add(new BasicNameValuePair("userId", userInfo.userId));
			pairs.add(new BasicNameValuePair("receiveId", receiveId));
			ThreadPoolUtils.execute(new JsonRunnable(handler,
					HttpConstant.upUserReceiveInfo, pairs, 1002));
		} else {
			ToastUtils.showToast(activity, "你还没有登录哦~");
		}
	}
	private callBack back;
	private callDelBack  mDelBack;
	public void setCallBack(callBack back){
		this.back = back;
	}
	public interface callBack{
		void choose(int location);
	}
	public void setCallDelBack(callDelBack back){
		this.mDelBack = back;
	}
	public interface callDelBack{
		void choose(String receiveId,int location);
	}
}
