/*
 * Builds coupon rows for IntegralProductListInfo items, showing the minimum spend, the name, the
 * hours needed and a valid-until date counted from today. Each call inflates a fresh
 * item_vipcard_list view with no recycling. A tap on the exchange label is passed to an optional
 * AdapterView.OnItemClickListener.
 */
package com.zalvania.toutime.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.entity.IntegralProductListInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class GoodsCardsExchangeAdapter extends BaseAdapter {
	List<IntegralProductListInfo> list;
	public GoodsCardsExchangeAdapter(List<IntegralProductListInfo> list, Activity activity) {
		super();
		this.list = list;
		this.activity = activity;
	}

	Activity activity;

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view every time matters for tvYouXiaoQi: the date is appended to its current
		// text, and on a reused view that text would keep growing.
		View view = View.inflate(activity, R.layout.item_vipcard_list, null);

		TextView tvYouXiaoQi = view.findViewById(R.id.tvYouXiaoQi);
		TextView tvXiaoFeiMan = view.findViewById(R.id.tvXiaoFeiMan);
		TextView tvMoney = view.findViewById(R.id.tvMoney);
		final TextView tvDuiHuan = view.findViewById(R.id.tvDuiHuan);

		IntegralProductListInfo integralProductListInfo = list.get(position);
		tvXiaoFeiMan.setText("优惠券消费满" + integralProductListInfo.minMoney + "可用");
		tvMoney.setText(integralProductListInfo.integralProductName);
		tvDuiHuan.setText(integralProductListInfo.needIntegral + "小时兑换");

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(new Date());
		// kouSpace must parse as an integer, or parseInt throws NumberFormatException; "30" moves
		// the date 30 days past today.
		calendar.add(Calendar.DATE, Integer.parseInt(integralProductListInfo.kouSpace));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The millisecond value is boxed to a Long, which DateFormat.format accepts as a Number,
		// and printed as yyyy-MM-dd.
		String data = sdf.format(calendar.getTime().getTime());
		tvYouXiaoQi.setText(tvYouXiaoQi.getText() + data);



		tvDuiHuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//执行回调
				if(onItemClickListener != null){
					// The parent is null and the id is 0, so the listener can rely only on the
					// position and the clicked label.
					onItemClickListener.onItemClick(null, tvDuiHuan, position, 0);
				}
			}
		});
		return view;
	}

	/**
	 * Optional; while unset, taps on the exchange label do nothing.
	 */
	private AdapterView.OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
