/*
 * Two list adapters for comment screens. The outer BaseAdapter turns each SuporManCommentInfo into
 * one line of text that names the author and, when present, the user being replied to, and reports
 * nickname taps through MyCallBack. The nested RecyclerViewAdapter shows a fixed head row with
 * score averages, then a fixed filter row of three radio buttons, then one row per
 * BusinessEvaluationInfo. The score strings, review count and filter mode live in fields that
 * updata replaces together. Filter taps are reported through ChooseCallBack. The listeners call
 * both callback fields directly, so they are expected to be set before taps arrive.
 */
package com.zalvania.toutime.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvania.toutime.NoScrollGridTwoAdapter;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.image.big.ShowBigImageListActivity;
import com.zalvania.toutime.custom.view.NoScrollGridView;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.PermissionUtil;
import com.zalvania.toutime.utils.PicassoUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import old.project.entity.BusinessEvaluationInfo;
import old.project.entity.ImgListInfo;
import old.project.entity.SuporManCommentInfo;

public class SuporManCommentAdapter extends BaseAdapter {
	List<SuporManCommentInfo> list;

	Activity activity;

	/**
	 * Keeps the caller's list reference rather than a copy, so later edits to that list show up
	 * after a notifyDataSetChanged; the activity supplies the inflater and the colour resources.
	 */
	public SuporManCommentAdapter(List<SuporManCommentInfo> list,
			Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int location) {
		// The row position doubles as the id, so ids shift whenever entries are inserted or
		// removed.
		return location;
	}

