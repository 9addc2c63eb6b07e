/*
 * Shows two switchable friend rankings: the steal-time history list, paged three rows at a time,
 * and the weekly invite ranking, paged ten at a time. The steal-time tab also shows the user's
 * rank, total hours and anti-theft shield state, plus up to two suggested contacts. Each server
 * call builds name/value pairs and runs a JsonRunnable on ThreadPoolUtils with a request code, and
 * handleMessage dispatches replies on those same codes. Page counters, the two backing lists and
 * the loadingTou flag are shared by the request methods, handleMessage and onFoot. Each popup dims
 * the window to half alpha and restores full alpha when it is dismissed.
 */
package com.zalvania.toutime.activity.cafe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.WebViewActivity;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.KnowFriendInfo;
import com.zalvania.toutime.entity.TouFriendTimeInfo;
import com.zalvania.toutime.entity.WeekInviteFriendInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.MyFootListView;
import com.zalvania.toutime.view.RoundImageView;
import old.project.view.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 偷时好友榜
 */
public class TouFriendTimeActivity extends BaseActivity implements MyFootListView.OnFootClickListener {
	// 偷时好友榜----模块
	private MyFootListView mlv_one;
	/**
	 * Built in initData around the same list instance that handleMessage fills, so it must exist
	 * before the first 1000 reply arrives.
	 */
	private MyAdapter adapter;
	// 本周邀请好友----模块
	private MyFootListView mdlvWeek;
	/**
	 * Built in initData over listWeek; handleMessage passes it listWeek again on every 2001 reply.
	 */
	private MyInviteFriendAdapter myInviteFriendAdapter;
	// 头布局
	private View header;
	private RoundImageView riv_head;  //图像
	private TextView head_left;  //返回按钮
	private ImageView img_dun;  //盾牌
	private ImageView iv_fangda;  //方大活动图片
	private TextView head_title;  //偷时好友榜
	private TextView head_right;
	private TextView tv_open;
	private TextView tv_name;  //用户姓名
	private TextView tv_score;  //第几名
	private TextView tv_total_time;  //偷取时间
	private ImageView iv_left;   //猜您认识的人1头像
	private ImageView iv_left_sex; //猜您认识的人1性别
	private ImageView iv_right;  //猜您认识的人2头像
	private ImageView iv_right_sex; //猜您认识的人2性别
	private LinearLayout ll_right;  //猜您认识的人模块2
	private LinearLayout ll_left;   //猜您认识的人
	private TextView tv_left_name;  //猜您认识的人1
	private TextView tv_num_friend;  //与你共同好友数
	private TextView tv_right_name;  //猜您认识的人2
	private TextView tv_num_right_friend; //与你共同好友数
	private TextView tv_check_all;
	private ScrollView scrollViewTime,scrollviewWeek;

	private Button btn_exchange;  //兑换时间
	private Button btn_rob;  //抢票
	private TextView tv_toutime_rule;  //活动规则
	private TextView tv_toutime_rule_week;

	private TextView tv_title_toutime,tv_title_week;

	private ImageView iv_toutime_header_week;

	private Button btn_cancle;
	private Button btn_confirm;
	private EditText et_input;
	private DisplayMetrics metric;

	List<TouFriendTimeInfo> list = new ArrayList<TouFriendTimeInfo>();
	List<WeekInviteFriendInfo> listWeek = new ArrayList<WeekInviteFriendInfo>();

	private boolean isFirst = true;
	/**
	 * Row index recorded when a row's delete button is tapped. The 1103 success response removes
	 * the row of deleteUserId from list. -1 means nothing to remove.
	 */
	private int deletePosition = -1;
	/**
	 * userId sent by the last delete request.
	 */
	private String deleteUserId;
	/**
	 * True while a page-1 request of the history list awaits its response.
	 */
	private boolean firstPagePending = false;
	
	//----------------------------模块一------------------------
	int page = 1;
	/**
	 * Rows requested per page of the history list; a reply with fewer rows than this marks the
	 * list as ended.
	 */
	int size = 3;
	/**
	 * Set by each 1000 reply; once true, onFoot stops requesting further pages of the history
	 * list.
	 */
	boolean isEnd = false;
	/**
	 * Selects which list onFoot pages: true for the steal-time list, false for the weekly list;
	 * only showFriendTime changes it.
	 */
	boolean loadingTou=true;
	/**
	 * Up to two suggested contacts currently shown; ll_left reads index 0 and ll_right reads index
	 * 1 when tapped.
	 */
	List<KnowFriendInfo> knowList =new ArrayList<KnowFriendInfo>();
	/**
	 * Lets the first 1002 reply skip reloading the history list, because registerListener has
	 * already requested page 1.
	 */
	private boolean isFirst1 = true;
	/**
	 * userId of the suggested contact whose add-friend popup is open; the popup's submit button
	 * sends it to AddFriends.
	 */
	private String friendUserId;
	//-----------------------模块二--------------------------------
	int pageWeek = 1;
	/**
	 * Weekly ranking page size; a 2001 reply with fewer rows than this ends paging of that list.
	 */
	int sizeWeek = 10;
	boolean isEndWeek = false;


