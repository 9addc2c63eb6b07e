/*
 * Fetches three lists of SupporInfo entries in one background request and shows up to two cards
 * (avatar, nickname, signature) per list, with a "more" label for each list. initComponent binds
 * the views, initData sets up the header and starts the request, and the JSON reply comes back
 * through handleMessage. handleMessage parses the reply into the info field and fills or hides
 * each group's cards. onClick reads that same field to pass the tapped card's entry to
 * SuporManDetailActivity, while each "more" label opens SupporManActivity with its group number.
 */
package com.zalvania.toutime.ui.firstpage;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.SupporInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.view.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SeeSupporFamousActivity extends BaseActivity {

	private ImageButton ibt_back;
	private TextView head_title;
	private TextView tv_more_one;
	private TextView tv_more_two;
	private TextView tv_more_three;
	/**
	 * In these names the first word after name or job is the card slot (one = left card, two =
	 * right card) and the last word is the group; for example tv_shot_name_two_one shows
	 * listFirst.get(1).
	 */
	private TextView tv_shot_name_one_one,tv_shot_name_one_two,tv_shot_name_one_three,tv_shot_name_two_one
			,tv_shot_name_two_two,tv_shot_name_two_three;
	private TextView tv_shot_job_one_one,tv_shot_job_one_two,tv_shot_job_one_three,tv_shot_job_two_one
			,tv_shot_job_two_two,tv_shot_job_two_three;
	/**
	 * Avatars follow the same pattern, left for index 0 and right for index 1 of each group; the
	 * rl_ layouts are the tappable cards holding them.
	 */
	private RoundImageView riv_left_one,riv_left_two,riv_left_three,riv_right_one, riv_right_two,riv_right_three;
	private RelativeLayout rl_left_one,rl_left_two,rl_left_three,rl_right_one,rl_right_two,rl_right_three;
	/**
	 * Stays null until the request's reply is parsed, which is why onClick checks it before
	 * reading a list.
	 */
	private Info info;

	@Override
	protected void initComponent() {
		// The layout must be set before any findViewById call, or every lookup below returns null.
		setContentView(R.layout.activity_see_suppor_famous);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_more_one = (TextView) findViewById(R.id.tv_more_one);
		tv_more_two = (TextView) findViewById(R.id.tv_more_two);
		tv_more_three = (TextView) findViewById(R.id.tv_more_three);
		
		riv_left_one = (RoundImageView) findViewById(R.id.riv_left_one);
		riv_right_one = (RoundImageView) findViewById(R.id.riv_right_one);
		riv_left_two = (RoundImageView) findViewById(R.id.riv_left_two);
		riv_right_two = (RoundImageView) findViewById(R.id.riv_right_two);
		riv_left_three = (RoundImageView) findViewById(R.id.riv_left_three);
		riv_right_three = (RoundImageView) findViewById(R.id.riv_right_three);
		
		tv_shot_name_one_one = (TextView) findViewById(R.id.tv_shot_name_one_one);
		tv_shot_name_one_two = (TextView) findViewById(R.id.tv_shot_name_one_two);
		tv_shot_name_one_three = (TextView) findViewById(R.id.tv_shot_name_one_three);
		tv_shot_job_one_one = (TextView) findViewById(R.id.tv_shot_job_one_one);
		tv_shot_job_one_two = (TextView) findViewById(R.id.tv_shot_job_one_two);
		tv_shot_job_one_three = (TextView) findViewById(R.id.tv_shot_job_one_three);
		tv_shot_name_two_one = (TextView) findViewById(R.id.tv_shot_name_two_one);
		tv_shot_name_two_two = (TextView) findViewById(R.id.tv_shot_name_two_two);
		tv_shot_name_two_three = (TextView) findViewById(R.id.tv_shot_name_two_three);
		tv_shot_job_two_one = (TextView) findViewById(R.id.tv_shot_job_two_one);
		tv_shot_job_two_two = (TextView) findViewById(R.id.tv_shot_job_two_two);
		tv_shot_job_two_three = (TextView) findViewById(R.id.tv_shot_job_two_three);
		
		
		rl_left_three = (RelativeLayout) findViewById(R.id.rl_left_three);
		rl_left_one = (RelativeLayout) findViewById(R.id.rl_left_one);
		rl_left_two = (RelativeLayout) findViewById(R.id.rl_left_two);
		rl_right_three = (RelativeLayout) findViewById(R.id.rl_right_three);
		rl_right_one = (RelativeLayout) findViewById(R.id.rl_right_one);
		rl_right_two = (RelativeLayout) findViewById(R.id.rl_right_two);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.see_show);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		
		// Runs after the views are bound, because the asynchronous reply writes straight into
		// them.
		findBigPersonThreeList();
	}

	@Override
	protected void registerListener() {

		// Every card, every "more" label and the back button are routed to this activity's
		// onClick.
		ibt_back.setOnClickListener(this);
		tv_more_one.setOnClickListener(this);
		tv_more_three.setOnClickListener(this);
		tv_more_two.setOnClickListener(this);
		rl_left_one.setOnClickListener(this);
		rl_left_two.setOnClickListener(this);
		rl_right_three.setOnClickListener(this);
		rl_right_one.setOnClickListener(this);
		rl_right_two.setOnClickListener(this);
		rl_left_three.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null for the back button and unknown ids, so no activity is started for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.rl_left_one:
			intent = new Intent(this, SuporManDetailActivity.class);
			// If the reply has not arrived yet, the detail screen still opens, only without the
			// "suppor" extra. handleMessage makes the right card INVISIBLE when a group has fewer
			// than two entries, so it takes no taps that would read get(1).
			if (info!=null && info.rows.listFirst!=null) {
				intent.putExtra("suppor", info.rows.listFirst.get(0));
			}
			break;
		case R.id.rl_right_one:
			intent = new Intent(this, SuporManDetailActivity.class);
			if (info!=null && info.rows.listFirst!=null) {
				intent.putExtra("suppor", info.rows.listFirst.get(1));
			}
			break;
		case R.id.tv_more_one:
			// "from" carries the group number 1, 2 or 3, matching the section whose label was
			// tapped.
			intent = new Intent(this, SupporManActivity.class);
			intent.putExtra("from", 1);
			break;	
		case R.id.rl_left_two:
			intent = new Intent(this, SuporManDetailActivity.class);
			if (info!=null && info.rows.listSec!=null) {
				intent.putExtra("suppor", info.rows.listSec.get(0));
			}
			break;
		case R.id.rl_right_two:
			intent = new Intent(this, SuporManDetailActivity.class);
			if (info!=null && info.rows.listSec!=null) {
				intent.putExtra("suppor", info.rows.listSec.get(1));
			}
			break;
		case R.id.tv_more_two:
			intent = new Intent(this, SupporManActivity.class);
			intent.putExtra("from", 2);
			break;
		case R.id.rl_left_three:
			intent = new Intent(this, SuporManDetailActivity.class);
			if (info!=null && info.rows.listThree!=null) {
				intent.putExtra("suppor", info.rows.listThree.get(0));
			}
			break;
		case R.id.rl_right_three:
			intent = new Intent(this, SuporManDetailActivity.class);
			if (info!=null && info.rows.listThree!=null) {
				intent.putExtra("suppor", info.rows.listThree.get(1));
			}
			break;
		case R.id.tv_more_three:
			intent = new Intent(this, SupporManActivity.class);
			intent.putExtra("from", 3);
			break;		
		default:
			break;
		}
		if (intent != null)
			startActivity(intent);
	}
	
	//获取当前三条信息
	public void findBigPersonThreeList(){	
		// The request sends no parameters; the server decides which three lists to return.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// 100 is the what code the reply is delivered with; handleMessage matches the same value.
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findBigPersonThreeList,param,100));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// The reply text is mapped onto Info by gson, so the JSON must hold an object named
			// rows with the keys listFirst, listSec and listThree.
			info=gson.fromJson(msg.obj.toString(), Info.class);
			// Each group follows the same size rules. Size 0 hides both cards as INVISIBLE, which
			// keeps their space, and removes the "more" label with GONE. Size 1 fills only the
			// left card and hides the right one and the label. Size 2 or more fills both cards and
			// shows the label. A null list leaves the group as the layout defines it.
			if (info.rows.listFirst!=null) {
				if (info.rows.listFirst.size()==0) {
					tv_more_one.setVisibility(View.GONE);
					rl_right_one.setVisibility(View.INVISIBLE);
					rl_left_one.setVisibility(View.INVISIBLE);
				}else if (info.rows.listFirst.size()==1) {
					MyApplication.iLoader.displayImage(info.rows.listFirst.get(0).userLogo, riv_left_one);
					tv_shot_job_one_one.setText(info.rows.listFirst.get(0).userSignature);
					tv_shot_name_one_one.setText(info.rows.listFirst.get(0).userNickname);
					tv_more_one.setVisibility(View.GONE);
					rl_right_one.setVisibility(View.INVISIBLE);
				}else if (info.rows.listFirst.size()==2) {
					MyApplication.iLoader.displayImage(info.rows.listFirst.get(0).userLogo, riv_left_one);
					MyApplication.iLoader.displayImage(info.rows.listFirst.get(1).userLogo, riv_right_one);
					tv_shot_job_one_one.setText(info.rows.listFirst.get(0).userSignature);
					tv_shot_name_one_one.setText(info.rows.listFirst.get(0).userNickname);
					tv_shot_job_two_one.setText(info.rows.listFirst.get(1).userSignature);
					tv_shot_name_two_one.setText(info.rows.listFirst.get(1).userNickname);
					tv_more_one.setVisibility(View.VISIBLE);
					rl_right_one.setVisibility(View.VISIBLE);
				}else if (info.rows.listFirst.size()>2) {
					MyApplication.iLoader.displayImage(info.rows.listFirst.get(0).userLogo, riv_left_one);
					MyApplication.iLoader.displayImage(info.rows.listFirst.get(1).userLogo, riv_right_one);
					tv_shot_job_one_one.setText(info.rows.listFirst.get(0).userSignature);
					tv_shot_name_one_one.setText(info.rows.listFirst.get(0).userNickname);
					tv_shot_job_two_one.setText(info.rows.listFirst.get(1).userSignature);
					tv_shot_name_two_one.setText(info.rows.listFirst.get(1).userNickname);
					tv_more_one.setVisibility(View.VISIBLE);
					rl_right_one.setVisibility(View.VISIBLE);
				}
				
			}
			
			// Second group, same rules as above, writing to the *_two views and tv_more_two.
			if (info.rows.listSec!=null) {
				if (info.rows.listSec.size()==0) {
					tv_more_two.setVisibility(View.GONE);
					rl_right_two.setVisibility(View.INVISIBLE);
					rl_left_two.setVisibility(View.INVISIBLE);
				}else if (info.rows.listSec.size()==1) {
					MyApplication.iLoader.displayImage(info.rows.listSec.get(0).userLogo, riv_left_two);
					tv_shot_job_one_two.setText(info.rows.listSec.get(0).userSignature);
					tv_shot_name_one_two.setText(info.rows.listSec.get(0).userNickname);
					tv_more_two.setVisibility(View.GONE);
					rl_right_two.setVisibility(View.INVISIBLE);
				}else if (info.rows.listSec.size()==2) {
					MyApplication.iLoader.displayImage(info.rows.listSec.get(0).userLogo, riv_left_two);
					MyApplication.iLoader.displayImage(info.rows.listSec.get(1).userLogo, riv_right_two);
					tv_shot_job_one_two.setText(info.rows.listSec.get(0).userSignature);
					tv_shot_name_one_two.setText(info.rows.listSec.get(0).userNickname);
					tv_shot_job_two_two.setText(info.rows.listSec.get(1).userSignature);
					tv_shot_name_two_two.setText(info.rows.listSec.get(1).userNickname);
					tv_more_two.setVisibility(View.VISIBLE);
					rl_right_two.setVisibility(View.VISIBLE);
				}else if (info.rows.listSec.size()>2) {
					MyApplication.iLoader.displayImage(info.rows.listSec.get(0).userLogo, riv_left_two);
					MyApplication.iLoader.displayImage(info.rows.listSec.get(1).userLogo, riv_right_two);
					tv_shot_job_one_two.setText(info.rows.listSec.get(0).userSignature);
					tv_shot_name_one_two.setText(info.rows.listSec.get(0).userNickname);
					tv_shot_job_two_two.setText(info.rows.listSec.get(1).userSignature);
					tv_shot_name_two_two.setText(info.rows.listSec.get(1).userNickname);
					tv_more_two.setVisibility(View.VISIBLE);
					rl_right_two.setVisibility(View.VISIBLE);
				}
			}
			
			// Third group, same rules, writing to the *_three views and tv_more_three.
			if (info.rows.listThree!=null) {
				if (info.rows.listThree.size()==0) {
					tv_more_three.setVisibility(View.GONE);
					rl_right_three.setVisibility(View.INVISIBLE);
					rl_left_three.setVisibility(View.INVISIBLE);
				}else if (info.rows.listThree.size()==1) {
					MyApplication.iLoader.displayImage(info.rows.listThree.get(0).userLogo, riv_left_three);
					tv_shot_job_one_three.setText(info.rows.listThree.get(0).userSignature);
					tv_shot_name_one_three.setText(info.rows.listThree.get(0).userNickname);
					tv_more_three.setVisibility(View.GONE);
					rl_right_three.setVisibility(View.INVISIBLE);
				}else if (info.rows.listThree.size()==2) {
					MyApplication.iLoader.displayImage(info.rows.listThree.get(0).userLogo, riv_left_three);
					MyApplication.iLoader.displayImage(info.rows.listThree.get(1).userLogo, riv_right_three);
					tv_shot_job_one_three.setText(info.rows.listThree.get(0).userSignature);
					tv_shot_name_one_three.setText(info.rows.listThree.get(0).userNickname);
					tv_shot_job_two_three.setText(info.rows.listThree.get(1).userSignature);
					tv_shot_name_two_three.setText(info.rows.listThree.get(1).userNickname);
					tv_more_three.setVisibility(View.VISIBLE);
					rl_right_three.setVisibility(View.VISIBLE);
				}else if (info.rows.listThree.size()>2) {
					MyApplication.iLoader.displayImage(info.rows.listThree.get(0).userLogo, riv_left_three);
					MyApplication.iLoader.displayImage(info.rows.listThree.get(1).userLogo, riv_right_three);
					tv_shot_job_one_three.setText(info.rows.listThree.get(0).userSignature);
					tv_shot_name_one_three.setText(info.rows.listThree.get(0).userNickname);
					 tv_shot_job_two_three.setText(info.rows.listThree.get(1).userSignature);
					tv_shot_name_two_three.setText(info.rows.listThree.get(1).userNickname);
					tv_more_three.setVisibility(View.VISIBLE);
					rl_right_three.setVisibility(View.VISIBLE);
				}
			}
			
			break;

		default:
			break;
		}
		// Every message, handled or not, is passed on to the base class after this switch.
		return super.handleMessage(msg);
	}
	
	/**
	 * Mirrors the top-level JSON object of the reply; only its rows field is read.
	 */
	class Info{
		ThreeInfo rows;
	}
	
	
	/**
	 * Holds the three groups shown on screen, in top-to-bottom order; the card lookup in onClick
	 * indexes these same lists.
	 */
	class ThreeInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public List<SupporInfo> listFirst;
		public List<SupporInfo> listSec;
		public List<SupporInfo> listThree;
	}
}
