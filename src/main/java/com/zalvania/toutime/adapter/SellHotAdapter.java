/*
 * Backs an AdapterView with one row per SellHotInfo, each showing a shop head image, a shop name,
 * an amount, and three named items with their own price and image. getView inflates item_sell_hot
 * only when no recycled view is offered and caches the child views in a ViewHolder stored as the
 * view's tag. It then fills every field from the entry at that position, so recycled rows never
 * keep stale values.
 */
package com.zalvania.toutime.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.entity.SellHotInfo;
import com.zalvania.toutime.view.RoundImageView;

import java.util.List;

/**
 * Holds the given list itself rather than a copy, so changes to it show only after the owning view
 * is refreshed.
 */
public class SellHotAdapter extends BaseAdapter {
    Activity activity;
	List<SellHotInfo> list;
	public SellHotAdapter(List<SellHotInfo> list, Activity activity) {
		this.activity=activity;
		this.list=list;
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
		// Row ids are just positions, so they don't stay with an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// This is the only branch that calls findViewById; it inflates with a null parent, so no
		// parent layout params are applied to the row root.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_sell_hot, null);
			holder = new ViewHolder();
            holder.riv_shopHead = (RoundImageView) convertView.findViewById(R.id.riv_shopHead);
            holder.tv_money =(TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_nameOne =(TextView) convertView.findViewById(R.id.tv_nameOne);
            holder.tv_nameThree =(TextView) convertView.findViewById(R.id.tv_nameThree);
            holder.tv_nameTwo =(TextView) convertView.findViewById(R.id.tv_nameTwo);
            holder.tv_one_money =(TextView) convertView.findViewById(R.id.tv_one_money);
            holder.tv_shopName =(TextView) convertView.findViewById(R.id.tv_shopName);
            holder.tv_three_money =(TextView) convertView.findViewById(R.id.tv_three_money);
            holder.tv_two_money =(TextView) convertView.findViewById(R.id.tv_two_money);
            holder.iv_one =(ImageView) convertView.findViewById(R.id.iv_one);
            holder.iv_three =(ImageView) convertView.findViewById(R.id.iv_three);
            holder.iv_two =(ImageView) convertView.findViewById(R.id.iv_two);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // The values of getOne through getFour go to setImageResource, so they are drawable
        // resource ids. The mapping is not in order: getTwo fills iv_one, getFour fills iv_two and
        // getThree fills iv_three.
        holder.riv_shopHead.setImageResource(list.get(position).getOne());
        holder.tv_money.setText(list.get(position).getGiveMoney());
        holder.tv_nameOne.setText(list.get(position).getOneName());
        holder.tv_nameThree.setText(list.get(position).getThreeName());
        holder.tv_nameTwo.setText(list.get(position).getTwoName());
        holder.tv_one_money.setText(list.get(position).getOneMoney());
        holder.tv_shopName.setText(list.get(position).getShopName());
        holder.tv_three_money.setText(list.get(position).getThreeMoney());
        holder.tv_two_money.setText(list.get(position).getTwoMoney());
        holder.iv_one.setImageResource(list.get(position).getTwo());
        holder.iv_three.setImageResource(list.get(position).getThree());
        holder.iv_two.setImageResource(list.get(position).getFour());
		return convertView;
	}

	/**
	 * Per-row cache of child views, attached with setTag and read back when a row is reused.
	 */
	class ViewHolder {
        TextView tv_money,tv_shopName;
        TextView tv_nameTwo,tv_nameThree,tv_nameOne;
        TextView tv_two_money,tv_three_money,tv_one_money;
        ImageView iv_one,iv_two,iv_three;
        RoundImageView riv_shopHead;
	}
}