	@Override
	public View getView(final int location, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and tagged with a new ViewHolder; a recycled convertView
		// already carries its holder in the tag, which saves the findViewById lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.old_item_supor_man_comment, null);
			holder = new ViewHolder();
			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// A new parser is built on every call. Each branch appends size-30 segments: the author
		// nickname in first_page_text_size colour with a click listener, then " : " plus the
		// content in black.
		PermissionUtil.TextParser parser = new PermissionUtil.TextParser();
		// An empty or null toUserNickname means a plain comment such as "Ann : hi". Otherwise the
		// reply form "Ann 回复 Bob : hi" is built, and tapping Bob reports Bob's id and type instead
		// of Ann's.
		if (TextUtils.isEmpty(list.get(location).toUserNickname)) {
			parser.append(list.get(location).userNickname, 30, activity
					.getResources().getColor(R.color.first_page_text_size),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The listener looks up list.get(location) at tap time, not at bind
							// time, so it reports whatever entry sits at that position when the
							// user taps.
							Back.CallBack(location, list.get(location).userId,
									list.get(location).userType,
									list.get(location).userNickname);

						}
					})
					.append(" : "+list.get(location).commentContent, 30,
							activity.getResources()
									.getColor(R.color.black));

		} else {
			parser.append(list.get(location).userNickname, 30, activity
					.getResources().getColor(R.color.first_page_text_size),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Back.CallBack(location, list.get(location).userId,
									list.get(location).userType,
									list.get(location).userNickname);

						}
					})
					.append(" 回复 ", 30,
							activity.getResources().getColor(R.color.black))
					.append(list.get(location).toUserNickname, 30, activity
							.getResources().getColor(R.color.first_page_text_size),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Back.CallBack(location,
											list.get(location).toUserId,
											list.get(location).toUserType,
											list.get(location).toUserNickname);

								}
							})
					.append(" : "+list.get(location).commentContent, 30,
							activity.getResources()
									.getColor(R.color.black));
		}

		parser.parse(holder.tv_comment);

		return convertView;
	}

	class ViewHolder {
		TextView tv_comment;

	}

	/**
	 * Receives nickname taps from getView and is set through SetCallBack.
	 */
	MyCallBack Back;

	public void SetCallBack(MyCallBack Back) {
		this.Back = Back;
	}

	public interface MyCallBack {

		/**
		 * location is the tapped row; the three strings describe the user whose nickname was
		 * tapped.
		 */
		public void CallBack(int location, String userId, String userType,
				String userNickname);

	}

	/**
	 * Row layout: position 0 is the head, position 1 is the filter row, and each position from 2
	 * up shows data entry position - 2.
	 */
	public static class RecyclerViewAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private static final int TYPE_HEAD = 0;
		private static final int TYPE_CHOOSE = 1;
		private static final int TYPE_ITEM = 2;
		private static final int TYPE_FOOTER = 3;
		/**
		 * Averages are kept as strings and parsed with Float.valueOf when the head is bound, so
		 * each must hold a number; Float.valueOf throws on null or non-numeric text.
		 */
		String kouWei, huanJing, Service, Score;
		/**
		 * number is the review count shown in the head; mType selects which filter button is drawn
		 * as selected.
		 */
		int number, mType;

		private Activity context;
		private List<BusinessEvaluationInfo> data;

		public RecyclerViewAdapter(Activity context,
				List<BusinessEvaluationInfo> data, String kouwei,
				String huanjing, String service, String Score, int number,
				int mtype) {
			this.context = context;
			this.data = data;

			this.kouWei = kouwei;
			this.huanJing = huanjing;
			this.Service = service;
			this.Score = Score;
			this.number = number;
			this.mType = mtype;
		}

		/**
		 * Replaces the list and every head and filter value at once, then refreshes all rows,
		 * because the head and filter rows read these fields too.
		 */
		public void updata(List<BusinessEvaluationInfo> data, String kouwei,
				String huanjing, String service, String Score, int number,
				int mtype) {
			this.data = data;
			this.kouWei = kouwei;
			this.huanJing = huanjing;
			this.Service = service;
			this.Score = Score;
			this.number = number;
			this.mType = mtype;

			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// Two fixed rows plus one per entry, so an empty list still yields the head and filter
			// rows; for example, 3 entries give 5 rows.
			return data.size() == 0 ? 2 : data.size() + 2;
		}

		@Override
		public int getItemViewType(int position) {

			// Only positions 0 and 1 are special; every later position is an item.
			if (position == 0) {
				return TYPE_HEAD;
			}
			if (position == 1) {
				return TYPE_CHOOSE;
			} else {
				return TYPE_ITEM;
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {

			View view;
			RecyclerView.ViewHolder viewHolder = null;
			// Each view type gets its own layout and holder class, and onBindViewHolder casts the
			// holder by that same type, so the two mappings must stay in step.
			if (viewType == TYPE_ITEM) {
				view = LayoutInflater.from(context).inflate(
						R.layout.old_item_evaluation_base, parent, false);
				viewHolder = new ItemViewHolder(view);
			} else if (viewType == TYPE_FOOTER) {
				view = LayoutInflater.from(context).inflate(
						R.layout.old_item_foot, parent, false);

				viewHolder = new FootViewHolder(view);
			} else if (viewType == TYPE_HEAD) {
				view = LayoutInflater.from(context).inflate(
						R.layout.old_item_shop_evaluation_head, parent, false);

				viewHolder = new HeadViewHolder(view);

			} else if (viewType == TYPE_CHOOSE) {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_evaluation_choose, parent, false);

				viewHolder = new ChooseViewHolder(view);

			}

			return viewHolder;

		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				final int position) {

			// Every value here goes through DecimalFormat("0.0"), which shows one decimal: "4"
			// becomes "4.0" and "4.56" becomes "4.6". The same strings also set the three rating
			// bars.
			if (getItemViewType(position) == TYPE_HEAD) {
				// A count of 0 hides the label. Otherwise the label is made visible again and
				// shows the count before "人评价", for example "12人评价".
				if (number == 0) {
					((HeadViewHolder) holder).tv_num_evaluation
							.setVisibility(View.GONE);
				} else {
					((HeadViewHolder) holder).tv_num_evaluation
							.setVisibility(View.VISIBLE);

					((HeadViewHolder) holder).tv_num_evaluation.setText(number
							+ "人评价");
				}
				((HeadViewHolder) holder).tv_get_money
						.setText(new DecimalFormat("0.0").format(Float
								.valueOf(Score)));

				((HeadViewHolder) holder).rat_commentAverage_zero
						.setRating(Float.valueOf(kouWei));
				((HeadViewHolder) holder).rat_commentAverage_two
						.setRating(Float.valueOf(huanJing));
				((HeadViewHolder) holder).rat_commentAverage_three
						.setRating(Float.valueOf(Service));

				((HeadViewHolder) holder).tv_commentAverage_zero
						.setText(new DecimalFormat("0.0").format(Float
								.valueOf(kouWei)));

				((HeadViewHolder) holder).tv_commentAverage_two
						.setText(new DecimalFormat("0.0").format(Float
								.valueOf(huanJing)));

				((HeadViewHolder) holder).tv_commentAverage_three
						.setText(new DecimalFormat("0.0").format(Float
								.valueOf(Service)));

			} else if (getItemViewType(position) == TYPE_CHOOSE) {
				// Styles the buttons from mType: 1 highlights rb_all, 2 highlights rb_near, and
				// any other value highlights rb_photo. The chosen button gets white text on the
				// solid brown shape; the others get first_page_text_size text on the bordered
				// shape.
				if (mType == 1) {
					((ChooseViewHolder) holder).rb_all.setTextColor(context
							.getResources().getColor(R.color.white));
					((ChooseViewHolder) holder).rb_all
							.setBackgroundDrawable(context.getResources()
									.getDrawable(
											R.drawable.shape_solid_brown_circle));
					((ChooseViewHolder) holder).rb_near.setTextColor(context
							.getResources().getColor(
									R.color.first_page_text_size));
					((ChooseViewHolder) holder).rb_near
							.setBackgroundDrawable(context.getResources()
									.getDrawable(
											R.drawable.shape_border_brown_circle_white));
					((ChooseViewHolder) holder).rb_photo.setTextColor(context
							.getResources().getColor(
									R.color.first_page_text_size));
					((ChooseViewHolder) holder).rb_photo
							.setBackgroundDrawable(context.getResources()
									.getDrawable(
											R.drawable.shape_border_brown_circle_white));
				} else if (mType == 2) {
					((ChooseViewHolder) holder).rb_near.setTextColor(context
							.getResources().getColor(R.color.white));
					((ChooseViewHolder) holder).rb_near
							.setBackgroundDrawable(context.getResources()
									.getDrawable(
											R.drawable.shape_solid_brown_circle));
					((ChooseViewHolder) holder).rb_all.setTextColor(context
							.getResources().getColor(
									R.color.first_page_text_size));
					((ChooseViewHolder) holder).rb_all
							.setBackgroundDrawable(context.getResources()
									.getDrawable(
											R.drawable.shape_border_brown_circle_white));
					((ChooseViewHolder) holder).rb_photo.setTextColor(context
							.getResources().getColor(
									R.color.first_page_text_size));
					((ChooseViewHolder) holder).rb_photo
							.setBackgroundDrawable(context.getResources()
									.getDrawable(
											R.drawable.shape_border_brown_circle_white));
				} else {
					((ChooseViewHolder) holder).rb_photo.setTextColor(context
							.getResources().getColor(R.color.white));
					((ChooseViewHolder) holder).rb_photo
							.setBackgroundDrawable(context.getResources()
									.getDrawable(
											R.drawable.shape_solid_brown_circle));
					((ChooseViewHolder) holder).rb_near.setTextColor(context
							.getResources().getColor(
									R.color.first_page_text_size));
					((ChooseViewHolder) holder).rb_near
							.setBackgroundDrawable(context.getResources()
									.getDrawable(
											R.drawable.shape_border_brown_circle_white));
					((ChooseViewHolder) holder).rb_all.setTextColor(context
							.getResources().getColor(
									R.color.first_page_text_size));
					((ChooseViewHolder) holder).rb_all
							.setBackgroundDrawable(context.getResources()
									.getDrawable(
											R.drawable.shape_border_brown_circle_white));
				}

				((ChooseViewHolder) holder).rg_route
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

							// A new listener is attached on each bind and replaces the one from
							// any earlier bind of this holder.
							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								// choose receives 0, 1 or 2 for rb_all, rb_near or rb_photo, while
								// mType uses 1 and 2 for rb_all and rb_near. The buttons are
								// restyled here so a tap shows at once, without waiting for
								// updata.
								if (checkedId == R.id.rb_all) {
									callBack.choose(0);
									((ChooseViewHolder) holder).rb_all.setTextColor(context
											.getResources().getColor(R.color.white));
									((ChooseViewHolder) holder).rb_all
											.setBackgroundDrawable(context.getResources()
													.getDrawable(
															R.drawable.shape_solid_brown_circle));
									((ChooseViewHolder) holder).rb_near.setTextColor(context
											.getResources().getColor(
													R.color.first_page_text_size));
									((ChooseViewHolder) holder).rb_near
											.setBackgroundDrawable(context.getResources()
													.getDrawable(
															R.drawable.shape_border_brown_circle_white));
									((ChooseViewHolder) holder).rb_photo.setTextColor(context
											.getResources().getColor(
													R.color.first_page_text_size));
									((ChooseViewHolder) holder).rb_photo
											.setBackgroundDrawable(context.getResources()
													.getDrawable(
															R.drawable.shape_border_brown_circle_white));
								} else if (checkedId == R.id.rb_near) {
									callBack.choose(1);
									
									((ChooseViewHolder) holder).rb_near.setTextColor(context
											.getResources().getColor(R.color.white));
									((ChooseViewHolder) holder).rb_near
											.setBackgroundDrawable(context.getResources()
													.getDrawable(
															R.drawable.shape_solid_brown_circle));
									((ChooseViewHolder) holder).rb_all.setTextColor(context
											.getResources().getColor(
													R.color.first_page_text_size));
									((ChooseViewHolder) holder).rb_all
											.setBackgroundDrawable(context.getResources()
													.getDrawable(
															R.drawable.shape_border_brown_circle_white));
									((ChooseViewHolder) holder).rb_photo.setTextColor(context
											.getResources().getColor(
													R.color.first_page_text_size));
									((ChooseViewHolder) holder).rb_photo
											.setBackgroundDrawable(context.getResources()
													.getDrawable(
															R.drawable.shape_border_brown_circle_white));
								} else if (checkedId == R.id.rb_photo) {
									callBack.choose(2);
									
									((ChooseViewHolder) holder).rb_photo.setTextColor(context
											.getResources().getColor(R.color.white));
									((ChooseViewHolder) holder).rb_photo
											.setBackgroundDrawable(context.getResources()
													.getDrawable(
															R.drawable.shape_solid_brown_circle));
									((ChooseViewHolder) holder).rb_near.setTextColor(context
											.getResources().getColor(
													R.color.first_page_text_size));
									((ChooseViewHolder) holder).rb_near
											.setBackgroundDrawable(context.getResources()
													.getDrawable(
															R.drawable.shape_border_brown_circle_white));
									((ChooseViewHolder) holder).rb_all.setTextColor(context
											.getResources().getColor(
													R.color.first_page_text_size));
									((ChooseViewHolder) holder).rb_all
											.setBackgroundDrawable(context.getResources()
													.getDrawable(
															R.drawable.shape_border_brown_circle_white));
								}

							}
						});

			} else if (getItemViewType(position) == TYPE_ITEM) {
				// Item rows read data[position - 2], so position 2 shows the first entry.
				PicassoUtil.getInstance().loadImgForCircle(
						data.get(position - 2).userLogo,
						((ItemViewHolder) holder).riv_head);
				((ItemViewHolder) holder).tv_name
						.setText(data.get(position - 2).userNickname);
				// A shop reply is shown with the "商家回应：" prefix, which is passed both inside the
				// text and separately alongside the colour. With no reply the view is hidden,
				// which also clears a reply left visible by the holder's previous item.
				if (!TextUtils.isEmpty(data.get(position - 2).shopReback)) {
					((ItemViewHolder) holder).tv_comment.setVisibility(View.VISIBLE);
					NewbieGuide.BigAndSmallText.setTextViewFormatString(
							((ItemViewHolder) holder).tv_comment, "商家回应："
									+ data.get(position - 2).shopReback, "商家回应：", context
									.getResources().getColor(
											R.color.first_page_text_size),
							1.0F, false);
					
				}else{
					((ItemViewHolder) holder).tv_comment.setVisibility(View.GONE);
				}
				((ItemViewHolder) holder).tv_content.setText(data
						.get(position - 2).commentContent);
				((ItemViewHolder) holder).tv_rat_one.setText(new DecimalFormat(
						"0.0").format(Float.valueOf(data.get(position - 2).averageScore)));
				((ItemViewHolder) holder).tv_time
						.setText(data.get(position - 2).commentTime);
				((ItemViewHolder) holder).rat_one.setRating(Float
						.valueOf(data.get(position - 2).averageScore));

				// Wraps each entry's photo in a new ImgListInfo; the grid adapter and the tap
				// handler both use the resulting list.
				List<ImgListInfo> imageUrls = new ArrayList<>();
				for (int i = 0; i < data.get(position - 2).imgList.size(); i++) {
					imgListInfo = new ImgListInfo(data.get(position - 2).imgList
							.get(i).photo);
					imageUrls.add(imgListInfo);
				}

				// With no images the image block is hidden; otherwise a new grid adapter is
				// created on every bind.
				if (imageUrls == null || imageUrls.size() == 0) {
					((ItemViewHolder) holder).ll_image.setVisibility(View.GONE);
				} else {
					((ItemViewHolder) holder).ll_image.setVisibility(View.VISIBLE);
					((ItemViewHolder) holder).gridview
							.setAdapter(new NoScrollGridTwoAdapter(context,
									imageUrls));
				}

				((ItemViewHolder) holder).gridview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// This position is the tapped grid cell, which shadows the row
								// position, and it becomes the viewer's starting index.
								imageBrower(position, imageUrls);
							}
						});

			}
		}

		/**
		 * Set through setChooseCallBack and called directly by the filter listener.
		 */
		ChooseCallBack callBack;

		public void setChooseCallBack(ChooseCallBack callBack) {
			this.callBack = callBack;
		}

		public interface ChooseCallBack {
			public void choose(int type);
		}

		/**
		 * Holds each ImgListInfo briefly while imageUrls is being filled in onBindViewHolder.
		 */
		private ImgListInfo imgListInfo;

		static class ChooseViewHolder extends RecyclerView.ViewHolder {
			RadioGroup rg_route;
			RadioButton rb_all, rb_near, rb_photo;

			public ChooseViewHolder(View view) {
				super(view);
				rg_route = (RadioGroup) view.findViewById(R.id.rg_route);
				rb_all = (RadioButton) view.findViewById(R.id.rb_all);
				rb_near = (RadioButton) view.findViewById(R.id.rb_near);
				rb_photo = (RadioButton) view.findViewById(R.id.rb_photo);
			}
		}

		/**
		 * tv_get_money shows the formatted Score; the zero, two and three views show kouWei,
		 * huanJing and Service.
		 */
		static class HeadViewHolder extends RecyclerView.ViewHolder {

			TextView tv_commentAverage_zero, tv_commentAverage_two,
					tv_num_evaluation, tv_get_money, tv_commentAverage_three;
			RatingBar rat_commentAverage_zero, rat_commentAverage_two,
					rat_commentAverage_three;

			public HeadViewHolder(View view) {
				super(view);
				tv_commentAverage_zero = (TextView) view
						.findViewById(R.id.tv_commentAverage_zero);
				tv_commentAverage_two = (TextView) view
						.findViewById(R.id.tv_commentAverage_two);
				tv_num_evaluation = (TextView) view
						.findViewById(R.id.tv_num_evaluation);
				tv_get_money = (TextView) view.findViewById(R.id.tv_get_money);
				tv_commentAverage_three = (TextView) view
						.findViewById(R.id.tv_commentAverage_three);

				rat_commentAverage_zero = (RatingBar) view
						.findViewById(R.id.rat_commentAverage_zero);
				rat_commentAverage_two = (RatingBar) view
						.findViewById(R.id.rat_commentAverage_two);
				rat_commentAverage_three = (RatingBar) view
						.findViewById(R.id.rat_commentAverage_three);

			}
		}

		static class FootViewHolder extends RecyclerView.ViewHolder {

			public FootViewHolder(View view) {
				super(view);
			}
		}

		/**
		 * Looks up the avatar, name, rating, content, time, shop-reply and image-grid views once
		 * per holder, so binding only sets their values.
		 */
		static class ItemViewHolder extends RecyclerView.ViewHolder {
			TextView tv_content, tv_time, tv_rat_one, tv_name, tv_comment;
			RatingBar rat_one;
			ImageView riv_head;
			LinearLayout ll_image;
			NoScrollGridView gridview;

			public ItemViewHolder(View view) {
				super(view);
				tv_comment = (TextView) view.findViewById(R.id.tv_comment);
				tv_content = (TextView) view.findViewById(R.id.tv_content);
				tv_time = (TextView) view.findViewById(R.id.tvTime);
				tv_rat_one = (TextView) view.findViewById(R.id.tv_rat_one);
				tv_name = (TextView) view.findViewById(R.id.tvUserName);
				rat_one = (RatingBar) view.findViewById(R.id.rat_one);
				riv_head = (ImageView) view.findViewById(R.id.ivUserAvatar);
				ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
				gridview = (NoScrollGridView) view.findViewById(R.id.gridView);

			}
		}

		/**
		 * Collects each imgPath in list order, so position points to the same image in both lists,
		 * then opens ShowBigImageListActivity at that index.
		 */
		protected void imageBrower(int position, List<ImgListInfo> imageUrls) {
			// 打开图片浏览器
			ArrayList<String> imageList = new ArrayList<String>();
			for (ImgListInfo info : imageUrls) {
				imageList.add(info.imgPath);
			}
			ShowBigImageListActivity.startThisActivity(context, imageList,
					position);
		}

	}

}
