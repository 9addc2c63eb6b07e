/*
 * Lists the big-person entries of one grade and pages through them six at a time. The "from"
 * intent extra (1, 2 or 3) picks the title, the header image and the grade parameter sent to the
 * server. Any other value, including the default -1, leaves the title and image unset and sends no
 * grade. findBigPersonList sends its requests on a thread pool, and the replies come back to
 * handleMessage as code 100. They fill the shared list, and paging stops after a short page.
 */
package com.zalvania.toutime.ui.firstpage;

import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.SupporAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.SupporInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.custom.view.MyListView;
import com.zalvania.toutime.custom.view.MyListView.OnFootClickListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SupporManActivity extends BaseActivity implements OnFootClickListener{

	private ImageButton ibt_back;
	private TextView head_title;
	private MyListView mlv_suppor;
	private List<SupporInfo> list;
	private SupporAdapter adapter;
	private int from;
	private ImageView iv_head;
	
	@Override
	protected void initComponent() {
		setContentView(com.zalvania.toutime.R.layout.activity_suppor_man);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		mlv_suppor = (MyListView) findViewById(R.id.mlv_suppor);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		from = getIntent().getIntExtra("from", -1);
		if(from == 1){
			head_title.setText("殿堂级大咖");
		}else if(from == 2){
			head_title.setText("神级大咖");
		}else if(from == 3){
			head_title.setText("特级大咖");
		}
		list = new ArrayList<SupporInfo>();
		if(from == 1){
			iv_head.setImageResource(R.drawable.img_strong_one);
		}else if(from == 2){
			iv_head.setImageResource(R.drawable.img_strong_two);
		}else if(from == 3){
			iv_head.setImageResource(R.drawable.img_strong_three);
		}
		// The request is asynchronous, and its reply fills list, the same instance the adapter
		// receives below.
		findBigPersonList();
		adapter = new SupporAdapter(this, list);
		mlv_suppor.setAdapter(adapter);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		mlv_suppor.setOnFootClickListener(this);
		mlv_suppor.setLoadByScroll(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFoot() {
		// Once a short page has been seen, no request is made and the footer only shows its final
		// state.
		if(isEnd){
			mlv_suppor.onLoadFinal();
		}else{
			page++;
			findBigPersonList();
		}
	}
	
	int page = 1;
	int size = 6;
	boolean isEnd = false;
	/**
	 * Sends page, size and, for from values 1 to 3, the matching grade. The reply arrives as code
	 * 100.
	 */
	public void findBigPersonList(){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("page", page+""));
		pairs.add(new BasicNameValuePair("size", size+""));
		if(from == 1){
			pairs.add(new BasicNameValuePair("grade", "1"));
		}else if(from == 2){
			pairs.add(new BasicNameValuePair("grade", "2"));
		}else if(from == 3){
			pairs.add(new BasicNameValuePair("grade", "3"));
		}
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findBigPersonList, pairs, 100));
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Info info = gson.fromJson(msg.obj.toString(), Info.class);
			// Page 1 replaces the list, and later pages append. Example with size 6: a reply of 6
			// rows keeps loading, and one of 3 rows sets isEnd.
			if(page == 1){
				list.clear();
			}
			list.addAll(info.rows);
			if(info.rows.size() < size){
				isEnd = true;
				mlv_suppor.onLoadFinal();
			}else{
				isEnd = false;
				mlv_suppor.onLoadComplete();
			}
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		return super.handleMessage(msg);
	}
	
	/**
	 * Shape of the code-100 reply that gson fills, of which only rows is read.
	 */
	class Info{
		List<SupporInfo> rows;
	}
}
