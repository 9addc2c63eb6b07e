/*
 * Shows a product-type chooser with three sections, each made of an image, a list of type names
 * and a thin divider, under a header image that grows on pull-down. initData starts the background
 * request in findType, sizes each list and divider from its section image, then binds one
 * MyAdapter to each of list1, list2 and list3. The reply arrives in handleMessage as message 1000
 * and is parsed by Gson into Info. Its type1, type2 and type3 lists are appended to the three
 * backing lists before all three adapters are refreshed.
 */
package com.zalvania.toutime.ui.firstpage;

import android.app.Activity;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.PullDownToBigUtils;
import com.zalvania.toutime.view.MyScrollListView;
import com.zalvania.toutime.view.MyScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ChooseOneCoffeeActivity extends BaseActivity {
	private View header;
	private TextView head_left, head_title, head_right;
	private DisplayMetrics metric;
	private MyScrollView scrollView;
	private ImageView iv_fangda;
	// 上部分
	private ImageView iv_first;
	private MyScrollListView mlv_one;
	// 中间部分
	private ImageView iv_two;
	private MyScrollListView mlv_two;
	// 底部分
	private ImageView iv_three;
	private MyScrollListView mlv_three;
	private View view1, view2, view3;
	/**
	 * These lists are the adapters' backing data; handleMessage appends to them in place, so they
	 * must stay the same instances the adapters hold.
	 */
	private List<TypeInfo> list1 = new ArrayList<TypeInfo>();
	private List<TypeInfo> list2 = new ArrayList<TypeInfo>();
	private List<TypeInfo> list3 = new ArrayList<TypeInfo>();
	private MyAdapter adapter1, adapter2, adapter3;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_choose_one_coffee);
		header = findViewById(R.id.header);
		head_left = (TextView) findViewById(R.id.head_left);
		head_title = (TextView) findViewById(R.id.head_title);
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		iv_fangda = (ImageView) findViewById(R.id.iv_fangda);
		iv_first = (ImageView) findViewById(R.id.iv_first);
		mlv_one = (MyScrollListView) findViewById(R.id.mlv_one);
		iv_two = (ImageView) findViewById(R.id.iv_two);
		mlv_two = (MyScrollListView) findViewById(R.id.mlv_two);
		iv_three = (ImageView) findViewById(R.id.iv_three);
		mlv_three = (MyScrollListView) findViewById(R.id.mlv_three);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
	}

	@Override
	protected void initData() {
		head_left.setBackgroundResource(R.drawable.img_return_left);
		head_title.setText(getResources().getString(R.string.app_choose));
		head_title.setTextColor(getResources().getColor(R.color.white));
		header.setBackgroundColor(getResources().getColor(R.color.head_transparent));
		// Links the header image to the scroll view so pulling down enlarges iv_fangda.
		PullDownToBigUtils.ToBigImage(this, iv_fangda, scrollView);
		// The request is asynchronous; handleMessage refreshes all three adapters, so it relies on
		// the adapters created below already existing.
		findType();
		ViewHeight();
		adapter1 = new MyAdapter(list1, this);
		mlv_one.setAdapter(adapter1);
		adapter2 = new MyAdapter(list2, this);
		mlv_two.setAdapter(adapter2);
		adapter3 = new MyAdapter(list3, this);
		mlv_three.setAdapter(adapter3);
	}

	/**
	 * Each list and its divider get 0.52 of the measured height of the matching section image; an
	 * image measuring 400 px gives lists and dividers 208 px tall.
	 */
	public void ViewHeight() {
		ViewGroup.LayoutParams lp = mlv_one.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = (int) (.52 * getViewHeight(iv_first, true));
		mlv_one.setLayoutParams(lp);

		ViewGroup.LayoutParams lp1 = mlv_two.getLayoutParams();
		lp1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp1.height = (int) (.52 * getViewHeight(iv_two, true));
		mlv_two.setLayoutParams(lp1);

		ViewGroup.LayoutParams lp2 = mlv_three.getLayoutParams();
		lp2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp2.height = (int) (.52 * getViewHeight(iv_three, true));
		mlv_three.setLayoutParams(lp2);
		
		// Dividers are fixed at 1 px wide and share their section list's height.
		ViewGroup.LayoutParams lp3 = view1.getLayoutParams();
		lp3.width = 1;
		lp3.height = (int) (.52 * getViewHeight(iv_first, true));
		view1.setLayoutParams(lp3);
		
		ViewGroup.LayoutParams lp4 = view2.getLayoutParams();
		lp4.width = 1;
		lp4.height = (int) (.52 * getViewHeight(iv_two, true));
		view2.setLayoutParams(lp4);
		
		ViewGroup.LayoutParams lp5 = view3.getLayoutParams();
		lp5.width = 1;
		lp5.height = (int) (.52 * getViewHeight(iv_three, true));
		view3.setLayoutParams(lp5);
		
	}

	@Override
	protected void registerListener() {
		head_left.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_left:
			finishActivity();
			break;
		default:
			break;
		}

	}

	class MyAdapter extends BaseAdapter {
		List<TypeInfo> list;
		Activity activity;

		public MyAdapter(List<TypeInfo> list, Activity activity) {
			this.list = list;
			this.activity = activity;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard view recycling: a row layout is inflated only when no recycled view is
			// offered, and the tag keeps its TextView so findViewById runs once per row view.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_style_coffee, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.tv_style);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(list.get(position).name);
			return convertView;
		}

		class ViewHolder {
			TextView textView;
		}
	}

	/**
	 * A null view yields 0. Because UNSPECIFIED mode is 0, the literal 0 passed for the other axis
	 * is the same spec, so both axes are measured unconstrained; the flag only picks whether
	 * height or width is returned.
	 */
	public static int getViewHeight(View view, boolean isviewHeight) {
		int viewHeight = 0;
		if (view != null) {

			if (isviewHeight) {
				int viewMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				view.measure(viewMeasureSpec, 0);
				viewHeight = view.getMeasuredHeight();
			} else {
				int viewMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				view.measure(0, viewMeasureSpec);
				viewHeight = view.getMeasuredWidth();
			}

		}
		return viewHeight;
	}

	/**
	 * Gson target for one entry; the adapter shows only name.
	 */
	class TypeInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public int type;
		public long productNameId;
	}

	/**
	 * type1, type2 and type3 fill the top, middle and bottom sections in that order.
	 */
	class TypeListInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<TypeInfo> type1;
		public List<TypeInfo> type2;
		public List<TypeInfo> type3;
	}

	class Info {
		TypeListInfo rows;
	}

	public void findType() {
		// findProductNameList is called with no parameters.
		List<NameValuePair> list = new ArrayList<>();
		ThreadPoolUtils.execute(
				new JsonRunnable(handler, HttpConstant.findProductNameList, list, 1000));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			Info info = gson.fromJson(msg.obj.toString(), Info.class);
			// All three type lists must be present, or none is added, though the adapters are
			// still notified. addAll appends, so a second reply would add the same entries again.
			if (info.rows != null && info.rows.type1 != null && info.rows.type2 != null && info.rows.type3 != null) {

				list1.addAll(info.rows.type1);
				list2.addAll(info.rows.type2);
				list3.addAll(info.rows.type3);
			}
			adapter1.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
			adapter3.notifyDataSetChanged();
			break;
		default:
			break;
		}

		return super.handleMessage(msg);
	}
}
