/*
 * Lists the signed-in user's evaluations in a pull-to-refresh list that loads more pages as the
 * footer is reached. The fields page, size and isEnd are shared by the request method, the refresh
 * and footer callbacks, and handleMessage. handleMessage parses the reply tagged 100, replaces or
 * appends rows, and decides whether more pages exist. An empty result shows the no-data text in
 * place of the card.
 */
package com.zalvania.toutime.ui.mine;

import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MyEvaluationAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.BusinessEvaluationInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.custom.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的评论列表
 */
public class MyEvaluationActivity extends BaseActivity implements MyListView.OnRefreshListener,MyListView.OnFootClickListener  {
	private ImageButton ibt_back;
	private TextView head_title;
	private MyEvaluationAdapter adapter;
	private MyListView mlv_evaluation;
	TextView tv_no_data;
	private CardView cv_one;
	/**
	 * The adapter is given this list, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	List<BusinessEvaluationInfo> list=new ArrayList<BusinessEvaluationInfo>();
	/**
	 * Page numbers start at 1; handleMessage treats page 1 as a fresh load that clears earlier
	 * rows.
	 */
	int page=1;
	int size=4;
	/**
	 * Set once a page comes back shorter than size; onFoot then ends loading without sending
	 * another request.
	 */
	boolean isEnd=false;
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_my_evaluation);
		ibt_back=(ImageButton)findViewById(R.id.ibt_back);
		head_title=(TextView)findViewById(R.id.head_title);
		tv_no_data=(TextView)findViewById(R.id.tv_no_data);
		mlv_evaluation=(MyListView)findViewById(R.id.mlv_evaluation);
		cv_one=(CardView)findViewById(R.id.cv_one);
	}

	@Override
	protected void initData() {
		ibt_back.setVisibility(View.VISIBLE);
		head_title.setText("我的评价");
		adapter=new MyEvaluationAdapter(this, list);
		mlv_evaluation.setAdapter(adapter);
		findClientUserCommentList();
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		mlv_evaluation.setonRefreshListener(this);
		mlv_evaluation.setOnFootClickListener(this);
		mlv_evaluation.setLoadByScroll(true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibt_back:
				finishActivity();
				break;
		}
	}
	/*获取评价列表 */
	public void findClientUserCommentList(){
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("page",page+""));
		postParams.add(new BasicNameValuePair("size",size+""));
		// Without a logged-in user no request is sent, so no reply arrives and the list stays as
		// it was.
		if(mUserInfo!=null){
			postParams.add(new BasicNameValuePair("userId",mUserInfo.userId));
			ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.findClientUserCommentList,postParams,100));
		}
	}
	@Override
	public void onFoot() {
		if(isEnd){
			mlv_evaluation.onLoadFinal();
		}else{
			// The page is advanced before the request, so handleMessage appends the reply instead
			// of clearing the list.
			page++;
			findClientUserCommentList();
		}
	}
	@Override
	public void onRefresh() {
		page=1;
		isEnd=false;
		findClientUserCommentList();
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				Info info=gson.fromJson(msg.obj.toString(), Info.class);
				// Only the first page replaces the list; later pages are appended after the rows
				// already shown.
				if(page==1){
					list.clear();
				}
				list.addAll(info.rows);
				// A short page marks the end: with size 4, a reply of 3 rows sets isEnd. A full
				// page of 4 leaves isEnd false, so the next footer request may return 0 rows and
				// end there.
				if(info.rows.size()<size){
					isEnd=true;
					mlv_evaluation.onLoadFinal();;
				}else{
					isEnd=false;
					mlv_evaluation.onLoadComplete();
				}
				adapter.notifyDataSetChanged();
				// The check uses the whole accumulated list, so the placeholder shows only when no
				// page has produced any rows.
				if(list.size()==0){
					tv_no_data.setVisibility(View.VISIBLE);
					cv_one.setVisibility(View.GONE);
				}else{
					tv_no_data.setVisibility(View.GONE);
					cv_one.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
		}
		return super.handleMessage(msg);
	}
	class Info{
		List<BusinessEvaluationInfo> rows;
	}

}
