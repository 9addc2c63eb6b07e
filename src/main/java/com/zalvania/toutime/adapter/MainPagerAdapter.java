/*
 * Binds shop summaries to rows of item_first_cafeshop and opens ProductShopListActivity with a
 * shop's name and id when its row is tapped. Each bind inflates a row or reuses a recycled one,
 * keeps the row's child views in a ViewHolder tag, and resets every color, icon and visibility
 * from the shop's data, so a recycled row never keeps the previous shop's look. The nested
 * MyAdapter is a separate two-type list whose first row expands the list by appending a second
 * list, or collapses it back to two entries.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.MainShopListInfo;
import com.zalvania.toutime.entity.ShopActivityInfo;
import old.project.activity.ProductShopListActivity;
import com.zalvania.toutime.view.MyOwnScrollView;
import com.zalvania.toutime.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends BaseAdapter {

	Context activity;
	List<MainShopListInfo> list;
	List<ShopActivityInfo> shoplist = new ArrayList<ShopActivityInfo>();
	/**
	 * Picks the row background in getView: 2 gives white, and any other value gives
	 * activity_background.
	 */
	int type;

	public MainPagerAdapter(Context activity, List<MainShopListInfo> list, int type) {
		super();
		this.activity = activity;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int location, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_first_cafeshop, null);
			mViewHolder = new ViewHolder();
			mViewHolder.img_cafeShop_logo = (RoundImageView) convertView
					.findViewById(R.id.img_cafeShop_logo);
			mViewHolder.img_isVerification = (ImageView) convertView
					.findViewById(R.id.img_isVerification);
			mViewHolder.iv_milk = (ImageView) convertView.findViewById(R.id.iv_milk);
			mViewHolder.iv_act = (ImageView) convertView.findViewById(R.id.iv_act);
			mViewHolder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			mViewHolder.tv_commentAverage = (TextView) convertView.findViewById(R.id.tv_commentAverage);
			mViewHolder.tv_totalSales = (TextView) convertView.findViewById(R.id.tv_totalSales);
			mViewHolder.tv_serviceTime = (TextView) convertView.findViewById(R.id.tv_serviceTime);
			mViewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			mViewHolder.tv_typeMilk = (TextView) convertView.findViewById(R.id.tv_typeMilk);
			mViewHolder.tv_shipment = (TextView) convertView.findViewById(R.id.tv_shipment);
			mViewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			mViewHolder.mslv = (MyOwnScrollView) convertView.findViewById(R.id.mslv);
			mViewHolder.tv_preferentialContent = (TextView) convertView.findViewById(R.id.tv_preferentialContent);
			mViewHolder.rat_commentAverage = (RatingBar) convertView.findViewById(R.id.rat_commentAverage);
			mViewHolder.rat_commentAveragetwo = (RatingBar) convertView.findViewById(R.id.rat_commentAveragetwo);
			mViewHolder.tv_fromtPrice = (TextView) convertView.findViewById(R.id.tv_fromtPrice);
			mViewHolder.ll_first = (LinearLayout) convertView.findViewById(R.id.ll_first);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		if (type == 2) {
			mViewHolder.ll_first.setBackgroundColor(activity.getResources().getColor(
					R.color.white));
		} else {
			mViewHolder.ll_first.setBackgroundColor(activity.getResources().getColor(
					R.color.activity_background));
		}
		// switchStatus must be non-null. "1" loads the logo from its URL, shows the first rating
		// bar and uses colored text, while any other value uses the local greyed logo, icons and
		// text and shows the second bar; both branches set the same properties.
		if (list.get(location).switchStatus.equals("1")) {
			MyApplication.iLoader.displayImage(list.get(location).shopLogo,
					mViewHolder.img_cafeShop_logo);
			// INVISIBLE rather than GONE keeps the hidden bar's space, so both states lay out
			// alike.
			mViewHolder.rat_commentAverage.setVisibility(View.VISIBLE);
			mViewHolder.rat_commentAveragetwo.setVisibility(View.INVISIBLE);
			// commentAverage must parse as a float, or Float.valueOf throws NumberFormatException.
			mViewHolder.rat_commentAverage.setRating(Float
					.valueOf(list.get(location).commentAverage));
			mViewHolder.img_isVerification.setImageResource(R.drawable.bg_img_isverification);
			mViewHolder.iv_milk.setImageResource(R.drawable.img_niunai);
			mViewHolder.tv_typeMilk.setTextColor(activity.getResources().getColor(R.color.black));
			mViewHolder.tv_serviceTime.setTextColor(activity.getResources().getColor(
					R.color.distance_color));
			mViewHolder.tv_distance.setTextColor(activity.getResources().getColor(
					R.color.distance_color));
			mViewHolder.tv_commentAverage.setTextColor(activity.getResources().getColor(
					R.color.first_page_text_size));
			mViewHolder.tv_shop_name.setTextColor(activity.getResources().getColor(R.color.black));
		} else {
			mViewHolder.img_cafeShop_logo.setImageResource(R.drawable.img_black_shoplogo);
			mViewHolder.rat_commentAveragetwo.setVisibility(View.VISIBLE);
			mViewHolder.rat_commentAverage.setVisibility(View.INVISIBLE);
			mViewHolder.rat_commentAveragetwo.setRating(Float
					.valueOf(list.get(location).commentAverage));
			mViewHolder.img_isVerification.setImageResource(R.drawable.img_black_identification);
			mViewHolder.iv_milk.setImageResource(R.drawable.img_black_milk);
			mViewHolder.tv_typeMilk.setTextColor(activity.getResources().getColor(R.color.gray));
			mViewHolder.tv_serviceTime.setTextColor(activity.getResources().getColor(R.color.gray));
			mViewHolder.tv_distance.setTextColor(activity.getResources().getColor(R.color.gray));
			mViewHolder.tv_commentAverage.setTextColor(activity.getResources().getColor(R.color.gray));
			mViewHolder.tv_shop_name.setTextColor(activity.getResources().getColor(R.color.gray));
		}
		if(list.get(location).shopName != null) {
			mViewHolder.tv_shop_name.setText(list.get(location).shopName);
		}
		mViewHolder.tv_typeMilk.setText((list.get(location).milkName));
		// 活动图标
		if (list.get(location).actImgList.size() > 0) {
			// Only the first activity image is shown; an empty actImgList hides the icon with
			// GONE, so it takes no space.
			mViewHolder.iv_act.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(list.get(location).actImgList.get(0), mViewHolder.iv_act);
		} else {
			mViewHolder.iv_act.setVisibility(View.GONE);
		}
		// 本公司的评分
		if (!list.get(location).commentAverage.equals("-1")) {
			// "-1" means no score and empties the label; otherwise the score gets one decimal and
			// the suffix "分", so "4.67" shows as "4.7分" and "5" as "5.0分".
			mViewHolder.tv_commentAverage.setText(new DecimalFormat("0.0").format(Float.valueOf(list.get(location).commentAverage))+"分");
		} else {
			mViewHolder.tv_commentAverage.setText("");
		}
		// ==距离
		if (!list.get(location).distance.equals("-1")) {
			// The distance is written into tv_serviceTime with two trailing spaces; "-1" clears
			// it.
			mViewHolder.tv_serviceTime.setText(list.get(location).distance + "  ");
		} else {
			mViewHolder.tv_serviceTime.setText("");
		}
		// Every "/自取" is removed first. None of the replaceAll patterns in these steps holds a
		// regex metacharacter, so each one matches literally.
		String sendMsg = list.get(location).sendMsg.replaceAll("/自取", "");
		// When "超出配送范围" is already present, "/隔江" is just removed.
		if (sendMsg.contains("隔江")&&sendMsg.contains("超出配送范围")) {
			sendMsg  = sendMsg.replaceAll("/隔江", "");
		}
		// When "可配送" is present, "/隔江" is removed and "可配送" becomes "超出配送范围": "2km/隔江/可配送" turns
		// into "2km/可配送" and then "2km/超出配送范围".
		if (sendMsg.contains("隔江")&&sendMsg.contains("可配送")) {
			sendMsg  = sendMsg.replaceAll("/隔江", "").replaceAll("可配送","超出配送范围");
		}
		// Runs last, so it only sees a "隔江" the earlier steps left, with or without a leading "/",
		// and turns it into "超出可配送范围".
		if (sendMsg.contains("隔江")) {
			sendMsg = sendMsg.replaceAll("隔江","超出可配送范围");
		}
		mViewHolder.tv_distance.setText(sendMsg);

		// 跳转事件
		mViewHolder.ll_first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// location is the final parameter captured at bind time, and the listener is
				// replaced on every bind, so a recycled row opens the shop it shows now.
				// Concatenating onto "" sends shopId as a String extra.
				Intent intent = new Intent(activity, ProductShopListActivity.class);
				intent.putExtra("shopName", list.get(location).shopName);
				intent.putExtra("shopId", ""+list.get(location).shopId);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Child views of one row, looked up once when the row is inflated and kept in its tag.
	 */
	class ViewHolder {
		RoundImageView img_cafeShop_logo;
		ImageView img_isVerification, iv_milk, iv_act;
		TextView tv_shop_name, tv_totalSales, tv_typeMilk, tv_address, tv_preferentialContent,
				tv_shipment, tv_serviceTime, tv_commentAverage, tv_distance,tv_fromtPrice;
		MyOwnScrollView mslv;
		RatingBar rat_commentAverage,rat_commentAveragetwo;
		LinearLayout ll_first;
	}

	/**
	 * List adapter over shoplist whose row 0 carries a toggle: expanding appends every entry of
	 * other, and collapsing trims the list back to its first two entries. The flag of element 1
	 * holds the state, with true meaning collapsed.
	 */
	class MyAdapter extends BaseAdapter {

		int location;
		/**
		 * Holds the holder of the most recently bound row 0, so the toggle listener can turn its
		 * arrow; until then its fields are null.
		 */
		ViewHolder2 holder3 = new ViewHolder2();
		Context activity;
		List<ShopActivityInfo> shoplist = new ArrayList<ShopActivityInfo>();
		List<ShopActivityInfo> other = new ArrayList<ShopActivityInfo>();

		public MyAdapter(List<ShopActivityInfo> shoplist, Context activity, List<ShopActivityInfo> other) {
			this.shoplist = shoplist;
			this.activity = activity;
			this.other = other;
		}

		@Override
		public int getCount() {
			return shoplist.size();
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public int getViewTypeCount() {
			// With two types, the ListView hands getView only recycled views of the same type, so
			// each tag cast below matches the row's layout.
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return shoplist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder1 holder1 = null;
			ViewHolder2 holder2 = null;
			if (convertView == null) {
				switch (getItemViewType(position)) {
				case 0:
					convertView = LayoutInflater.from(activity).inflate(R.layout.item_activity,null);
					holder1 = new ViewHolder1();
					holder1.iv_activityName = (ImageView) convertView.findViewById(R.id.iv_activityName);
					holder1.tv_activityName = (TextView) convertView.findViewById(R.id.tv_activityName);
					convertView.setTag(holder1);
					break;
				case 1:
					convertView = LayoutInflater.from(activity).inflate(R.layout.item_activity_two, null);
					holder2 = new ViewHolder2();
					holder2.iv_activityName = (ImageView) convertView.findViewById(R.id.iv_activityName);
					holder2.tv_activityName = (TextView) convertView.findViewById(R.id.tv_activityName);
					holder2.iv_num = (ImageView) convertView.findViewById(R.id.iv_num);
					holder2.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
					holder2.rl_num = (RelativeLayout) convertView.findViewById(R.id.rl_num);
					convertView.setTag(holder2);
					break;
				default:
					break;
				}
			} else {
				switch (getItemViewType(position)) {
				case 0:
					holder1 = (ViewHolder1) convertView.getTag();
					break;
				case 1:
					holder2 = (ViewHolder2) convertView.getTag();
					break;
				default:
					break;
				}
			}
			location = position;
			switch (getItemViewType(position)) {
			case 0:
				holder1.tv_activityName.setText(shoplist.get(position).getActivityName());
				holder1.iv_activityName.setImageResource(shoplist.get(position).getImg());
				break;
			case 1:
        // The toggle area is hidden when other is empty, since expanding would add nothing.
        if (other.size() == 0) {
          holder2.rl_num.setVisibility(View.GONE);
        } else {
          holder2.rl_num.setVisibility(View.VISIBLE);
        }
				holder2.tv_activityName.setText(shoplist.get(position).getActivityName());
				holder2.iv_activityName.setImageResource(shoplist.get(position).getImg());
				holder3 = holder2;
				// shoplist needs at least two entries whenever row 0 is bound, because the state
				// lives in element 1. Each bind replays the arrow turn for the current state:
				// collapsed plays 180 to 360 degrees, and expanded plays 0 to 180.
				if (shoplist.get(1).isFlag()) {
					rotateToggleView(holder3.iv_num, false);
				} else {
					rotateToggleView(holder3.iv_num, true);
				}
				holder2.rl_num.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (shoplist.get(1).isFlag()) {
							shoplist.addAll(other);
							rotateToggleView(holder3.iv_num, true);
							notifyDataSetChanged();
							shoplist.get(1).setFlag(false);
						} else {
							// Removes everything past index 1. Stepping i back after each removal
							// keeps it at 2, so a five-entry list shrinks until two entries
							// remain.
							for (int i = 0; i < shoplist.size(); i++) {
								if (i > 1) {
									shoplist.remove(i);
									i--;
								}
							}
							rotateToggleView(holder3.iv_num, false);
							shoplist.get(1).setFlag(true);
							notifyDataSetChanged();
						}
					}
				});
				break;
			default:
				break;
			}
			return convertView;
		}

		/**
		 * Turns the view about its centre over 300 ms. fillAfter keeps the end angle once the
		 * animation finishes, so the arrow stays turned.
		 */
		private void rotateToggleView(View view, boolean isExpand) {
			float fromDegress, toDegress;
			if (isExpand) {
				fromDegress = 0;
				toDegress = 180;
			} else {
				fromDegress = 180;
				toDegress = 360;
			}
			RotateAnimation ra = new RotateAnimation(fromDegress, toDegress, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(300);
			ra.setFillAfter(true);
			view.startAnimation(ra);
		}

		class ViewHolder1 {
			TextView tv_activityName;
			ImageView iv_activityName;
		}

		class ViewHolder2 {
			TextView tv_activityName, tv_num;
			ImageView iv_activityName, iv_num;
			RelativeLayout rl_num;
		}

	}

}
