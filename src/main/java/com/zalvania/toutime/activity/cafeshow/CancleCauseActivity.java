/*
 * Lets the user pick one cancellation reason from a fixed list and submit it for the order whose
 * serial number came in the launching intent. initData fills the shared list with seven CauseInfo
 * entries and gives that same list to MyAdapter. A row tap marks exactly one entry as selected and
 * copies its text into location. The submit button sends the request only when location is
 * non-empty, posting it through ThreadPoolUtils with a JsonRunnable tagged 1000. handleMessage
 * closes the screen when a message with that code arrives.
 */
package com.zalvania.toutime.activity.cafeshow;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.view.MyButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CancleCauseActivity extends BaseActivity {
	private ImageButton ibt_back;
	private TextView head_title;
	private ListView lv;
	private MyButton mbt_submit;
	private MyAdapter adapter;
	/**
	 * The adapter holds this same list reference, so the click handler changes these objects in
	 * place and then only has to trigger a redraw.
	 */
	List<CauseInfo> list=new ArrayList<CauseInfo>();
	private CauseInfo info;
	/**
	 * Holds the chosen reason text. It stays empty until a row is tapped, which is how onClick
	 * tells that nothing has been chosen.
	 */
	private String location="";
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_cancle_cause);
		ibt_back=(ImageButton) findViewById(R.id.ibt_back);
		head_title=(TextView) findViewById(R.id.head_title);
		lv=(ListView) findViewById(R.id.lv);
		mbt_submit=(MyButton) findViewById(R.id.mbt_submit);
	}

	@Override
	protected void initData() {
		// This relies on initComponent having already bound head_title, ibt_back and lv; otherwise
		// these calls hit null fields.
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText("取消原因");
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		// info is reused only as a temporary reference, and each add stores a new object. The
		// order of the adds sets the order of the rows on screen.
		info=new CauseInfo("点错了，重新选");
		list.add(info);
		info=new CauseInfo("信息填写有误，重新填");
		list.add(info);
		info=new CauseInfo("优惠与预期不符");
		list.add(info);
		info=new CauseInfo("付款遇到问题");
		list.add(info);
		info=new CauseInfo("临时有事，无法接受外卖");
		list.add(info);
		info=new CauseInfo("我不想买了");
		list.add(info);
		info=new CauseInfo("其他原因");
		list.add(info);
		
		adapter=new MyAdapter(list);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is single-choice: every row except the tapped one is cleared. For
				// example, tapping position 2 leaves only the third entry selected and sets
				// location to its text.
				for(int i = 0 ; i < list.size();i++){
					if(i == position){
						list.get(i).IsSelect = true;
						location=list.get(i).Cause;
					}
					else{
						list.get(i).IsSelect = false;
					}
				}
				// The same list is passed back in, so the effect that matters is
				// notifyDataSetChanged redrawing the checkmarks.
				adapter.upData(list);
			}
		});
		
	}
	
	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		mbt_submit.setOnClickListener(this);
	}
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbt_submit:
			// TextUtils.isEmpty treats both null and "" as empty, so nothing is submitted until a
			// reason has been chosen.
			if(TextUtils.isEmpty(location)){
				showToast("请选择取消原因");
			}else{
				saveCancelOrderReason(""+location);
			}
			break;
		case R.id.ibt_back:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 1000 is the code given to JsonRunnable in saveCancelOrderReason, so this branch reacts
		// to that request's reply.
		case 1000:
			showToast("提交成功");
			finishActivity();
			break;
		default:
			break;
		}
		return super.handleMessage(msg);
	}
	//提交取消原因
	public void saveCancelOrderReason(String reasonMsg){
		List<NameValuePair> pairs=new ArrayList<NameValuePair>();
		// The serial number is read from the intent when the user submits. If the extra is absent,
		// getStringExtra returns null and that null is sent as the value.
		pairs.add(new BasicNameValuePair("orderSerialNumber", getIntent().getStringExtra("orderSerialNumber")));
		pairs.add(new BasicNameValuePair("reasonMsg", reasonMsg));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.saveCancelOrderReason, pairs, 1000));
	}
	//数据类
	class CauseInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public boolean IsSelect=false;
		public String Cause;
		public CauseInfo(String cause) {
			this.Cause = cause;
		}
	}
	
	class MyAdapter extends BaseAdapter{
		List<CauseInfo> causeList;
		public MyAdapter(List<CauseInfo> causeList){
			this.causeList = causeList;
		}
		/**
		 * This swaps in the given list and asks the ListView to rebind all visible rows.
		 */
		public void upData(List<CauseInfo> causeList){
			this.causeList = causeList;
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return causeList.size();
		}

		@Override
		public Object getItem(int position) {
			return causeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id because the list never reorders.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row view is inflated only when no recycled one is offered. The holder is cached in
			// the view's tag, so findViewById runs once per view.
			if (convertView == null) {
				convertView = LayoutInflater.from(CancleCauseActivity.this).inflate(R.layout.item_cancle_cause, null);
				holder = new ViewHolder();
				holder.iv_cancle = (ImageView) convertView.findViewById(R.id.iv_cancle);
				holder.tv_cancle = (TextView) convertView.findViewById(R.id.tv_cause);
				holder.rl_cancle = (RelativeLayout) convertView.findViewById(R.id.rl_cancle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both branches set the checkmark state because a recycled view may still show the
			// previous row's selection.
			if(causeList.get(position).IsSelect){
				holder.iv_cancle.setVisibility(View.VISIBLE);
				holder.iv_cancle.setImageResource(R.drawable.img_cancle_choose);
			}else{
				holder.iv_cancle.setVisibility(View.GONE);
			}
			holder.tv_cancle.setText(causeList.get(position).Cause);
			return convertView;
		}
		class ViewHolder {
			ImageView iv_cancle;
			TextView tv_cancle;
			RelativeLayout rl_cancle;
		}
	}
}
