/*
 * Shows the signed-in user's time balance and a list of how it was earned and spent. The screen
 * fetches this history on a pool thread by passing the `handler` to a `JsonRunnable` tagged with
 * code 3. `handleMessage` picks up that code, parses the JSON into `Info`, writes the total into
 * `tv_total_times` and appends the rows to `list`. `MyAdapter` reads `list` directly, so
 * `notifyDataSetChanged` is enough to refresh `mslv`. Taps on the confirm button and on `tv_times`
 * open other screens, and the back button finishes this one.
 */
package com.zalvania.toutime.ui.mine;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.cafe.CoffeExchangeActivity;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.MyScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyAppTimeActivity extends BaseActivity {
	private ImageButton ibt_back;
	private TextView head_title;
	private TextView tv_times;
	private TextView tv_total_times;

	private MyButton mbt_confirm;

	private Intent intent;
	private MyScrollListView mslv;
	private MyAdapter adapter;
	/**
	 * Shared between the response handler, which fills it, and `MyAdapter`, which reads it by
	 * position; no copy is made.
	 */
	List<ExchangeDetailsInfo> list = new ArrayList<ExchangeDetailsInfo>();

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_my_app_time);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_times = (TextView) findViewById(R.id.tv_times);
		tv_total_times = (TextView) findViewById(R.id.tv_total_times);
		mbt_confirm = (MyButton) findViewById(R.id.mbt_confirm);
		mslv = (MyScrollListView) findViewById(R.id.mslv);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.my_time);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);

		findUserIntegralLogList();
		adapter = new MyAdapter();
		mslv.setAdapter(adapter);

	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		mbt_confirm.setOnClickListener(this);
		// Lets the scroll-hosted list view measure its full height, as set up by its own class.
		mslv.setEnableOnMeasure(true);
		tv_times.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbt_confirm:
			intent = new Intent(this, CoffeExchangeActivity.class);
			startActivity(intent);
			break;
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.tv_times:
			intent = new Intent(this, TimeDetailsActivity.class);
			startActivity(intent);
			break;
		}

	}

	// 我的三角币明细
	private void findUserIntegralLogList() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		// The 3 is the message code the reply comes back with, and it matches case 3 in
		// `handleMessage`.
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findUserIntegralLogList, pairs, 3));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			// Gson maps the reply onto `Info`, so the JSON keys must match the field names `total`
			// and `rows`.
			Info info = gson.fromJson(msg.obj.toString(), Info.class);
			// Passes both the full string, the total followed by 小时, and the bare total, along
			// with a color and a 2.5 size factor; the number part is styled apart from the unit.
			BigAndSmallText.setTextViewFormatString(tv_total_times,
					info.total + "小时", info.total, this.getResources().getColor(R.color.first_page_text_size), 2.5f,
					false);
			// The rows are appended to the shared list and not swapped in, so the adapter's count
			// grows with each reply handled.
			list.addAll(info.rows);
			adapter.notifyDataSetChanged();
			break;

		}
		return super.handleMessage(msg);
	}

	/**
	 * Shape of the history reply: a total as text plus the list of entries.
	 */
	class Info {
		String total;
		List<ExchangeDetailsInfo> rows;
	}

	/**
	 * One history entry; every field stays a string, and `integral` is only read as a number when
	 * it is displayed.
	 */
	class ExchangeDetailsInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String integral;
		public String createTime;
		public String integralSourceId;
		public String type;
		public String typeMsg;
	}

	/**
	 * Reads the outer `list` field directly and has no copy of its own.
	 */
	class MyAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; its `TextView`s are
			// cached in a `ViewHolder` on the tag so that `findViewById` runs once per row view.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyAppTimeActivity.this).inflate(R.layout.item_my_app_times, null);
				holder = new ViewHolder();
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_time_num = (TextView) convertView.findViewById(R.id.tv_time_num);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_time.setText(list.get(position).createTime);
			// A sign is added only for positive values: "5" shows as "+5", "-2" as "-2" and "0" as
			// "0", because zero is not greater than zero.
			if (Float.valueOf(list.get(position).integral) > 0) {

				holder.tv_time_num.setText("+" + list.get(position).integral);
			} else {
				holder.tv_time_num.setText(list.get(position).integral);

			}
			holder.tv_type.setText(list.get(position).typeMsg);

			return convertView;
		}

		class ViewHolder {
			TextView tv_time;
			TextView tv_time_num;
			TextView tv_type;
		}

	}
}