	/**
	 * Binds every view used later. It must run before initData and registerListener, which read
	 * these fields without null checks.
	 */
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_tou_friend_time);
		scrollViewTime=(ScrollView)findViewById(R.id.scrollview);
		scrollviewWeek=(ScrollView)findViewById(R.id.scrollviewWeek);
		riv_head = (RoundImageView) findViewById(R.id.riv_head);
		head_left = (TextView) findViewById(R.id.head_left);
		img_dun = (ImageView) findViewById(R.id.img_dun);
		iv_fangda=(ImageView)findViewById(R.id.iv_toutime_header);
		head_title = (TextView) findViewById(R.id.head_title);
		head_right = (TextView) findViewById(R.id.head_right);
		tv_open = (TextView) findViewById(R.id.tv_open);
		header = findViewById(R.id.head);
		mlv_one = (MyFootListView) findViewById(R.id.mdlv);
		mdlvWeek = (MyFootListView) findViewById(R.id.mdlvWeek);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_total_time = (TextView) findViewById(R.id.tv_total_time);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left_sex = (ImageView) findViewById(R.id.iv_left_sex);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right_sex = (ImageView) findViewById(R.id.iv_right_sex);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		tv_left_name = (TextView) findViewById(R.id.tv_left_name);
		tv_num_friend = (TextView) findViewById(R.id.tv_num_left_friend);
		tv_right_name = (TextView) findViewById(R.id.tv_right_name);
		tv_num_right_friend = (TextView) findViewById(R.id.tv_num_right_friend);
		tv_check_all = (TextView) findViewById(R.id.tv_check_all);
		btn_exchange = (Button) findViewById(R.id.btn_exchange);
		btn_rob = (Button) findViewById(R.id.btn_rob);
		tv_toutime_rule = (TextView) findViewById(R.id.tv_toutime_rule);
		tv_toutime_rule_week = (TextView) findViewById(R.id.tv_toutime_rule_week);
		tv_title_toutime=(TextView)findViewById(R.id.tv_title_toutime);
		tv_title_week=(TextView)findViewById(R.id.tv_title_week);
	}

	@Override
	protected void initData() {
		// Opens on the steal-time tab, which also sets loadingTou so footer taps page that list.
		showFriendTime(1);
		head_left.setBackgroundResource(R.drawable.ic_back);
		head_title.setText("偷时好友榜");
		header.setBackgroundColor(getResources().getColor(R.color.white));
		ViewGroup.LayoutParams layoutParams = iv_fangda.getLayoutParams();
		// Keeps the banner at a fixed aspect ratio relative to screen width; for example, a
		// 1080-pixel-wide screen gives 1080 × 0.4375 = 472.5, truncated to 472 pixels high.
		layoutParams.height =(int) (ScreenUtils.getScreenWidth(this)*0.4375);
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		iv_fangda.setLayoutParams(layoutParams);
		adapter = new MyAdapter(list, TouFriendTimeActivity.this);
		mlv_one.setAdapter(adapter);
		myInviteFriendAdapter=new MyInviteFriendAdapter(listWeek,TouFriendTimeActivity.this);
		mdlvWeek.setAdapter(myInviteFriendAdapter);

		//弹窗
		if (localSaveUtils.getStrInfo("addUserId") != null) {
			// A stored, non-empty addUserId sends a friend request at once, and the 1003 or -2
			// reply clears it. A stored empty value sends neither this request nor the suggestion
			// request.
			if (!TextUtils.isEmpty(localSaveUtils.getStrInfo("addUserId"))) {
				AddFriends(localSaveUtils.getStrInfo("addUserId"), "我是："+mUserInfo.userNickname);
			}
		}else {
			//猜你认识的人
			PossibleKnowFriends();
		}


	}

	@Override
	protected void registerListener() {
		// Both page counters are reset before the first requests, so each first reply clears its
		// list before adding rows.
		page = 1;
		getUserTouIntegralList(); //获取用户偷时列表 page ，size
		pageWeek = 1;
		findUserFriendsRankList(); //本周好友获取

		mlv_one.setOnFootClickListener(this);
		mdlvWeek.setOnFootClickListener(this);
		head_left.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		ll_left.setOnClickListener(this);
		btn_exchange.setOnClickListener(this);
		btn_rob.setOnClickListener(this);
		tv_check_all.setOnClickListener(this);
		tv_toutime_rule.setOnClickListener(this);
		tv_toutime_rule_week.setOnClickListener(this);
		tv_open.setOnClickListener(this);
		img_dun.setOnClickListener(this);
		tv_title_week.setOnClickListener(this);
		tv_title_toutime.setOnClickListener(this);
	}

	/**
	 * Switches tabs by swapping the highlight colours of the two titles and the visibility of the
	 * two scroll views. type 1 selects steal-time and any other value selects weekly. loadingTou
	 * is set to match, so the footer pages the visible list.
	 */
	private void showFriendTime(int type)
	{

		if(type==1)
		{
			loadingTou=true;
			tv_title_toutime.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.first_page_text_size));
			tv_title_toutime.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.white));

			tv_title_week.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.activity_background));
			tv_title_week.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
			scrollViewTime.setVisibility(View.VISIBLE);
			scrollviewWeek.setVisibility(View.GONE);

		}else
		{
			loadingTou=false;
			tv_title_week.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.first_page_text_size));
			tv_title_week.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.white));

			tv_title_toutime.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.activity_background));
			tv_title_toutime.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));

			scrollviewWeek.setVisibility(View.VISIBLE);
			scrollViewTime.setVisibility(View.GONE);

		}
	}

	@Override
	public void onClick(View v) {
		// The two rule links open different web view screens: the steal-time rules by a type
		// extra, and the weekly rules by title and address.
		switch (v.getId()) {
			case R.id.tv_toutime_rule:
				Intent intents = new Intent(TouFriendTimeActivity.this, WebViewActivity.class);
				intents.putExtra("type", 3);
				startActivity(intents);
				break;
			case R.id.head_left: //返回按钮
				finishActivity();
				break;
			case R.id.btn_exchange: //兑换好友时间按钮
				Intent intent = new Intent(TouFriendTimeActivity.this, CoffeExchangeActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_rob: //抢票按钮
				Intent intent1 = new Intent(TouFriendTimeActivity.this, QuickRobTicketsActivity.class);
				startActivity(intent1);
				break;
			case R.id.tv_title_toutime: //获取偷时模块
				showFriendTime(1);
				break;
			case R.id.tv_title_week: //获取周邀请好友
				showFriendTime(2);
				break;
			case R.id.tv_toutime_rule_week: //规则
				com.zalvania.toutime.business.web.WebViewActivity.startThisActivity(TouFriendTimeActivity.this, "活动规则", true, "http://api.sample-host.example/phone/weekOrder.jsp");
				break;
		//-------------------模块一--------------------------
			case R.id.img_dun:  //防偷自己时间开启和不开启
				openPreventTou();
				break;
			case R.id.tv_open: //防偷自己时间开启和不开启
				openPreventTou();
				break;
			case R.id.ll_left:
				// The two contact cards act only when knowList holds enough entries. The tapped
				// card's userId is saved in friendUserId before the popup opens, because the
				// popup's submit handler reads that field.
				if (knowList!=null&knowList.size()>=1) {
					friendUserId=knowList.get(0).userId;
					showAddFriendWindow(knowList.get(0).userNickname,knowList.get(0).userLogo);

				}
				break;
			case R.id.ll_right:
				if (knowList!=null&knowList.size()>=2) {
					friendUserId=knowList.get(1).userId;
					showAddFriendWindow(knowList.get(1).userNickname,knowList.get(1).userLogo);
				}
				break;
			case R.id.tv_check_all:
				// Draws a fresh pair from the last 1002 result. The first index is random. If
				// there are two or more rows, draws repeat until a second distinct index turns up;
				// for example, with 5 rows and first pick 2, a draw of 2 is discarded and a later
				// draw of 4 gives rows 2 and 4. With one row, only that row is shown.
				if (infoThree!=null&&infoThree.rows.size()>=1) {
					knowList =new ArrayList<KnowFriendInfo>();
					int length = infoThree.rows.size();
					Random random = new Random(); // 定义随机类
					int choose=random.nextInt(length);
					knowList.add(infoThree.rows.get(choose));
					if (infoThree.rows.size()>=2) {
						do {
							int chooseTwo=random.nextInt(length);
							if (chooseTwo !=choose) {
								knowList.add(infoThree.rows.get(chooseTwo));
							}

						} while (knowList.size()<2);
					}

					PossibleKnow(knowList);
				}
				break;
			default:
				break;
		}
	}
	int preventNum = 0;//后台的防偷次数
	int preventFlag = 0;//1开启防偷，0没开启
	/**
	 * With no shield count and no active shield, only shows the rules popup. Otherwise sends the
	 * current tv_open label as doType, which is either "点击启用" or "关于防偷盾" as set by the 1000 and
	 * 2000 replies. The reply arrives as 2000.
	 */
	private void openPreventTou(){
		//防偷规则
		if(preventNum ==0 && preventFlag ==0 ){
			showOpenDunWindow("请从《活动规则》了解防偷盾","我知道了");
		}else{
			//防偷操作
			//doType--对应前台按钮文字
			//preventNum:后台防偷次数     preventFlag：1开启防偷，0没开启
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (mUserInfo != null) {
				pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
			}
			pairs.add(new BasicNameValuePair("doType", tv_open.getText().toString()));

			ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.openPreventTou, pairs,2000));
		}
	}

	//---------------模块一显示的内容----------------
	private void PossibleKnow(List<KnowFriendInfo> list){
		//猜您认识的人
		if (list!=null&list.size()>=2) {
			// Fills the two suggestion cards from the first two entries. With one entry, the right
			// card is hidden but keeps its space (INVISIBLE); with none, both are. A userSex of
			// "1" picks img_xingbie and any other value picks img_xingbie1.
			ll_left.setVisibility(View.VISIBLE);
			ll_right.setVisibility(View.VISIBLE);
			tv_left_name.setText(list.get(0).userNickname);
			tv_num_friend.setText(list.get(0).num+"位共同好友");
			tv_right_name.setText(list.get(1).userNickname);
			tv_num_right_friend.setText(list.get(1).num+"位共同好友");
			MyApplication.iLoader.displayImage(list.get(0).userLogo, iv_left);
			MyApplication.iLoader.displayImage(list.get(1).userLogo, iv_right);
			if(list.get(0).userSex.equals("1")){
				iv_left_sex.setImageResource(R.drawable.img_xingbie);
			}else{
				iv_left_sex.setImageResource(R.drawable.img_xingbie1);
			}
			if(list.get(1).userSex.equals("1")){
				iv_right_sex.setImageResource(R.drawable.img_xingbie);
			}else{
				iv_right_sex.setImageResource(R.drawable.img_xingbie1);
			}
		}else if (list!=null&list.size()==1) {
			tv_left_name.setText(list.get(0).userNickname);
			tv_num_friend.setText(list.get(0).num+"位共同好友");
			MyApplication.iLoader.displayImage(list.get(0).userLogo, iv_left);
			if(list.get(0).userSex.equals("1")){
				iv_left_sex.setImageResource(R.drawable.img_xingbie);
			}else{
				iv_left_sex.setImageResource(R.drawable.img_xingbie1);
			}
			ll_left.setVisibility(View.VISIBLE);
			ll_right.setVisibility(View.INVISIBLE);
		}else {
			ll_right.setVisibility(View.INVISIBLE);
			ll_left.setVisibility(View.INVISIBLE);
		}
	}

	//申请添加弹窗
	public void showAddFriendWindow(String userNickname,String userLogo) {
		// Builds the add-friend popup for the contact saved in friendUserId and prefills the
		// message with the user's own nickname. The popup is held in popupWindows, which the
		// shield popup and the first-focus popup also use, so opening one replaces the reference
		// to another.
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_add_friend, null);
		popupWindows = new PopupWindow(inflate);

		// Every popup here is (screenWidth − 150) wide and 0.59 of that tall; for example, 1080
		// gives 930 × 548.
		popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(TouFriendTimeActivity.this) - 150) * 0.59));
		popupWindows.setWidth(ScreenUtils.getScreenWidth(TouFriendTimeActivity.this) - 150);
		// Restores full alpha when the popup closes by any means, including an outside touch that
		// bypasses closepopupwindthree.
		popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);

			}
		});

		popupWindows.setOutsideTouchable(true);
		popupWindows.setFocusable(true);
		popupWindows.setTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		TextView txtUserNickname=(TextView)inflate.findViewById(R.id.txtUserNickname);
		txtUserNickname.setText(userNickname);

		ImageView imgLogo=(ImageView)inflate.findViewById(R.id.imgLogo);
		ImageLoader.getInstance().displayImage(userLogo, imgLogo);

		final EditText tv_apply_info=(EditText)inflate.findViewById(R.id.tv_apply_info);
		tv_apply_info.setText("我是："+mUserInfo.userNickname);
		MyButton btn_submit = (MyButton) inflate.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank or whitespace-only messages are rejected with a toast and the popup stays
				// open; otherwise the trimmed text is sent.
				if (tv_apply_info.getText().toString().trim().length()>0) {
					closepopupwindthree();
					AddFriends(friendUserId, tv_apply_info.getText().toString().trim());
				}else {
					showToast("请输入申请信息！");
				}

			}
		});
		ImageView btn_cancel=(ImageView)inflate.findViewById(R.id.iv_close);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindthree();
			}
		});
		popupWindows.showAtLocation(mlv_one, Gravity.CENTER, 0, 0);
	}

	//打开防偷盾弹窗
	public void showOpenDunWindow(String msgContent,String btnMsg) {
		// Shows a message with one dismiss button whose label is btnMsg. It serves the shield
		// rules, the shield-enabled result and the friend-request-submitted notice.
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_tou_dun, null);
		popupWindows = new PopupWindow(inflate);

		popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(TouFriendTimeActivity.this) - 150) * 0.59));
		popupWindows.setWidth(ScreenUtils.getScreenWidth(TouFriendTimeActivity.this) - 150);
		popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);

			}
		});

		popupWindows.setOutsideTouchable(true);
		popupWindows.setFocusable(true);
		popupWindows.setTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);


		TextView tv_content=(TextView)inflate.findViewById(R.id.tv_content);
		tv_content.setText(msgContent);

		MyButton mbt_cancle=(MyButton)inflate.findViewById(R.id.mbt_cancle);
		mbt_cancle.setText(btnMsg);
		mbt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindthree();
			}
		});
		ImageView btn_cancel=(ImageView)inflate.findViewById(R.id.iv_close);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindthree();
			}
		});
		popupWindows.showAtLocation(mlv_one, Gravity.CENTER, 0, 0);
	}

	private PopupWindow popupWindows;
	/**
	 * Shown once on first window focus unless the stored isShows value is "shows". The sure button
	 * stores "noshows", so the popup returns on the next visit; only the cancel button's "shows"
	 * suppresses it.
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showArriveWindow() {
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_delete_friend, null);
		popupWindows = new PopupWindow(inflate);

		popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(TouFriendTimeActivity.this) - 150) * 0.59));
		popupWindows.setWidth(ScreenUtils.getScreenWidth(TouFriendTimeActivity.this) - 150);
		popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);

			}
		});

		popupWindows.setOutsideTouchable(true);
		popupWindows.setFocusable(true);
		popupWindows.setTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		MyButton mbt_sure = (MyButton) inflate.findViewById(R.id.mbt_sure);
		MyButton mbt_cancle = (MyButton) inflate.findViewById(R.id.mbt_cancle);
		mbt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindthree();
				localSaveUtils.saveStrInfo("isShows", "noshows");
			}
		});
		mbt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindthree();
				localSaveUtils.saveStrInfo("isShows", "shows");

			}
		});

		popupWindows.showAtLocation(mlv_one, Gravity.CENTER, 0, 0);
	}

	/**
	 * Dismisses whichever popup popupWindows currently holds, clears the reference and restores
	 * alpha. Calling it when nothing is showing does nothing.
	 */
	protected void closepopupwindthree() {
		if (popupWindows != null && popupWindows.isShowing()) {
			popupWindows.dismiss();
			popupWindows = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	private PopupWindow popupWindows1;
	/**
	 * Asks for confirmation before deleting the friend with userId. Only the sure button calls
	 * delUserFriend; cancelling leaves the list unchanged.
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showDeleteWindow(final String userId) {
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_delete_answer, null);
		popupWindows1 = new PopupWindow(inflate);

		popupWindows1.setHeight((int) ((ScreenUtils.getScreenWidth(TouFriendTimeActivity.this) - 150) * 0.59));
		popupWindows1.setWidth(ScreenUtils.getScreenWidth(TouFriendTimeActivity.this) - 150);
		popupWindows1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);

			}
		});

		popupWindows1.setOutsideTouchable(true);
		popupWindows1.setFocusable(true);
		popupWindows1.setTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		MyButton mbt_sure = (MyButton) inflate.findViewById(R.id.mbt_sure);
		MyButton mbt_cancle = (MyButton) inflate.findViewById(R.id.mbt_cancle);
		mbt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindfour();
				delUserFriend(userId);
			}
		});

		mbt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindfour();

			}
		});

		popupWindows1.showAtLocation(mlv_one, Gravity.CENTER, 0, 0);
	}

	/**
	 * Same as closepopupwindthree, for the delete confirmation held separately in popupWindows1.
	 */
	protected void closepopupwindfour() {
		if (popupWindows1 != null && popupWindows1.isShowing()) {
			popupWindows1.dismiss();
			popupWindows1 = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The popup waits for the first window focus, so the anchor view mlv_one is attached to a
		// window when showAtLocation runs; isFirst keeps later focus changes from showing it
		// again.
		if (hasFocus && isFirst) {
			if (!"shows".equals(localSaveUtils.getStrInfo("isShows"))) {
				showArriveWindow();
			}
			isFirst = false;
		}
	}

	/**
	 * 历史好友的偷时列表
	 *page --size
	 *
	 */
	public void getUserTouIntegralList() {
		// Requests one page of the history list for the current page value; the reply arrives as
		// 1000.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (mUserInfo != null) {
			pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		}
		pairs.add(new BasicNameValuePair("page", "" + page));
		pairs.add(new BasicNameValuePair("size", "" + size));
		// Marks page 1 as in flight so onFoot does not advance page before its reply is handled.
		if (page == 1) {
			firstPagePending = true;
		}

		ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.getUserTouIntegralList, pairs,1000));
	}

	/***
	 * 本周好友列表
	 */
	public void findUserFriendsRankList(){
		// Requests pageWeek of the weekly ranking with sizeWeek rows; the reply arrives as 2001.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (mUserInfo != null) {
			pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		}
		pairs.add(new BasicNameValuePair("page", "" + pageWeek));
		pairs.add(new BasicNameValuePair("size", "" + sizeWeek));

		ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.findUserFriendsRankList, pairs,2001));
	}

	/**
	 * Dispatches every reply code sent by this screen's requests and then hands the message on to
	 * BaseActivity.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// A failed request is answered with a negative code, so no page-1 reply is awaited any more.
		if (msg.what < 0) {
			firstPagePending = false;
		}
		switch (msg.what) {
			// showArriveWindow(int, String) only builds its popup, so the handler shows it here; a
			// null or blank message shows nothing.
			case -103:
				if(msg.obj!=null&&!msg.obj.toString().trim().equals("")){
					showArriveWindow(2, msg.obj.toString());
					popupWindow1.showAtLocation(mlv_one, Gravity.CENTER, 0, 0);
				}
				break;
			case -102:
				if(msg.obj!=null&&!msg.obj.toString().trim().equals("")){
					showArriveWindow(1, msg.obj.toString());
					popupWindow1.showAtLocation(mlv_one, Gravity.CENTER, 0, 0);
				}
				break;
			case -2:
				// The -2 reply clears a pending addUserId. It refreshes the suggestions only when
				// a mark value was stored, clearing that value first.
				if (localSaveUtils.getStrInfo("addUserId") != null
						&& !TextUtils.isEmpty(localSaveUtils.getStrInfo("addUserId"))) {
					localSaveUtils.clearStrInfo("addUserId");
				}
				if (localSaveUtils.getStrInfo("mark") != null && !TextUtils.isEmpty(localSaveUtils.getStrInfo("mark"))) {
					localSaveUtils.clearStrInfo("mark");
					PossibleKnowFriends();
				}
				break;
			case 1000:   //获取请求用户的偷时列表
				// The reply's rows hold the logged-in user's summary in userTouIntegralMsg and the
				// page of friends in userFriendTouIntegralList.
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				firstPagePending = false;
				// Only page 1 resets the list and the header. This checks the current page field,
				// not the page that was requested, which is why onFoot holds page at 1 while that
				// reply is pending.
				if (page == 1) {
					list.clear();
					tv_name.setText(info.rows.userTouIntegralMsg.userNickname);
					MyApplication.iLoader.displayImage(info.rows.userTouIntegralMsg.userLogo, riv_head);
					tv_score.setText("第"+info.rows.userTouIntegralMsg.myRank+"名");
					BigAndSmallText.setTextViewFormatString(tv_total_time, "共"+info.rows.userTouIntegralMsg.touIntegral+"小时",info.rows.userTouIntegralMsg.touIntegral+"",getResources().getColor(R.color.first_page_text_size), 2f, false);
					preventNum = info.rows.userTouIntegralMsg.preventNum;
					preventFlag = info.rows.userTouIntegralMsg.preventFlag;
					// The shield icon is grey only when no shields remain and none is active; for
					// example, preventNum 0 with preventFlag 1 still shows the coloured icon.
					if (info.rows.userTouIntegralMsg.preventNum<=0&&info.rows.userTouIntegralMsg.preventFlag !=1 ) {
						img_dun.setBackgroundResource(R.drawable.img_dun_gray);
					} else {
						img_dun.setBackgroundResource(R.drawable.img_dun);
					}
					// The "点击启用" label appears only when shields remain and none is active; it is
					// also the doType that openPreventTou sends.
					if (info.rows.userTouIntegralMsg.preventNum>0&&info.rows.userTouIntegralMsg.preventFlag ==0) {
						tv_open.setText("点击启用");
					}else {
						tv_open.setText("关于防偷盾");
					}
				}
				list.addAll(info.rows.userFriendTouIntegralList);
				// A short page ends paging; for example, with size 3, a page of 3 rows lets onFoot
				// ask for the next page, while a page of 1 row stops it.
				if (info.rows.userFriendTouIntegralList.size() < size) {
					isEnd = true;
					mlv_one.onLoadFinal();
				} else {
					isEnd = false;
					mlv_one.LoadingComplete();
				}
				adapter.updata(list);
				break;
			case 1001: //偷取好友时间结果
				// rows holds the hours stolen, shown in the popup, and page 1 is then reloaded so
				// the totals and ranks update.
				InfoTwo infoTwo = gson.fromJson(msg.obj.toString(), InfoTwo.class);
				showPopWindow(infoTwo.rows + "");
				popupWindow.showAtLocation(mlv_one, Gravity.CENTER, 0, 0);
				page = 1;
				getUserTouIntegralList();
				break;
			case 1002:  //可能认识的人
				// A missing rows field is replaced by an empty list, so tv_check_all and
				// PossibleKnow receive an empty list instead of null.
				infoThree = gson.fromJson(msg.obj.toString(), InfoThree.class);
				if (infoThree.rows == null) {
					infoThree.rows = new ArrayList<KnowFriendInfo>();
				}
				// Every reply after the first also reloads page 1 of the history list, for example
				// after a friend request triggers a new suggestion request.
				knowList = new ArrayList<KnowFriendInfo>();
				knowList.addAll(infoThree.rows);
				PossibleKnow(knowList);
				//非首次时刷新偷时列表
				if (!isFirst1) {
					page = 1;
					getUserTouIntegralList();
				}
				isFirst1 = false;
				break;
			case 1003: //添加好友
				// Clears any stored addUserId and mark, so initData does not resend this request
				// on the next visit, and then fetches new suggestions.
				showOpenDunWindow("好友申请已提交","我知道了");
				if (localSaveUtils.getStrInfo("addUserId") != null) {
					if (!TextUtils.isEmpty(localSaveUtils.getStrInfo("addUserId"))) {
						localSaveUtils.clearStrInfo("addUserId");
						localSaveUtils.clearStrInfo("mark");
					}
				}
				PossibleKnowFriends();
				break;
			case 1004:
				showToast("兑换成功");
				break;
			case 1103:
				showToast("删除成功");
				// deletePosition is looked up again by deleteUserId, because list may have
				// reloaded since the tap.
				if (deletePosition != -1) {
					deletePosition = -1;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).userId.equals(deleteUserId)) {
							deletePosition = i;
							break;
						}
					}
				}
				// When no row matches deleteUserId, nothing is removed. The field is reset
				// afterwards, so a later reply cannot remove a row by an old index.
				if (deletePosition != -1) {
					list.remove(deletePosition);
					adapter.updata(list);
				}
				deletePosition = -1;
				break;
		//------------------防偷----------------
			case 2000: //防偷启用
				// Updates the label and icon to the active state at once, then reloads page 1 so
				// preventNum and preventFlag catch up with the server.
				InfoTwo infoOpen = gson.fromJson(msg.obj.toString(), InfoTwo.class);
				tv_open.setText("关于防偷盾");
				img_dun.setBackgroundResource(R.drawable.img_dun);
				showOpenDunWindow(	"防偷盾已启用\r\n"+infoOpen.msg,"关闭");
				page = 1;
				getUserTouIntegralList();
				break;
		//---------------本周好友------------------
			case 2001://本周
				InfoWeekFrend infoWeek = gson.fromJson(msg.obj.toString(), InfoWeekFrend.class);

				// The weekly list is cleared only for page 1, so later pages append; a short page
				// ends paging the same way as the history list.
				if (pageWeek == 1) {
					listWeek.clear();
				}
				listWeek.addAll(infoWeek.rows);

				if (infoWeek.rows.size() < sizeWeek) {
					isEndWeek = true;
					mdlvWeek.onLoadFinal();
				} else {
					isEndWeek = false;
					mdlvWeek.LoadingComplete();
				}
				myInviteFriendAdapter.updata(listWeek);
				break;
		}
		return super.handleMessage(msg);
	}

	/**
	 * Called when a footer is tapped; pages the list chosen by loadingTou.
	 */
	@Override
	public void onFoot() {
		if(loadingTou)
		{
			if (isEnd) {
				mlv_one.onLoadFinal();
			} else if (firstPagePending) {
				mlv_one.LoadingComplete();
			} else {
				page++;
				getUserTouIntegralList();
			}
		}else
		{
			if (isEndWeek) {
				mdlvWeek.onLoadFinal();
			} else {
				pageWeek++;
				findUserFriendsRankList();
			}
		}

	}

	//偷取好友时间
	public void RobFriends(String toUserId) {
		// Asks to steal time from toUserId; the reply arrives as 1001. Rows call this only when
		// the target has no active shield and nonzero hours.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (mUserInfo != null) {
			pairs.add(new BasicNameValuePair("loginUserId", mUserInfo.userId));
		}
		pairs.add(new BasicNameValuePair("toUserId", toUserId));

		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.userTouTime, pairs, 1001));
	}

	//猜您认识的人群------
	public void PossibleKnowFriends() {
		// Fetches suggested contacts; the reply arrives as 1002 and replaces both infoThree and
		// knowList.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (mUserInfo != null) {
			pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		}

		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.getPossibleFriends, pairs, 1002));
	}

	/**
	 * Records fromUserId in deleteUserId before sending, so the 1103 reply can find the row by id
	 * rather than by its old index.
	 */
	public void delUserFriend(String fromUserId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (mUserInfo != null) {
			pairs.add(new BasicNameValuePair("loginUserId", mUserInfo.userId));
		}
		pairs.add(new BasicNameValuePair("friendsUserId", fromUserId));
		deleteUserId = fromUserId;

		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.delUserFriend, pairs, 1103));
	}
	//申请添加好友
	public void AddFriends(String fromUserId,String applyInfo) {
		// Sends a friend request to fromUserId with the message applyInfo; the reply arrives as
		// 1003.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (mUserInfo != null) {
			pairs.add(new BasicNameValuePair("loginUserId", mUserInfo.userId));
		}
		pairs.add(new BasicNameValuePair("applyInfo", applyInfo));
		pairs.add(new BasicNameValuePair("friendsUserId", fromUserId));

		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.addUserMsgV192, pairs, 1003));
	}


	private PopupWindow popupWindow;
	private TextView tv_tou_time;
	private ImageView iv_close;
	/**
	 * Builds the stolen-hours popup in popupWindow without showing it; the 1001 case calls
	 * showAtLocation right after this returns.
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showPopWindow(String time) {
		@SuppressWarnings("static-access")
		View inflate = LayoutInflater.from(this).inflate(R.layout.window_exchange, null);
		popupWindow = new PopupWindow(inflate);

		popupWindow.setHeight((int) ((ScreenUtils.getScreenWidth(TouFriendTimeActivity.this) - 150) * 0.59));
		popupWindow.setWidth(ScreenUtils.getScreenWidth(TouFriendTimeActivity.this) - 150);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// Alpha is dimmed when the popup is built, so a built popup must always be shown, or alpha
		// restored, to undim the screen.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.alpha = 0.5f;
		this.getWindow().setAttributes(params);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = TouFriendTimeActivity.this.getWindow().getAttributes();
				params.alpha = 1f;
				TouFriendTimeActivity.this.getWindow().setAttributes(params);
			}
		});

		tv_tou_time = (TextView) inflate.findViewById(R.id.tv_tou_time);
		tv_tou_time.setText("恭喜您偷得" + time + "小时");
		iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindowone();
			}
		});
	}

	// 到达
	private PopupWindow popupWindow1;

	/**
	 * Builds the message popup for the -102 and -103 replies into popupWindow1; the caller shows
	 * it. Both type values set the same text.
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showArriveWindow(int type, String msg) {
		View inflate = LayoutInflater.from(this).inflate(R.layout.window_exchange_two, null);
		popupWindow1 = new PopupWindow(inflate);

		popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(TouFriendTimeActivity.this) - 150) * 0.59));
		popupWindow1.setWidth(ScreenUtils.getScreenWidth(TouFriendTimeActivity.this) - 150);
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = TouFriendTimeActivity.this.getWindow().getAttributes();
				params.alpha = 1f;
				TouFriendTimeActivity.this.getWindow().setAttributes(params);
			}
		});

		popupWindow1.setOutsideTouchable(true);
		popupWindow1.setFocusable(true);
		popupWindow1.setTouchable(true);
		WindowManager.LayoutParams params = TouFriendTimeActivity.this.getWindow().getAttributes();
		params.alpha = 0.5f;
		TouFriendTimeActivity.this.getWindow().setAttributes(params);
		tv_tou_time = (TextView) inflate.findViewById(R.id.tv_tou_time);
		if (type == 1) {
			tv_tou_time.setText(msg);
		} else {
			tv_tou_time.setText(msg);
		}
		iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindtwo();
			}
		});
	}

	/**
	 * Closes the popup from showArriveWindow(int, String). It shares popupWindow1's name with
	 * nothing else, but popupWindows1 belongs to the delete confirmation.
	 */
	protected void closepopupwindtwo() {
		if (popupWindow1 != null && popupWindow1.isShowing()) {
			popupWindow1.dismiss();
			popupWindow1 = null;
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			params.alpha = 1f;
			this.getWindow().setAttributes(params);
		}
	}

	/**
	 * Closes the stolen-hours popup held in popupWindow and restores full alpha.
	 */
	protected void closepopupwindowone() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			WindowManager.LayoutParams params = this.getWindow().getAttributes();

			params.alpha = 1f;
			this.getWindow().setAttributes(params);
		}
	}

	/**
	 * Sends an exchange of times hours; the 1004 reply only shows a success toast.
	 */
	public void exchangeTouTimes(String times) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (mUserInfo != null) {
			pairs.add(new BasicNameValuePair("loginUserId", mUserInfo.userId));
		}
		pairs.add(new BasicNameValuePair("times", times));

		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.exchangeTouTimes, pairs, 1004));
	}
	
	/**
	 * On every resume, a stored TYPE of "ToMain" or "ToOrder" closes this screen. The value is
	 * left in place here, so it keeps taking effect until other code changes it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(localSaveUtils.getStrInfo("TYPE")!=null)
		{
			if("ToMain".equals(localSaveUtils.getStrInfo("TYPE")))
			{
				TouFriendTimeActivity.this.finishActivity();
			}else
			{
				if("ToOrder".equals(localSaveUtils.getStrInfo("TYPE")))
				{
					TouFriendTimeActivity.this.finishActivity();
				}
			}

		}
	}

	//----------------------------模块一-------------------
	private InfoThree infoThree;

	/**
	 * Gson target for the 1002 reply; rows may come back null, which handleMessage replaces with
	 * an empty list.
	 */
	class InfoThree {
		List<KnowFriendInfo> rows;
	}
	/**
	 * Renders the history list with rank numbers, shield icons, a steal button and a
	 * swipe-to-delete menu. Row taps call back into the activity's RobFriends, showOpenDunWindow
	 * and showDeleteWindow.
	 */
	class MyAdapter extends BaseAdapter {
		List<TouFriendTimeInfo> lists;
		Activity activity;

		public MyAdapter(List<TouFriendTimeInfo> lists, Activity activity) {
			this.lists = lists;
			this.activity = activity;
		}

		/**
		 * handleMessage always passes the activity's list, so this keeps the same instance and
		 * mainly triggers a redraw.
		 */
		public void updata(List<TouFriendTimeInfo> list) {
			this.lists = list;
			notifyDataSetChanged();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_tou_friend_time, null);
				holder = new ViewHolder();
				holder.img_dun = (ImageView) convertView.findViewById(R.id.img_dun);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_rob_you = (TextView) convertView.findViewById(R.id.tv_rob_you);
				holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
				holder.riv_head = (RoundImageView) convertView.findViewById(R.id.riv_head);
				holder.swml_delete = (SwipeMenuLayout) convertView.findViewById(R.id.swml_delete);
				holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MyApplication.iLoader.displayImage(lists.get(position).userLogo, holder.riv_head);
			holder.tv_name.setText(lists.get(position).userNickname);
			BigAndSmallText.setTextViewFormatString(holder.tv_item_time, lists.get(position).touIntegral+"小时", lists.get(position).touIntegral+"", getResources().getColor(R.color.first_page_text_size), 2f, false);
			// The rank number shown is the row position plus one, so it follows the order the
			// server returned across pages.
			holder.tv_num.setText((position + 1) + "");
			//防偷说明
			//preventFlag ==1 开启防偷   preventFlag ==0 没开启防偷
			if(lists.get(position).preventFlag == 0){
				holder.img_dun.setVisibility(View.VISIBLE);
				holder.img_dun.setBackgroundResource(R.drawable.img_dun_gray);
				holder.img_dun.setOnClickListener(null);
			}else{
				holder.img_dun.setVisibility(View.VISIBLE);
				holder.img_dun.setBackgroundResource(R.drawable.img_dun);
				holder.img_dun.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showOpenDunWindow("请从《活动规则》了解防偷盾","我知道了");
					}
				});
			}

			// The user's own row hides the steal button and disables swiping, so the user cannot
			// steal from or delete themselves.
			if (mUserInfo!=null) {
				if (lists.get(position).userId.equals(mUserInfo.userId)) {
					holder.tv_rob_you.setVisibility(View.GONE);
					holder.swml_delete.setSwipeEnable(false);
				}else {
					holder.swml_delete.setSwipeEnable(true);
					holder.tv_rob_you.setVisibility(View.VISIBLE);
				}
			}

			//防偷盾背景修改
			if (lists.get(position).preventFlag >0 || lists.get(position).touIntegral ==0) {
				holder.tv_rob_you.setBackgroundResource(R.drawable.bg_toutime_gray);
			}else {
				holder.tv_rob_you.setBackgroundResource(R.drawable.bg_toutime_item_textview);
			}

			//偷时文字点击事件：未开启防偷盾且有时间时才可偷
			holder.tv_rob_you.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lists.get(position).preventFlag<=0 && lists.get(position).touIntegral !=0) {
						RobFriends(lists.get(position).userId);
					}
				}
			});
			final ViewHolder holder1 = holder;
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {

				@Override //删除好友
				public void onClick(View v) {
					// Records the tapped position for the 1103 reply, and closes the swipe menu so
					// the recycled view does not reopen it.
					deletePosition = position;
					showDeleteWindow(lists.get(position).userId);
					holder1.swml_delete.quickClose();
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views in the convertView tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			ImageView img_dun;
			TextView tv_num;
			TextView tv_name;
			TextView tv_rob_you;
			TextView tv_item_time;
			RoundImageView riv_head;
			SwipeMenuLayout swml_delete;
			Button btn_delete;
		}
	}

	//---------------模块二的适配器------------------------
	class InfoWeekFrend{
		/**
		 * Gson target for the 2001 reply; handleMessage reads rows.size() without a null check.
		 */
		List<WeekInviteFriendInfo> rows;
	}

	/**
	 * Renders the weekly invite ranking: avatar, name, new-friend count and a rank badge.
	 */
	class MyInviteFriendAdapter extends BaseAdapter{
		List<WeekInviteFriendInfo> listFriend;
		Activity activity;

		/**
		 * Only called with listWeek, the list it already holds, so it mainly triggers a redraw.
		 */
		public void updata(List<WeekInviteFriendInfo> lists) {
			this.listFriend = lists;
			notifyDataSetChanged();
		}
		public MyInviteFriendAdapter(List<WeekInviteFriendInfo> lists,Activity activity){
			this.listFriend = lists;
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return listFriend.size();
		}

		@Override
		public Object getItem(int position) {
			return listFriend.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null){
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_week_friend,null);
				holder = new ViewHolder();
				holder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
				holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
				holder.tv_invite_num=(TextView)convertView.findViewById(R.id.tv_invite_num); //新增人数
				holder.img_userlogo = (RoundImageView) convertView.findViewById(R.id.img_userlogo);  //用户头像
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyApplication.iLoader.displayImage(listFriend.get(position).userLogo, holder.img_userlogo);
			holder.tv_name.setText(listFriend.get(position).userName);
			holder.tv_invite_num.setText("新增"+listFriend.get(position).userFriendsNum+"人");
			//排名的背景图

			if (listFriend.get(position).userFriendsRank>3) {
				holder.tv_num.setText(listFriend.get(position).userFriendsRank+"");
				holder.tv_num.setBackgroundResource(0);
			}else {
				holder.tv_num.setText("");
				if (listFriend.get(position).userFriendsRank==1) {
					holder.tv_num.setBackgroundResource(R.drawable.img_week_order1);
				}else if (listFriend.get(position).userFriendsRank==2) {
					holder.tv_num.setBackgroundResource(R.drawable.img_week_order2);
				}else if (listFriend.get(position).userFriendsRank==3) {
					holder.tv_num.setBackgroundResource(R.drawable.img_week_order3);
				}
			}
			return convertView;
		}
		/**
		 * Cached child views of one weekly row, stored in the convertView tag.
		 */
		class ViewHolder{
			TextView tv_num;
			TextView tv_name;
			TextView tv_invite_num;
			RoundImageView img_userlogo;
		}
	}
	//--------模块一的数据结构------------
	class InfoMsg {
		String msg;
	}
	/**
	 * Gson target shared by the 1001 reply, which reads rows as hours, and the 2000 reply, which
	 * reads msg.
	 */
	class InfoTwo{
		int rows;
		String msg;
	}
	/**
	 * Gson target for the 1000 reply, whose rows field is an object rather than a list.
	 */
	class Info {
		TouFriendInfo rows;
	}
	/**
	 * Holds one history page plus the logged-in user's own summary, which feeds the header on page
	 * 1.
	 */
	class TouFriendInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<TouFriendTimeInfo> userFriendTouIntegralList;// 历史好友
		public TouFriendTimeInfo userTouIntegralMsg;// 用户偷窃时间（登录用户）
	}

}
