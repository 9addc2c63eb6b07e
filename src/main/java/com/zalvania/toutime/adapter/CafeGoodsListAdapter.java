/*
 * Supplies list rows for GoodsListInfo entries, each row showing the logo, price and name of the
 * first entry in that item's productlist. getView reuses a recycled row when one is passed in and
 * takes its cached views from the ViewHolder in the row's tag; otherwise it inflates
 * item_cafegoods. The logo, price and name views are each either filled or cleared on every bind,
 * so a recycled row never keeps those values from a previous item.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.MyApplication;
import old.project.entity.GoodsListInfo;
import com.zalvania.toutime.util.LocalSaveUtils;

import java.util.List;

public class CafeGoodsListAdapter extends BaseAdapter {
	Context context;
	List<GoodsListInfo> mData;

	/**
	 * The caller's list is stored as is, not copied, so later changes to it show up in getCount
	 * and getView; call notifyDataSetChanged after changing it.
	 */
	public CafeGoodsListAdapter(Context context, List<GoodsListInfo> mData) {
		super();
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
		// The row id is the position itself, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
		// A null convertView means no recycled row is available, so the holder is built once here
		// and attached with setTag, letting later binds skip findViewById.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_cafegoods, null);
			mViewHolder.img_cafeShop_logo = (ImageView) convertView
					.findViewById(R.id.img_cafeShop_logo);
			mViewHolder.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			mViewHolder.tv_introduce = (TextView) convertView
					.findViewById(R.id.tv_introduce);
			mViewHolder.tv_totalSales = (TextView) convertView
					.findViewById(R.id.tv_totalSales);
			mViewHolder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			mViewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		new LocalSaveUtils(context);
		// The logo loads only when productlist is non-null and non-empty, its first entry is
		// non-null, and that entry's productLogo is non-null and not "".
		if (mData.get(position).productlist != null && !mData.get(position).productlist.isEmpty()
				&& mData.get(position).productlist.get(0) != null
				&& mData.get(position).productlist.get(0).productLogo != null
				&&!mData.get(position).productlist.get(0).productLogo.equals("")) {
			MyApplication.iLoader.displayImage(
					mData.get(position).productlist.get(0).productLogo, mViewHolder.img_cafeShop_logo);
		} else {
			// Clearing matters because a recycled row would otherwise keep showing the previous
			// item's logo.
			mViewHolder.img_cafeShop_logo.setImageDrawable(null);
		}

		if (mData.get(position).productlist != null && !mData.get(position).productlist.isEmpty()
				&& mData.get(position).productlist.get(0)!= null){
			// Concatenating with "" turns productPrice into text whatever its type; a numeric
			// price of 12.5 shows as "12.5".
			mViewHolder.tv_price.setText(""+mData.get(position).productlist.get(0).productPrice);
		} else {
			mViewHolder.tv_price.setText("");
		}

		if (mData.get(position).productlist != null && !mData.get(position).productlist.isEmpty()
				&& mData.get(position).productlist.get(0)!= null) {
			mViewHolder.tv_shop_name.setText(mData.get(position).productlist.get(0).productName);
		} else {
			mViewHolder.tv_shop_name.setText("");
		}


		return convertView;
	}
	/**
	 * tv_introduce, tv_totalSales and tv_distance are looked up here, but getView sets no text on
	 * them, so they show whatever the layout gives them.
	 */
	class ViewHolder{
		ImageView img_cafeShop_logo;
		TextView tv_shop_name;
		TextView tv_introduce;
		TextView tv_totalSales;
		TextView tv_distance;
		TextView tv_price;
	}
}
