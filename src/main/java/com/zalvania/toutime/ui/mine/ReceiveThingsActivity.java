/*
 * Lists the user's delivery addresses and fetches them again on every onResume, so an address
 * added in AddReceiveActivity shows up on return. Gson parses the server reply into Info, and its
 * rows and other lists are merged into one list that backs ReceiveGoodsAdapter. The adapter
 * reports taps through two callbacks. Picking a row returns that address to the caller when mFrom
 * is 0. Deleting asks for confirmation, sends the request, and removes the row by its saved
 * position when the reply with code 1003 arrives.
 */
package com.zalvania.toutime.ui.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ReceiveGoodsAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.utils.ToastUtils;
import com.zalvania.toutime.entity.ReceiveGoodsInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.view.MyButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 描述:收货地址列表
 */
public class ReceiveThingsActivity extends BaseActivity {

	private ListView pureLoadingView;
	private MyButton mbt_add_location;
	private ReceiveGoodsAdapter adapter;
	private ReceiveGoodsInfo goodsInfo;
	private TextView head_left;
	private TextView head_title;
	/**
	 * Position of the row waiting to be deleted, set when the delete callback fires and read when
	 * the reply arrives; a second delete before the first reply overwrites it.
	 */
	private int location;
	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	List<ReceiveGoodsInfo> list = new ArrayList<ReceiveGoodsInfo>();

	/**
	 * Gson target for the list reply; the field names must match the JSON keys rows and other.
	 */
	class Info{
		List<ReceiveGoodsInfo> rows;
		List<ReceiveGoodsInfo> other;
	}

	/**
	 * 0 点击地址后返回所选地址
	 * 非0 仅展示地址列表
	 */
	private int mFrom=0;
	private int information;
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_receive_things);
		head_left = (TextView) findViewById(R.id.head_left);
		head_left.setTextColor(getResources().getColor(R.color.black));
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setTextColor(getResources().getColor(R.color.black));
    	pureLoadingView = (ListView) findViewById(R.id.mplv_receive);
    	mbt_add_location = (MyButton) findViewById(R.id.mbt_add_location);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		head_left.setBackground(getResources().getDrawable(R.drawable.ic_back));
		head_title.setText(R.string.receive_area);
		adapter = new ReceiveGoodsAdapter(list, this);
		pureLoadingView.setAdapter(adapter);
		mFrom=getIntent().getIntExtra("address",0);
		// Only the query uses this: with 2 it also sends the caller's shopId extra, and the -1
		// default adds nothing.
		information = getIntent().getIntExtra("information",-1);
		// 选取收货地址并返回
		adapter.setCallBack(new ReceiveGoodsAdapter.callBack() {
			@Override
			public void choose(int position) {
				if (mFrom==0){
					Intent intent=new Intent();
					// The chosen ReceiveGoodsInfo goes back under the same "address" key that
					// brought mFrom in.
					intent.putExtra("address",list.get(position));
					setResult(RESULT_OK,intent);
					finishActivity();
				}
			}
		});
		adapter.setCallDelBack(new ReceiveGoodsAdapter.callDelBack() {
			@Override
			public void choose(String receiveId, int position) {
				location = position;
				showDialogs(receiveId);
			}
		});
	}

	@Override
	protected void registerListener() {
		head_left.setOnClickListener(this);
		mbt_add_location.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finishActivity();
			break;
		case R.id.mbt_add_location:
			Intent intent = new Intent(this, AddReceiveActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	//删除地址
	public void delUserReceiveInfo(String receiveId) {
		List<NameValuePair> mList =new ArrayList<NameValuePair>();
		mList.add(new BasicNameValuePair("receiveId",receiveId));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.delUserReceiveInfo,mList,1003));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what){
			case 1001:
				// Entries from rows are added unchanged, while each entry of other is rebuilt with
				// the last constructor argument set to true, so the two groups differ only in that
				// flag.
				Info info = gson.fromJson(msg.obj.toString(),Info.class);
				list.clear();
				list.addAll(info.rows);
				if (info.other.size()!=0){
					for (int i = 0; i <info.other.size(); i++) {
						goodsInfo = new ReceiveGoodsInfo(info.other.get(i).userId,info.other.get(i).receivePhone,info.other.get(i).receiveMan,info.other.get(i).receiveAddress,info.other.get(i).receiveArea,info.other.get(i).receiveId,info.other.get(i).receivePeopleSex,true);
						list.add(goodsInfo);
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case 1003:
				ToastUtils.showToast(ReceiveThingsActivity.this,"删除成功");
                // Removes by the saved index without fetching again; the next onResume reloads the
                // whole list anyway.
                list.remove(location);
                adapter.notifyDataSetChanged();
				break;
		}
		return super.handleMessage(msg);
	}
	//查询
	public void findUserReceiveInfoList(){
		List<NameValuePair> mList = new ArrayList<NameValuePair>();
		mList.add(new BasicNameValuePair("userId",mUserInfo.userId));
		if (information==2){
			mList.add(new BasicNameValuePair("shopId",getIntent().getStringExtra("shopId")));
		}
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findUserReceiveInfoList,mList,1001));
	}

	@Override
	protected void onResume() {
		super.onResume();
		findUserReceiveInfoList();
	}

	/**
	 * 删除地址
	 */
	private void showDialogs(String receiveId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("删除地址");
		builder.setMessage("确定删除该收货地址？");
		// Only the positive button sends the delete; cancelling just dismisses the dialog and
		// leaves location set but unused.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//确认
				delUserReceiveInfo(receiveId);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
}
