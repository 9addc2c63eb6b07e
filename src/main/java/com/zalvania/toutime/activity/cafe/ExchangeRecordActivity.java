/*
 * Shows the signed-in user's exchange records as a paged list, loaded five at a time from the
 * server and extended each time the list footer is clicked. getmyExchangeRecords sends the request
 * with the current page. handleMessage parses the reply on what 1, merges it into mList, switches
 * between the empty and non-empty layouts and relabels the two action buttons. onFoot advances
 * page until a short reply marks the end. The button labels set in handleMessage, together with
 * the "from" extra read at start, decide what onClick does.
 */
package com.zalvania.toutime.activity.cafe;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.ExChangeRecordLsit;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.view.MyFootListViewTwo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExchangeRecordActivity extends BaseActivity implements MyFootListViewTwo.OnFootClickListener{

	private TextView head_left;
	private TextView head_title;
	private Button btn_rob;
	private Button btn_exchange;
	MyFootListViewTwo mListView;
	private TextView btn_goExchange;
	Myadpter mAapter;
	/**
	 * Backing list shared with the adapter, which receives this same object; it is cleared only
	 * when page 1 is loaded and grows with each later page.
	 */
	List<ExChangeRecordLsit>mList=new ArrayList<ExChangeRecordLsit>();
	/**
	 * page is 1-based and sent as the page parameter; size is the page length, and a reply with
	 * fewer rows than size sets isEnd so onFoot stops requesting.
	 */
	int page=1;
	int size=5;
	boolean isEnd=false;
	private View ll_noRecord,ll_haveRecord,header;
	/**
	 * Holds the "from" extra, or -1 when the extra is absent; the value 2 makes go-exchange and
	 * re-exchange close this screen instead of opening CoffeExchangeActivity.
	 */
	private int mFrom;
	private TextView tv_num;
	private TextView tv_time;
	private TextView tv_name;
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_exchange_record);
		mListView=(MyFootListViewTwo) findViewById(R.id.mdlv);
		head_left=(TextView) findViewById(R.id.head_left);
		head_title=(TextView) findViewById(R.id.head_title);
		btn_exchange=(Button) findViewById(R.id.btn_exchange);
		btn_rob=(Button) findViewById(R.id.btn_rob);
		btn_goExchange=(TextView) findViewById(R.id.btn_goExchange);
		ll_noRecord=findViewById(R.id.ll_noRecord);
		ll_haveRecord=findViewById(R.id.ll_haveRecord);
		header=findViewById(R.id.head);

	}

	/**
	 * Adapter over mData, which is the activity's mList, so getCount and getItem reading mList see
	 * the same rows that getView renders.
	 */
	class Myadpter extends BaseAdapter{

		List<ExChangeRecordLsit>mData;
		Activity activity;


		public Myadpter(List<ExChangeRecordLsit> mData, Activity activity) {
			super();
			this.mData = mData;
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// Holder pattern: the first time a row is built, inflate it and cache its three
			// TextViews in the tag, then reuse them for recycled rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_exchangge_record, null);
				mHolder = new ViewHolder();
				mHolder.tv_num=(TextView) convertView.findViewById(R.id.tv_number);
				mHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				mHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			
			if (mData.get(position) != null) {
				// The number shown is the 1-based position, e.g. row index 0 displays 1, not any
				// id from the record.
				mHolder.tv_num.setText((position + 1) + "");
			}
			// Only types 1 to 4 get a label; any other positive type, or type 0 or below, leaves
			// the name text the view already had.
			if (mData.get(position) != null && mData.get(position).type>0) {
				int mType=mData.get(position).type;
				if(mType==1){
					mHolder.tv_name.setText("实体咖啡豆");
				}
				if(mType==2){
					mHolder.tv_name.setText("虚拟咖啡豆");
				}
				if(mType==3){
					mHolder.tv_name.setText("折扣卡");
				}
				if(mType==4){
					mHolder.tv_name.setText("固定积分+5元换购");
				}
				
			}
			if (mData.get(position) != null && mData.get(position).createTime!= null) {
				mHolder.tv_time.setText(mData.get(position).createTime);
			}
			return convertView;
		}
		
		
		 class ViewHolder {
			 TextView tv_num;
			 TextView tv_name;
			 TextView tv_time;
		 }
	}

	@Override
	protected void initData() {
		// The request goes out before the adapter is attached; the reply is applied in
		// handleMessage, which then calls notifyDataSetChanged on mAapter.
		getmyExchangeRecords();
		mAapter=new Myadpter(mList, this);
		
		//将适配器传给mListView
		mListView.setAdapter(mAapter);
		head_left.setBackgroundResource(R.drawable.img_return_left);
		header.setBackgroundColor(getResources().getColor(R.color.first_page_text_size));
		head_title.setText("兑换记录");
		mFrom=getIntent().getIntExtra("from", -1);
		head_title.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void registerListener() {
	
		
		mListView.setOnFootClickListener(this);
		//this等于implement的那个监听器
		head_left.setOnClickListener(this);
		btn_goExchange.setOnClickListener(this);
		btn_rob.setOnClickListener(this);
		btn_exchange.setOnClickListener(this);
		

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		case R.id.btn_goExchange:
			if(mFrom==2){
				finishActivity();
			}else{
				Intent intent1 = new Intent(this, CoffeExchangeActivity.class);
				startActivity(intent1);
				finishActivity();
			}
		
			break;
		case R.id.btn_exchange:
			if(mFrom==2){
				// The label is "再次兑换" only after a load returned at least one record; otherwise it
				// reads "自己点一杯" and the button returns back=2 to the caller with RESULT_OK.
				if(btn_exchange.getText().toString().equals("再次兑换")){
					finishActivity();
				}else{
					Intent intent=new Intent();
					intent.putExtra("back", 2);
					setResult(RESULT_OK, intent);
					finishActivity();
				}
			}else{
				if(btn_exchange.getText().toString().equals("再次兑换")){
					Intent intent1 = new Intent(this, CoffeExchangeActivity.class);
					startActivity(intent1);
					finishActivity();
				}else{
					Intent intent=new Intent();
					intent.putExtra("back", 2);
					setResult(RESULT_OK, intent);
					finishActivity();
				}
			}
			
			break;
		case R.id.btn_rob:
			// Whatever mFrom is, this returns back=1 with RESULT_OK before closing.
			if(mFrom==2){
				Intent intent=new Intent();
				intent.putExtra("back", 1);
				setResult(RESULT_OK, intent);
				finishActivity();
			}else{
				Intent intent=new Intent();
				intent.putExtra("back", 1);
				setResult(RESULT_OK, intent);
				finishActivity();
			}
			
			break;

		default:
			break;
		}
	}

	public void getmyExchangeRecords() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// mUserInfo comes from BaseActivity and must be non-null here; page and size are sent as
		// decimal strings, and the reply reaches handler with what 1.
		pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		pairs.add(new BasicNameValuePair("page", page + ""));
		pairs.add(new BasicNameValuePair("size", size + ""));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.myExchangeRecords, pairs, 1));

	}
	
	class Info{
		List<ExChangeRecordLsit>rows;
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// rows must be present in the reply; page 1 replaces the list, while later pages
			// append to it.
			Info mInfo=gson.fromJson(msg.obj.toString(), Info.class);
			if(page==1){
				mList.clear();
			}
			mList.addAll(mInfo.rows);
			// Emptiness is judged on the whole accumulated list, not on this page alone, so an
			// empty later page keeps the record view.
			if(mList.size()>0){
				ll_noRecord.setVisibility(View.GONE);
				ll_haveRecord.setVisibility(View.VISIBLE);
				btn_exchange.setText("再次兑换");
				btn_rob.setText("继续去偷");
			}else{
				ll_noRecord.setVisibility(View.VISIBLE);
				ll_haveRecord.setVisibility(View.GONE);
				btn_exchange.setText("自己点一杯");
				btn_rob.setText("再去继续偷");
			}
			// With size 5, a reply of 3 rows sets isEnd and shows the final footer; exactly 5 rows
			// leaves isEnd false, so the next footer click loads page 2, and if that page comes
			// back empty the list ends there.
			if (mInfo.rows.size()<size) {
				isEnd=true;
				mListView.onLoadFinal();
			}else{
				isEnd=false;
				mListView.LoadingComplete();
			}
			mAapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onFoot() {
		// Once isEnd is set no request is sent; the footer is only put back into its final state.
		if(isEnd){
			mListView.onLoadFinal();
		}else{
			page++;
			getmyExchangeRecords();
		}
		
	}

	
}
