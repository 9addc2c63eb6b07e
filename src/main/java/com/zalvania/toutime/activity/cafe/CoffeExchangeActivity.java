/*
 * Shows the points-mall hub: a banner image, the user's point balance and four tiles that open the
 * different exchange screens. initData sizes the tiles and requests the banner. The banner reply
 * (code 1005) loads the first banner image and then either hides the balance row for a guest or
 * requests the balance (code 1). The earn-points popup can finish this screen after storing a TYPE
 * value, open another screen, or request the invite switch (code 100), whose reply picks the
 * invite screen to open. The exchange-record screen is started for a result, and this screen
 * closes when it returns RESULT_OK.
 */
package com.zalvania.toutime.activity.cafe;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.business.integral.record.ExchangeRecordActivity;
import com.zalvania.toutime.business.integral.sign_every_day.SignEveryDayActivity;
import com.zalvania.toutime.entity.TouTimeHeadImageInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.ui.firstpage.BannerShareActivity;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.util.SizeUtil;
import com.zalvania.toutime.view.PopChooseEarnPoints;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 兑换
 */
public class CoffeExchangeActivity extends BaseActivity {
	private LinearLayout rl_exchang_coffee,ll_my_jifen;
	private LinearLayout rl_exchang_vip;
	private TextView tv_earn_points;
	private LinearLayout rl_recharge;
	private TextView tv_exchange_record;
	private LinearLayout rl_exchang_other;
	/**
	 * Last parsed invite-switch reply; it is overwritten on every code-100 response.
	 */
	private SwitchInfo infoSwitch;
	private TextView head_left,head_title;
	private View head;
	private TextView tv_number;
	/**
	 * Decides which branch the invite-switch reply takes; popup option 5 sets it to 2 just before
	 * the request is sent.
	 */
	private int flags;
	private ImageView img;
	private DisplayImageOptions options;
	/**
	 * Shared by the popup callback and the invite-switch reply, which both assign it before
	 * starting an activity; onClick declares its own local variable instead.
	 */
	private Intent intent= null;
	private ImageView siv_one,siv_two,siv_three,siv_four;
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_cafe_exchange);
		rl_exchang_coffee = (LinearLayout) findViewById(R.id.rl_exchang_coffee);
		rl_exchang_vip = (LinearLayout) findViewById(R.id.rl_exchang_vip);
		tv_earn_points = (TextView) findViewById(R.id.tv_earn_points);
		// head_view is hidden, while head, found below, is the header that initData colours and
		// titles.
		findViewById(R.id.head_view).setVisibility(View.GONE);
		rl_recharge = (LinearLayout) findViewById(R.id.rl_recharge);
		tv_exchange_record = (TextView) findViewById(R.id.tv_exchange_record);
		rl_exchang_other = (LinearLayout) findViewById(R.id.rl_exchang_other);
		ll_my_jifen = (LinearLayout) findViewById(R.id.ll_my_jifen);
		head_left = (TextView)findViewById(R.id.head_left);
		head_title = (TextView)findViewById(R.id.head_title);
		head = findViewById(R.id.head);
		tv_number = (TextView) findViewById(R.id.tv_number);
		img = (ImageView) findViewById(R.id.img);
		siv_one = (ImageView)findViewById(R.id.siv_one);
		siv_two = (ImageView)findViewById(R.id.siv_two);
		siv_three = (ImageView)findViewById(R.id.siv_three);
		siv_four = (ImageView)findViewById(R.id.siv_four);
	}

	@Override
	protected void initData() {
		head.setBackgroundColor(getResources().getColor(R.color.first_page_text_size));
		head_title.setText("积分商城");
		head_title.setTextColor(getResources().getColor(R.color.white));
		head_left.setBackgroundResource(R.drawable.img_return_left);
		// Loading, empty-URI and failure states all show the same local drawable, and loaded
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_coffee_exchange)
				.showImageForEmptyUri(R.drawable.img_coffee_exchange).showImageOnFail(R.drawable.img_coffee_exchange).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// Only the banner is requested here; its reply (1005) is what sends the points request, so
		// the two calls run one after the other.
		findOtherBannerList();
		ViewHeight();
	}
	
	
	/**
	 * Gives each of the four tiles half of the screen width left after 65dp is taken off, and a
	 * height of 0.698 times that width. Example: a 1080px screen where 65dp is 195px gives
	 * (1080-195)/2 = 442px wide and (int)(442*0.698) = 308px high.
	 */
	public void ViewHeight(){
		ViewGroup.LayoutParams lp = siv_one.getLayoutParams();
		lp.width = (ScreenUtils.getScreenWidth(this)-SizeUtil.Dp2Px(this, 65))/2;
		lp.height = (int) (((ScreenUtils.getScreenWidth(this)-SizeUtil.Dp2Px(this, 65))/2)*0.698) ;
		siv_one.setLayoutParams(lp);
		ViewGroup.LayoutParams lp1 = siv_two.getLayoutParams();
		lp1.width = (ScreenUtils.getScreenWidth(this)-SizeUtil.Dp2Px(this, 65))/2;
		lp1.height = (int) (((ScreenUtils.getScreenWidth(this)-SizeUtil.Dp2Px(this, 65))/2)*0.698) ;
		siv_two.setLayoutParams(lp1);
		ViewGroup.LayoutParams lp2 = siv_three.getLayoutParams();
		lp2.width = (ScreenUtils.getScreenWidth(this)-SizeUtil.Dp2Px(this, 65))/2;
		lp2.height = (int) (((ScreenUtils.getScreenWidth(this)-SizeUtil.Dp2Px(this, 65))/2)*0.698);
		siv_three.setLayoutParams(lp2);
		ViewGroup.LayoutParams lp3 = siv_four.getLayoutParams();
		lp3.width = (ScreenUtils.getScreenWidth(this)-SizeUtil.Dp2Px(this, 65))/2;
		lp3.height = (int) (((ScreenUtils.getScreenWidth(this)-SizeUtil.Dp2Px(this, 65))/2)*0.698);
		siv_four.setLayoutParams(lp3);
	}

	
	@Override
	protected void registerListener() {
		rl_exchang_coffee.setOnClickListener(this);
		tv_earn_points.setOnClickListener(this);
		rl_exchang_vip.setOnClickListener(this);
		tv_exchange_record.setOnClickListener(this);
		rl_recharge.setOnClickListener(this);
		rl_exchang_other.setOnClickListener(this);
		head_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_exchange_record:
			// Guests get a toast and no screen; the record screen needs a logged-in user.
			if(mUserInfo==null){
				showToast("请您先登录");
				return;
			}
			Intent recordIntent = new Intent(this, ExchangeRecordActivity.class);
			// Request code 100 is matched in onActivityResult, which closes this screen when the
			// record screen returns RESULT_OK.
			recordIntent.putExtra("from",2);
			startActivityForResult(recordIntent, 100);
			break;
		case R.id.tv_earn_points:
			showPop();
			break;
		case R.id.rl_exchang_coffee:
			// 兑换咖啡
			intent = new Intent(this, ExchangeCafeProductActivity.class);
			break;
			// 兑换咖啡豆
		case R.id.rl_recharge:
			intent = new Intent(this, ExchangeCoffeeBeanActivity.class);
			break;
			// 兑换会员
		case R.id.rl_exchang_vip:
			intent = new Intent(this, VipExchangeActivity.class);
			break;
		case R.id.rl_exchang_other:
			intent = new Intent(this, ExchangeCoffeeOtherActivity.class);
			break;
		case R.id.head_left:
			finishActivity();
			break;
		default:
			break;
		}
		// Only the four tile cases set the local intent; the record, earn-points and back cases
		// leave it null, so nothing more starts here.
		if (intent != null)
			startActivity(intent);
	}
	
	private void showPop() {
		PopChooseEarnPoints pop = new PopChooseEarnPoints(CoffeExchangeActivity.this, new PopChooseEarnPoints.PopShareCallback() {
			
			@Override
			public void callback(int position) {
				// Cleared on each pick so that a leftover intent from an earlier choice is never
				// restarted.
				intent = null;
				switch (position) {
				case 1:
					// Options 1 and 4 store different TYPE strings in local storage and then close
					// this screen instead of opening a new one.
					localSaveUtils.saveStrInfo("TYPE", "ToMain");
					finishActivity();
					break;
				case 2:
					intent = new Intent(CoffeExchangeActivity.this,SignEveryDayActivity.class);
					break;
				case 3:
					intent = new Intent(CoffeExchangeActivity.this,TouFriendTimeActivity.class);
					break;
				case 4:
					localSaveUtils.saveStrInfo("TYPE", "ToOrder");
					finishActivity();
					break;
				case 5:
					// No screen starts here; the activity opens later, when the code-100 reply
					// reaches handleMessage.
					flags = 2;
					findInviteSwitch();
					break;
				default:
					break;
				}
				if (intent!=null) {
					startActivity(intent);
				}
			}
		});
		pop.ShowPopupWindow(findViewById(R.id.rl_parent));
	}
	
	/**
	 * 我的积分
	 */
	private void findUserIntegral() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// userId is added only for a logged-in user; the one caller, the 1005 reply, calls this
		// only when mUserInfo is set.
		if(mUserInfo!=null){
			params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		}
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findUserIntegral, params, 1));
	}
	
	
	public void findInviteSwitch(){
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findInviteSwitch, param, 100));
	}
	
	/**
	 * 顶部轮播图
	 */
	public void findOtherBannerList(){
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The reply arrives as code 1005, which shows the banner and then chains to the points
		// request.
		param.add(new BasicNameValuePair("type", "6"));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findOtherBannerList, param, 1005));
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Balance reply: rows.userIntegral is shown with "小时" appended, with the number
			// coloured through BigAndSmallText. A missing rows object leaves the text unchanged.
			Info info = gson.fromJson(msg.obj.toString(), Info.class);
			if (info.rows!=null) {
				BigAndSmallText.setTextViewFormatString(tv_number, info.rows.userIntegral+"小时",info.rows.userIntegral,getResources().getColor(R.color.first_page_text_size), 1f, false);
			}
			break;
			case 100:
				// When flags is 1, inviteSwitch 1 opens the share page and any other value opens
				// AddFriendsActivity. Otherwise, the path taken from popup option 5, the other
				// value opens InviteFriendTwoActivity. Nothing starts if the reply or its rows are
				// null.
				infoSwitch = gson.fromJson(msg.obj.toString(), SwitchInfo.class);
				if (flags==1) {
					if (infoSwitch!=null && infoSwitch.rows!=null) {
						if (infoSwitch.rows.inviteSwitch==1) {
							intent = new Intent(this, BannerShareActivity.class);
						}else{
							intent = new Intent(this, AddFriendsActivity.class);
						}
						startActivity(intent);
					}
				}else{
					if (infoSwitch!=null && infoSwitch.rows!=null) {
						if (infoSwitch.rows.inviteSwitch==1) {
							intent = new Intent(this, BannerShareActivity.class);
							startActivity(intent);
						}else{
							intent = new Intent(this, InviteFriendTwoActivity.class);
							startActivity(intent);
						}
						
					}
				}
				break;
			case 1005:
				InfoTwo infoTwo = gson.fromJson(msg.obj.toString(), InfoTwo.class);
				// Only the first banner in the list is shown; an empty or missing list keeps the
				// placeholder drawable from options.
				if (infoTwo!=null && infoTwo.rows!=null && !infoTwo.rows.isEmpty()) {
					MyApplication.iLoader.displayImage(infoTwo.rows.get(0).bannerLogo, img, options);
				}
				// Guests keep the layout space but do not see the balance row, because INVISIBLE
				// is used instead of GONE; logged-in users get the balance fetched.
				if(mUserInfo==null){
					ll_my_jifen.setVisibility(View.INVISIBLE);
				}else{
					findUserIntegral();
				}
				break;
		}
		return super.handleMessage(msg);
	}
	
	/**
	 * Gson shape of the code-1 reply; the balance sits under "rows".
	 */
	class Info{
		JiFenInfo rows;
	}
	
	/**
	 * userIntegral is kept as a String and shown as received, with no numeric parsing.
	 */
	class JiFenInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String userIntegral;
		public String remainMiaosha;
		
	}
	
	/**
	 * Gson shape of the code-100 reply.
	 */
	class SwitchInfo{
		InviteSwitchInfo rows;
	}
	
	class InviteSwitchInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		
		public int chargeSwitch; //充值开关
		public int inviteSwitch;  //邀请开关，1 时进入分享页
	}
	
	/**
	 * Gson shape of the banner reply; only bannerLogo of the first row is used.
	 */
	class InfoTwo{
		List<TouTimeHeadImageInfo> rows;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from the record screen closes this one. Only a "back" extra of 2 also
		// passes RESULT_OK on to this screen's caller. The -1 default means a missing extra takes
		// the plain-finish path.
		if (requestCode==100&&resultCode==RESULT_OK) {
			if (data.getIntExtra("back", -1)==2) {
				setResult(RESULT_OK);
				finishActivity();
			}else if (data.getIntExtra("back", -1)!=2) {
				finishActivity();
			}
		}
	}
}
