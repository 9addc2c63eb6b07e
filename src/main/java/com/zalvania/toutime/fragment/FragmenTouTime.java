/*
 * Builds a dashboard screen that shows the logged-in user's counters, a header banner image and a
 * set of entry points to other screens. The views are bound in onCreateView. onActivityCreated
 * then wires the click targets and the pull-down zoom, and requests the banner list. Each onResume
 * reloads the stored user and either requests that user's counters or resets the counters to zero.
 * Every network request runs through ThreadPoolUtils with the shared handler, and its reply comes
 * back under a numeric code (100, 1000 or 1005). The handler parses the reply with Gson into the
 * small inner classes that wrap a "rows" field, then updates views or starts an activity.
 */
package com.zalvania.toutime.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.cafe.AddFriendsActivity;
import com.zalvania.toutime.activity.cafe.CoffeExchangeActivity;
import com.zalvania.toutime.activity.cafe.QuickRobTicketsActivity;
import com.zalvania.toutime.business.integral.sign_every_day.SignEveryDayActivity;
import com.zalvania.toutime.activity.cafe.TouFriendTimeActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.utils.ToastUtils;
import com.zalvania.toutime.entity.TouTimeHeadImageInfo;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.business.main.MainActivity;
import com.zalvania.toutime.ui.firstpage.BannerShareActivity;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.util.LocalSaveUtils;
import com.zalvania.toutime.util.PullDownToBigUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragmenTouTime extends Fragment implements View.OnClickListener {
	private ScrollView scrollView;
	private ImageView iv_header;
	private TextView tv_num_time,tv_toutime_ranking,tv_toutime_qiandao,tv_toutime_friend;
	private TextView head_title;
	Activity activity;
	private TextView head_right;
	private View header;
	private Button btn_exchange, btn_rob;
	private ImageView iv_fangda;
	private TextView tv_see_detail;
	private RelativeLayout rl_one,rl_two,rl_thr;
	private Context context;
	private UserInfo userInfo;
	private LocalSaveUtils saveUtils;
	/**
	 * Shared by onClick and the handler: onClick starts it when a branch set it, and the
	 * invite-switch reply in the handler overwrites it with the screen it launches.
	 */
	private Intent intent = null;
	public FragmenTouTime() {
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    this.activity = activity;
	}
	
	@Override
	public void onAttach(Context paramContext) {
		super.onAttach(paramContext);
		this.context = paramContext;
		// The context given here is the host, so getActivity() fills the same field that the
		// legacy overload sets.
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent, so the container's layout params are not applied to
		// the root.
		View view = inflater.inflate(R.layout.fragment_cafe, null);
		iv_header = (ImageView) view.findViewById(R.id.iv_header);
		rl_one=(RelativeLayout) view.findViewById(R.id.rl_one);
		rl_two=(RelativeLayout) view.findViewById(R.id.rl_two);
		rl_thr=(RelativeLayout) view.findViewById(R.id.rl_thr);
		head_title = (TextView) view.findViewById(R.id.head_title);
		header = view.findViewById(R.id.head);
		View headView = view.findViewById(R.id.head_view);
		headView.setVisibility(View.GONE);
		btn_exchange = (Button) view.findViewById(R.id.btn_exchange);
		btn_rob = (Button) view.findViewById(R.id.btn_rob);
		
		
		scrollView = (ScrollView) view.findViewById(R.id.scrollview);
		// Uses the same view id as iv_header, so the zoom effect and the banner image both act on
		// one ImageView.
		iv_fangda = (ImageView) view.findViewById(R.id.iv_header);
		tv_see_detail = (TextView) view.findViewById(R.id.tv_see_detail);
		tv_num_time = (TextView) view.findViewById(R.id.tv_num_time);
		tv_toutime_ranking = (TextView) view.findViewById(R.id.tv_toutime_ranking);
		tv_toutime_qiandao = (TextView) view.findViewById(R.id.tv_toutime_qiandao);
		tv_toutime_friend = (TextView) view.findViewById(R.id.tv_toutime_friend);
		
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The header image is tied to the scroll view so that pulling past the top enlarges the
		// image.
		PullDownToBigUtils.ToBigImage(FragmenTouTime.this, iv_fangda,scrollView);
		head_title.setText("T  O  U  T  I  M  E");
		head_title.setTextColor(getResources().getColor(R.color.main_head_color));
		header.setBackgroundColor(getResources().getColor(
				R.color.head_transparent));
		btn_exchange.setOnClickListener(this);
		rl_one.setOnClickListener(this);
		rl_two.setOnClickListener(this);
		rl_thr.setOnClickListener(this);
		tv_see_detail.setOnClickListener(this);
		btn_rob.setOnClickListener(this);

		// Only the banner request is made here; the user counters are requested in onResume,
		// because they depend on the stored login.
		findOtherBannerList();
	}
	@Override
	public void onClick(View v) {
		// Cleared first so that an intent left over from an earlier click, or from the
		// invite-switch reply, is not started again by the null check below.
		intent = null;
		// userInfo is loaded in onResume, so every target is blocked behind a login toast until a
		// stored user exists.
		if(userInfo==null){
			ToastUtils.showToast(activity, "请您先登录");
		}else{
			switch (v.getId()) {
			case R.id.btn_exchange:
				// Started for result with request code 180 through MainActivity, so the host must
				// be a MainActivity. The shared intent stays null here, so the generic start below
				// is skipped.
				Intent intent1 = new Intent(context, 
						CoffeExchangeActivity.class);
				((MainActivity) activity).startActivityForResult(intent1, 180);
				break;
			case R.id.btn_rob:
				intent = new Intent(context, QuickRobTicketsActivity.class);
				break;
			case R.id.rl_one:
				intent=new Intent(context,TouFriendTimeActivity.class);
				break;
			case R.id.tv_see_detail:
				intent=new Intent(context,TouFriendTimeActivity.class);
				break;
			case R.id.rl_two:
				intent=new Intent(context,SignEveryDayActivity.class);
				break;
			case R.id.rl_thr:
				// No intent is set here. The screen to open is chosen only when the code-100 reply
				// reaches the handler.
				findInviteSwitch();
				break;

			default:
				break;
			}
			if(intent!=null){
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Sends no parameters; the reply comes back to the handler under code 100.
	 */
	public void findInviteSwitch(){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findInviteSwitch, pairs, 100));
	}
	SwitchInfo infoSwitch;
	/**
	 * Gson target for a reply shaped like {"rows":{"inviteSwitch":n,"chargeSwitch":n}}.
	 */
	class SwitchInfo{
		InviteSwitchInfo rows;
	}
	class InviteSwitchInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public int inviteSwitch;
		public int chargeSwitch;
	}
	/**
	 * Sends the stored userId, and the counters reply arrives under code 1000. Without a login it
	 * only shows a toast.
	 */
	public void findWhenStealing(){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if(userInfo==null){
			ToastUtils.showToast(activity, "你还没登录哦~");
		}else{
			pairs.add(new BasicNameValuePair("userId",userInfo.userId));
			ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.findWhenStealingInfo, pairs, 1000));
		}
	}
	public void findOtherBannerList(){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Asks for banners of type "1"; the reply arrives under code 1005.
		pairs.add(new BasicNameValuePair("type","1"));
		ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.findOtherBannerList, pairs, 1005));
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TouTimePage");
		// The user is read again on each resume, so a login or logout made on another screen is
		// picked up when this screen returns.
		saveUtils = new LocalSaveUtils(activity);
		userInfo = saveUtils.getUserInfo(gson);
		if(userInfo!=null){
			findWhenStealing();
		}else{
			// Without a login, each counter shows zero with the same highlighted formatting used
			// for real values.
			tv_num_time.setText("0");
			BigAndSmallText.setTextViewFormatString(tv_toutime_qiandao, "0 天", "0", getResources().getColor(R.color.first_page_text_size), 4, true);
			BigAndSmallText.setTextViewFormatString(tv_toutime_ranking, "第 0 名", "0", getResources().getColor(R.color.first_page_text_size), 3, true);
			BigAndSmallText.setTextViewFormatString(tv_toutime_friend, "0 人", "0", getResources().getColor(R.color.first_page_text_size), 3, true);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TouTimePage");
	}
	/**
	 * Initialized at construction, so it exists before onResume and the handler first use it.
	 */
	Gson gson = new Gson();
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				
				Info info = gson.fromJson(msg.obj.toString(),Info.class);
				if(info.rows!=null){
					tv_num_time.setText(info.rows.toushiCount);
					// Counts below 10 are zero-padded. For example, userSignCount "7" gives the
					// text "07 天" with "07" highlighted, while "12" gives "12 天". The value must
					// parse as an integer.
					String signDays=Integer.valueOf(info.rows.userSignCount)<10?"0"+info.rows.userSignCount+" 天":info.rows.userSignCount+" 天";
					String index=Integer.valueOf(info.rows.userSignCount)<10?"0"+info.rows.userSignCount:info.rows.userSignCount;
					BigAndSmallText.setTextViewFormatString(tv_toutime_qiandao, signDays, index+"", activity.getResources().getColor(R.color.first_page_text_size), 4, true);
					// The rank follows the same padding: topCount "3" gives "第 03 名" with "03"
					// highlighted, while "15" gives "第 15 名".
					String siginIndex=Integer.valueOf(info.rows.topCount)<10?"第 0"+info.rows.topCount+" 名":"第 "+info.rows.topCount+" 名";
					String siginRank=Integer.valueOf(info.rows.topCount)<10?"0"+info.rows.topCount:info.rows.topCount;
					BigAndSmallText.setTextViewFormatString(tv_toutime_ranking, siginIndex, siginRank, activity.getResources().getColor(R.color.first_page_text_size), 3, true);
					// The friend count is shown as sent, with no padding.
					BigAndSmallText.setTextViewFormatString(tv_toutime_friend, info.rows.friendsCount+" 人", info.rows.friendsCount, activity.getResources().getColor(R.color.first_page_text_size), 3, true);
				}
				
				break;
			case 100:
				infoSwitch = gson.fromJson(msg.obj.toString(),SwitchInfo.class);
				if(infoSwitch!=null && infoSwitch.rows!=null){
					// An inviteSwitch of exactly 1 opens BannerShareActivity; any other value
					// opens AddFriendsActivity. A missing rows object opens nothing.
					if(infoSwitch.rows.inviteSwitch==1){
						intent=new Intent(activity,BannerShareActivity.class);
						startActivity(intent);
					}else{
						intent=new Intent(activity,AddFriendsActivity.class);
						startActivity(intent);
					}
				}
				
				break;
			case 1005:
				InfoTwo infoTwo = gson.fromJson(msg.obj.toString(),InfoTwo.class);
				// Only the first banner's logo is used, and only when the list is present and not
				// empty.
				if(infoTwo != null && infoTwo.rows != null && !infoTwo.rows.isEmpty()){
					MyApplication.iLoader.displayImage(infoTwo.rows.get(0).bannerLogo, iv_header);
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Gson target for the counters reply; all four counters arrive as strings.
	 */
	class Info{
		TouTimePage rows;
	}
	class TouTimePage implements Serializable{
		private static final long serialVersionUID = 1L;
		public String toushiCount;
		public String topCount;
		public String userSignCount;
		public String friendsCount;
	}
	/**
	 * Gson target for the banner reply, whose rows field is a list.
	 */
	class InfoTwo{
		List<TouTimeHeadImageInfo> rows;
	}
}
