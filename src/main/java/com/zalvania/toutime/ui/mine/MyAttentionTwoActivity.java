/*
 * Shows the user's followed shops and followed people in two cards, each holding a horizontal
 * list. `initData` sizes both cards and requests the shop list (type 2); when that reply arrives,
 * `handleMessage` fills `list1` and, if `list2` is still empty, requests the people list (type 1),
 * which fills `list2`. Each request's type doubles as its message code, and deletions use the type
 * plus 1000. Tapping a row's close icon builds a confirmation popup that dims the window.
 * Confirming sends the delete, and the reply reloads the matching list, closes the popup and shows
 * a toast. `popupWindow` is shared state: `showPopWindow` replaces it, and `closepopupwindowone`
 * dismisses it and clears it.
 */
package com.zalvania.toutime.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import old.project.activity.ProductShopListActivity;
import com.zalvania.toutime.ui.firstpage.SuporManDetailActivity;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.util.SizeUtil;
import com.zalvania.toutime.custom.view.HorizontalScrollListView;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.PorterShapeImageView;
import com.zalvania.toutime.view.RoundRectImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyAttentionTwoActivity extends BaseActivity {
	private ImageButton ibt_back;
	private TextView head_title;
	private HorizontalScrollListView hslv_one;
	private HorizontalScrollListView hslv_two;

	private MyAdapter adapter;
	private MyAdapterTwo adapterTwo;
	private MyAdapterThree adapterThree;
	private ImageView iv_center;

	/**
	 * `list1` backs the shop card, `list2` backs the people card and `list3` backs
	 * `MyAdapterThree`; the adapters hold these same list objects, so handlers change them in
	 * place.
	 */
	List<AttentionInfo> list1 = new ArrayList<AttentionInfo>();
	List<AttentionInfo> list2 = new ArrayList<AttentionInfo>();
	List<AttentionInfo> list3 = new ArrayList<AttentionInfo>();

	// 弹出框单独关注
	private PopupWindow popupWindow;
	private ImageView iv_close;
	private MyButton mbt_cancle;
	private MyButton mbt_sure;
	private TextView tv_tou_time;
	private CardView cv_one;
	private CardView cv_two;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_my_attention_two);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		cv_one = (CardView) findViewById(R.id.cv_one);
		cv_two = (CardView) findViewById(R.id.cv_two);
		hslv_one = (HorizontalScrollListView) findViewById(R.id.hslv_one);
		hslv_two = (HorizontalScrollListView) findViewById(R.id.hslv_two);
		iv_center = (ImageView) findViewById(R.id.iv_center);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.my_attention);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		ViewHeight();
		findMyAttention(2);
		adapter = new MyAdapter(list1);
		hslv_one.setAdapter(adapter);
		adapterTwo = new MyAdapterTwo(list2);
		hslv_two.setAdapter(adapterTwo);
	}

	/**
	 * Sets each card's height to 60% of the screen width minus 10dp, with the width matching the
	 * parent. For example, on a 1080px screen where `Dp2Px` gives 30px, the height is (1080 − 30)
	 * × 0.6 = 630.
	 */
	public void ViewHeight() {
		ViewGroup.LayoutParams lp1 = cv_one.getLayoutParams();
		lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp1.height = (int) ((ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(this, 10)) * 0.6);
		cv_one.setLayoutParams(lp1);

		ViewGroup.LayoutParams lp2 = cv_two.getLayoutParams();
		lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp2.height = (int) ((ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(this, 10)) * 0.6);
		cv_two.setLayoutParams(lp2);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		}
	}

	/**
	 * One record type serves both shops and people: shop rows use `shopLogo`/`shopId`/`shopName`,
	 * and people rows use `userLogo`/`userNickname`/`userIntroduct`/`managerId`. It is
	 * `Serializable` so that a whole record can be passed as an intent extra.
	 */
	public class AttentionInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		public String shopLogo;
		public String shopId;
		public String shopName;
		public String userId;
		public String managerId;
		public String userLogo;
		public String userNickname;
		public String userSignature;
		public String userIntroduct;

		public AttentionInfo(String shopName) {
			super();
			this.shopName = shopName;
		}

	}

	/**
	 * Shop row adapter for `hslv_one`: each row shows the logo and name, opens the shop list on
	 * tap, and asks for confirmation before unfollowing when the close icon is tapped.
	 */
	class MyAdapter extends BaseAdapter {
		List<AttentionInfo> attentionInfos;

		public MyAdapter(List<AttentionInfo> attentionInfos) {
			super();
			this.attentionInfos = attentionInfos;
		}

		@Override
		public int getCount() {
			return attentionInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return attentionInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final int location = position;
			if (convertView == null) {
				convertView = LayoutInflater.from(MyAttentionTwoActivity.this).inflate(R.layout.item_my_attention_list,
						null);
				holder = new ViewHolder();
				holder.shapeImageView = (RoundRectImageView) convertView.findViewById(R.id.iv_image);
				holder.iv_image_close = (ImageView) convertView.findViewById(R.id.iv_image_close);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_one);
				holder.rl_head = (RelativeLayout) convertView.findViewById(R.id.rl_head);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyApplication.iLoader.displayImage(attentionInfos.get(position).shopLogo, holder.shapeImageView);
			// Listeners are set on every `getView` call, not only at inflation, so a recycled view
			// always acts on the row it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyAttentionTwoActivity.this, ProductShopListActivity.class);
					intent.putExtra("shopId", attentionInfos.get(position).shopId);
					intent.putExtra("shopName", attentionInfos.get(position).shopName);
					startActivity(intent);
				}
			});

			holder.iv_image_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type 2 marks a shop, and the shop id is the key to delete. The delete reply
					// therefore arrives as code 1002.
					showPopWindow(attentionInfos.get(location).shopName, 2, attentionInfos.get(location).shopId,
							location);
					// `showPopWindow` only builds the popup, so it has to be shown here; it is
					// centered on the window via `cv_one`.
					popupWindow.showAtLocation(cv_one, Gravity.CENTER, 0, 0);
				}
			});

			holder.textView.setText(attentionInfos.get(position).shopName);

			return convertView;
		}

		class ViewHolder {
			RoundRectImageView shapeImageView;
			TextView textView;
			ImageView iv_image_close;
			RelativeLayout rl_head;
		}
	}

	/**
	 * People row adapter for `hslv_two`: each row shows avatar, introduction and nickname, opens
	 * the detail screen with the whole record on tap, and offers unfollow through the close icon.
	 */
	class MyAdapterTwo extends BaseAdapter {
		List<AttentionInfo> attentionInfos;

		public MyAdapterTwo(List<AttentionInfo> attentionInfos) {
			super();
			this.attentionInfos = attentionInfos;
		}

		@Override
		public int getCount() {
			return attentionInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return attentionInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final int location = position;
			if (convertView == null) {
				convertView = LayoutInflater.from(MyAttentionTwoActivity.this).inflate(
						R.layout.item_my_attention_list_two, null);
				holder = new ViewHolder();
				holder.shapeImageView = (RoundRectImageView) convertView.findViewById(R.id.iv_image);
				holder.iv_image_close = (ImageView) convertView.findViewById(R.id.iv_image_close);
				holder.textView1 = (TextView) convertView.findViewById(R.id.tv_one);
				holder.textView2 = (TextView) convertView.findViewById(R.id.tv_two);
				holder.rl_head = (RelativeLayout) convertView.findViewById(R.id.rl_head);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MyApplication.iLoader.displayImage(attentionInfos.get(position).userLogo, holder.shapeImageView);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyAttentionTwoActivity.this, SuporManDetailActivity.class);
					// Passes the whole record as a serialized extra under "attention", not
					// separate fields.
					intent.putExtra("attention", attentionInfos.get(position));
					startActivity(intent);
				}
			});

			holder.iv_image_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Type 1 marks a person, and `managerId` (not `userId`) is the key to delete.
					// The reply arrives as code 1001.
					showPopWindow(attentionInfos.get(location).userNickname, 1, attentionInfos.get(location).managerId,
							location);
					popupWindow.showAtLocation(cv_one, Gravity.CENTER, 0, 0);

				}
			});

			holder.textView1.setText(attentionInfos.get(position).userIntroduct);
			holder.textView2.setText(attentionInfos.get(position).userNickname);

			return convertView;
		}

		class ViewHolder {
			RoundRectImageView shapeImageView;
			TextView textView1, textView2;
			ImageView iv_image_close;
			RelativeLayout rl_head;
		}
	}

	/**
	 * Grid-style adapter that sizes each image as a square one quarter of the screen width minus
	 * 45dp. For example, with 1080px and 45dp = 135px, the side is (1080 − 135) / 4 = 236 after
	 * integer division.
	 */
	class MyAdapterThree extends BaseAdapter {
		List<AttentionInfo> attentionInfos;

		public MyAdapterThree(List<AttentionInfo> attentionInfos) {
			super();
			this.attentionInfos = attentionInfos;
		}

		@Override
		public int getCount() {
			return attentionInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return attentionInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(MyAttentionTwoActivity.this).inflate(R.layout.item_my_attention_list,
						null);
				holder = new ViewHolder();
				holder.shapeImageView = (PorterShapeImageView) convertView.findViewById(R.id.iv_image);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_one);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ViewGroup.LayoutParams lp1 = holder.shapeImageView.getLayoutParams();
			lp1.width = (ScreenUtils.getScreenWidth(MyAttentionTwoActivity.this) - SizeUtil.Dp2Px(MyAttentionTwoActivity.this,
					45)) / 4;
			lp1.height = (ScreenUtils.getScreenWidth(MyAttentionTwoActivity.this) - SizeUtil.Dp2Px(
					MyAttentionTwoActivity.this, 45)) / 4;
			holder.shapeImageView.setLayoutParams(lp1);
			MyApplication.iLoader.displayImage(attentionInfos.get(position).userLogo, holder.shapeImageView);
			holder.textView.setText(attentionInfos.get(position).userNickname);

			return convertView;
		}

		class ViewHolder {
			PorterShapeImageView shapeImageView;
			TextView textView;
		}
	}

	/**
	 * `time` is only the display name put in the prompt. The popup is as wide as the screen minus
	 * 150px, and its height is 0.59 of that width: on a 1080px screen, 930 × 0.59 gives 548.
	 * Showing the popup is left to the caller.
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showPopWindow(String time, final int type, final String Id, int position) {

		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_cancle_attention, null);
		// 2给pop赋值
		popupWindow = new PopupWindow(inflate);
		// 3指定pop的大小
		popupWindow.setHeight((int) ((ScreenUtils.getScreenWidth(MyAttentionTwoActivity.this) - 150) * 0.59));
		popupWindow.setWidth(ScreenUtils.getScreenWidth(MyAttentionTwoActivity.this) - 150);
		// Restores full window opacity whenever the popup is dismissed, including by an outside
		// touch or back, which `closepopupwindowone` does not cover.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		// 4设置点击外部可以取消pop
		popupWindow.setOutsideTouchable(true);
		// 5设置可以获取焦点
		popupWindow.setFocusable(true);
		// 6设置可以触摸可以移动
		popupWindow.setTouchable(true);

		// ============popupwindow中activity变暗===========================
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the activity to half opacity while the popup is up; the dismiss listener and
		// `closepopupwindowone` undo it.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		// ============控件初始化==================
		tv_tou_time = (TextView) inflate.findViewById(R.id.tv_pop);
		mbt_sure = (MyButton) inflate.findViewById(R.id.mbt_sure);
		mbt_cancle = (MyButton) inflate.findViewById(R.id.mbt_cancle);

		tv_tou_time.setText("确定要取消 " + time + " 的关注么");
		iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindowone();
			}
		});

		mbt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindowone();
			}
		});

		mbt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming only starts the request; the popup stays open until the 1001/1002
				// reply calls `closepopupwindowone`.
				delCollectionInfo(type, Id);

			}
		});
	}

	protected void closepopupwindowone() {
		// Guarding on null and `isShowing` makes repeated calls harmless; clearing the field makes
		// the next call a no-op until a new popup is built.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			// =============getWindow()获得整个Activity界面========================
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * 我收藏列表
	 */
	private void findMyAttention(int type) {
		// The type is both the request parameter and the reply code: 1 lands in case 1 (people,
		// `list2`), 2 in case 2 (shops, `list1`) and 3 in case 3 (`list3`).
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		pairs.add(new BasicNameValuePair("type", type + ""));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.myCollectionList, pairs, type));
	}

	/**
	 * 删除收藏
	 * 
	 * @param type
	 *            1为管家 2为店铺
	 */
	private void delCollectionInfo(int type, String collectionTypeId) {
		// The reply code is the type plus 1000, so people deletions return as 1001 and shop
		// deletions as 1002.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		pairs.add(new BasicNameValuePair("type", type + ""));
		pairs.add(new BasicNameValuePair("collectionTypeId", collectionTypeId));

		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.delCollectionInfo, pairs, type + 1000));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// A person was unfollowed, so the people list is reloaded; closing the popup also restores
		// the window's opacity.
		case 1001:
			findMyAttention(1);
			closepopupwindowone();
			showToast("取消成功");
			break;
		case 1002:
			findMyAttention(2);
			closepopupwindowone();
			showToast("取消成功");
			break;
		case 1:
			Info info1 = gson.fromJson(msg.obj.toString(), Info.class);

			// A reply with no `rows` leaves the old list in place, and the card's visibility
			// follows whatever the list then holds.
			if (info1.rows != null) {
				list2.clear();
				list2.addAll(info1.rows);
			}

			if (list2.size() == 0) {
				cv_two.setVisibility(View.GONE);
			} else {
				cv_two.setVisibility(View.VISIBLE);
			}
			adapterTwo.notifyDataSetChanged();
			break;
		case 2:
			Info info2 = gson.fromJson(msg.obj.toString(), Info.class);
			if (info2.rows != null) {
				list1.clear();
				list1.addAll(info2.rows);
				// People are fetched only while `list2` is empty. The first shop load therefore
				// chains into the people load, but reloading shops after a delete does not refetch
				// people already shown.
				if (list2.size() == 0) {
					findMyAttention(1);
				}
			}

			if (list1.size() == 0) {
				cv_one.setVisibility(View.GONE);
			} else {
				cv_one.setVisibility(View.VISIBLE);
				// `iv_center` is shown only when there are four or more shops; with one to three
				// it is hidden.
				if (list1.size() < 4) {
					iv_center.setVisibility(View.GONE);
				} else {
					iv_center.setVisibility(View.VISIBLE);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case 3:
			Info info3 = gson.fromJson(msg.obj.toString(), Info.class);
			// These rows are appended rather than replacing the list, unlike cases 1 and 2.
			if (info3.rows != null) {
				list3.addAll(info3.rows);
			}
			adapterThree.notifyDataSetChanged();
			break;

		}
		return super.handleMessage(msg);
	}

	/**
	 * Reply shape for all three list requests: only the `rows` array is read.
	 */
	class Info {
		List<AttentionInfo> rows;
	}

}
