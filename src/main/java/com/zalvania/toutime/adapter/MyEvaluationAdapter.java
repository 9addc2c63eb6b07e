/*
 * Binds evaluations to rows of item_my_evaluation, each showing the reviewer, the reviewed shop,
 * the shop's reply, two scores and a grid of photos. averageScore and commentAverage must parse as
 * floats; each is shown with one decimal and on its own rating bar, and commentAverage also gets
 * the suffix "分". Every bind rebuilds the row's photo list. Tapping a photo opens
 * ImagePagerActivity at that photo, and tapping the shop area opens ProductShopListActivity for
 * that shop.
 */
package com.zalvania.toutime.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.ImagePagerActivity;
import com.zalvania.toutime.NoScrollGridTwoAdapter;
import com.zalvania.toutime.custom.view.NoScrollGridView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.BusinessEvaluationInfo;
import old.project.entity.ImgListInfo;
import old.project.activity.ProductShopListActivity;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.view.RoundImageView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyEvaluationAdapter extends BaseAdapter {
	private Activity context;
	private List<BusinessEvaluationInfo> data;
	/**
	 * Holds only the last photo wrapper created in getView.
	 */
	private ImgListInfo imgListInfo;

	public MyEvaluationAdapter(Activity context, List<BusinessEvaluationInfo> data) {
		super();
		this.context = context;
		this.data = data;
	}

	/**
	 * Starts the image pager with the whole photo list and the tapped index. The cast to
	 * Serializable succeeds because getView always passes an ArrayList.
	 */
	protected void imageBrower(int position, List<ImgListInfo> imageUrls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", (Serializable) imageUrls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	@Override
	public int getCount() {
		return data.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_evaluation, null);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// 用户头像
		MyApplication.iLoader.displayImage(data.get(position).userLogo, holder.riv_head);
		// 用户name
		holder.tv_name.setText(data.get(position).userNickname);
		// 店铺logo
		MyApplication.iLoader.displayImage(data.get(position).shopLogo, holder.riv_shop_head);
		// 店铺name
		holder.tv_shop_name.setText(data.get(position).shopName);
		// 商家回复
		if (!(TextUtils.isEmpty(data.get(position).shopReback))) {
			// A non-empty reply is shown with "商家回应：" in front. The full text, that prefix and the
			// first_page_text_size color go to BigAndSmallText.
			holder.tv_comment.setVisibility(View.VISIBLE);
			BigAndSmallText
					.setTextViewFormatString(
							holder.tv_comment,
							"商家回应：" + data.get(position).shopReback,
							"商家回应：",
							context.getResources().getColor(
									R.color.first_page_text_size), 1f, false);
		} else {
			// A null or empty reply hides the view with GONE.
			holder.tv_comment.setVisibility(View.GONE);
		}
		// 评论内容
		holder.tv_content.setText(data.get(position).commentContent);
		// 评分（精度到0.1）
		holder.tv_rat_one.setText(new DecimalFormat("0.0")
		.format(Float.valueOf(data.get(position).averageScore)));
		// 时间
		holder.tv_time.setText(data.get(position).commentTime);
		// 评分
		holder.rat_one.setRating(Float.valueOf(data.get(position).averageScore));
		// 本公司的评分(精确到0.1)
		holder.tv_rat_two.setText(new DecimalFormat("0.0").format(Float.valueOf(data
				.get(position).commentAverage))+"分");
		// 评分(本公司评分)
		holder.rat_two.setRating(Float.valueOf(data.get(position).commentAverage));
		// 传集合
		final List<ImgListInfo> imageUrls = new ArrayList<ImgListInfo>();
		// The photo list is rebuilt from imgList on each bind, one new ImgListInfo per photo. It
		// is final so the click listener below captures this row's own list.
		for (int i = 0; i < data.get(position).imgList.size(); i++) {
			imgListInfo = new ImgListInfo(data.get(position).imgList.get(i).photo);
			imageUrls.add(imgListInfo);
		}
		// imageUrls is never null here. An empty list hides the whole image area; otherwise the
		// grid gets a new NoScrollGridTwoAdapter for this row's photos.
		if (imageUrls == null || imageUrls.size() == 0) {
			holder.ll_image.setVisibility(View.GONE);
		} else {
			holder.ll_image.setVisibility(View.VISIBLE);
			holder.gridview.setAdapter(new NoScrollGridTwoAdapter(context, imageUrls));
		}
		// ------Onclick图片显示
		holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position here is the tapped grid cell, shadowing the row position, so the pager
				// opens at that photo.
				imageBrower(position, imageUrls);
			}
		});
		// 跳转到这家的店
		holder.rl_shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row position is captured at bind time and the listener is replaced on each
				// bind, so a recycled row opens the shop it shows now.
				Intent intent = new Intent(context, ProductShopListActivity.class);
				intent.putExtra("shopName", data.get(position).shopName);
				intent.putExtra("shopId", data.get(position).shopId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Looks up each child view of a row once, in the constructor, so recycled rows skip
	 * findViewById.
	 */
	class ItemViewHolder {
		TextView tv_comment;
		TextView tv_content;
		TextView tv_time;
		TextView tv_rat_one;
		TextView tv_name;
		RatingBar rat_one;
		RoundImageView riv_head;
		LinearLayout ll_image;
		NoScrollGridView gridview;
		TextView tv_rat_two;
		TextView tv_shop_name;
		RatingBar rat_two;
		RoundImageView riv_shop_head;
		private RelativeLayout rl_shop;

		public ItemViewHolder(View view) {
			tv_comment = (TextView) view.findViewById(R.id.tv_comment);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_rat_one = (TextView) view.findViewById(R.id.tv_rat_one);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			rat_one = (RatingBar) view.findViewById(R.id.rat_one);
			riv_head = (RoundImageView) view.findViewById(R.id.riv_head);
			ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
			gridview = (NoScrollGridView) view.findViewById(R.id.gridview);
			tv_rat_two = (TextView) view.findViewById(R.id.tv_rat_two);
			tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
			rat_two = (RatingBar) view.findViewById(R.id.rat_two);
			riv_shop_head = (RoundImageView) view.findViewById(R.id.riv_shop_head);
			rl_shop = (RelativeLayout) view.findViewById(R.id.rl_shop);
		}

	}
}
