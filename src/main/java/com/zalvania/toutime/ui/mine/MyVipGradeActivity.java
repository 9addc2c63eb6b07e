/*
 * Shows the signed-in user's VIP grade screen, built from a UserInfo passed in the intent extra
 * "userInfo", with a fixed benefits table that lists four row labels on the left beside five value
 * columns on the right. For grades "1" to "5", initData picks the grade image and sends a
 * grade-detail query; the reply comes back through handleMessage with code 3 and fills the
 * validity progress bar, the total spending and the claim button. A coffee-product claim runs from
 * the "申领" button to ReceiveThingsActivity (request 1000), then through onActivityResult to
 * applyCoffeeProduct (code 100), whose success triggers a fresh grade query. userGrade is set in
 * initData before MyRightAdapter and TextColor read it.
 */
package com.zalvania.toutime.ui.mine;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.business.vip.consume.UserConsumeActivity;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.ReceiveGoodsInfo;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.leftandright.MyLeftAdapter;
import com.zalvania.toutime.leftandright.MyRightAdapter;
import com.zalvania.toutime.leftandright.RightModel;
import com.zalvania.toutime.leftandright.UtilTools;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.util.SizeUtil;
import com.zalvania.toutime.view.NumberSeekBar;
import com.zalvania.toutime.view.RoundImageView;
import com.zalvania.toutime.custom.view.SyncHorizontalScrollView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * VIP等级
 */
public class MyVipGradeActivity extends BaseActivity {

	private TextView head_title;
	private ImageButton ibt_back;
	private ImageView iv_grade;//等级图片
	private RoundImageView riv_head;//头像
	private TextView tv_nick, tv_phone;//昵称，手机号
	private TextView tv_gradeVip;//等级
	private TextView tv_see_detail;//看详情
	private NumberSeekBar pb_horizontal;//进度条

	private TextView tv_out_money;//累计消费

	private ListView leftListView;// 左边的ListView
	private ListView rightListView;// 右边的ListView
	private List<String> leftlList;
	private List<RightModel> models;
	private CardView cv_one, cv_two, cv_three, cv_four;
	private TextView tv_grade_out;
	/**
	 * Numeric copy of userInfo.userGrade; stays 0 when no userInfo was passed, in which case
	 * TextColor leaves every color as laid out.
	 */
	private int userGrade;
	private TextView tv_coffee_things, tv_discount, tv_get_product;
	private TextView textView0, textView1, textView2, textView3, textView4;

	/**
	 * Comes from the launching intent and drives the display only; the network requests take their
	 * userId from mUserInfo instead.
	 */
	private UserInfo userInfo;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_myvip_grade);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		iv_grade = (ImageView) findViewById(R.id.iv_grade);
		riv_head = (RoundImageView) findViewById(R.id.riv_head);
		tv_nick = (TextView) findViewById(R.id.tv_nick);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_gradeVip = (TextView) findViewById(R.id.tv_gradeVip);
		tv_see_detail = (TextView) findViewById(R.id.tv_see_detail);
		pb_horizontal = (NumberSeekBar) findViewById(R.id.pb_horizontal);

		tv_out_money = (TextView) findViewById(R.id.tv_out_money);

		leftListView = (ListView) findViewById(R.id.left_container_listview);
		rightListView = (ListView) findViewById(R.id.right_container_listview);

		SyncHorizontalScrollView titleHorsv = (SyncHorizontalScrollView) findViewById(R.id.title_horsv);
		SyncHorizontalScrollView contentHorsv = (SyncHorizontalScrollView) findViewById(R.id.content_horsv);
		// 设置两个水平控件的联动
		titleHorsv.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleHorsv);

		cv_one = (CardView) findViewById(R.id.cv_one);
		cv_two = (CardView) findViewById(R.id.cv_two);
		cv_three = (CardView) findViewById(R.id.cv_three);
		cv_four = (CardView) findViewById(R.id.cv_four);
		tv_grade_out = (TextView) findViewById(R.id.tv_grade_out);
		textView0 = (TextView) findViewById(R.id.right_item_textview0);
		textView1 = (TextView) findViewById(R.id.right_item_textview1);
		textView2 = (TextView) findViewById(R.id.right_item_textview2);
		textView3 = (TextView) findViewById(R.id.right_item_textview3);
		textView4 = (TextView) findViewById(R.id.right_item_textview4);
		tv_coffee_things = (TextView) findViewById(R.id.tv_coffee_things);
		tv_discount = (TextView) findViewById(R.id.tv_discount);
		tv_get_product = (TextView) findViewById(R.id.tv_get_product);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.my_vip);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		// 设置高度
		ViewGroup.LayoutParams lp1 = iv_grade.getLayoutParams();
		lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Height is (screen width − 36dp) × 0.747, truncated; e.g. a 1080px screen at 3x density
		// gives (1080 − 108) × 0.747 = 726.08, so 726px.
		lp1.height = (int) ((ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(this, 36)) * 0.747);
		iv_grade.setLayoutParams(lp1);

		// May be null, in which case the nickname, grade, cards and avatar keep their layout
		// defaults and no grade query is sent.
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");

		BigAndSmallText.setTextViewFormatString(tv_grade_out,
				"我的消费数据\n(3个月内)", "(3个月内)", getResources()
						.getColor(R.color.gray), 0.8f,false);
		if(userInfo != null){
			tv_nick.setText(userInfo.userNickname);
			tv_phone.setText(userInfo.userAccount);

			BigAndSmallText.setTextViewFormatString(tv_gradeVip,
					"我的等级\nG"+userInfo.userGrade, "G"+userInfo.userGrade, getResources()
							.getColor(R.color.vip_color), 3,true);
			// Parsed once here for TextColor and MyRightAdapter, while the branches below keep
			// comparing the string form.
			userGrade = Integer.valueOf(userInfo.userGrade);
			// Grades 1 to 5 hide cv_one and show the other three cards; any other grade string
			// flips this in the final else branch.
			cv_one.setVisibility(View.GONE);
			cv_two.setVisibility(View.VISIBLE);
			cv_three.setVisibility(View.VISIBLE);
			cv_four.setVisibility(View.VISIBLE);
			// Each grade from 1 to 5 sets its own image and sends the same query; the result
			// arrives later in handleMessage case 3.
			if (userInfo.userGrade.equals("1")) {
				findUserGradeInfo();
				iv_grade.setImageResource(R.drawable.img_vip_one);
			} else if (userInfo.userGrade.equals("2")) {
				findUserGradeInfo();
				iv_grade.setImageResource(R.drawable.img_vip_two);
			} else if (userInfo.userGrade.equals("3")) {
				findUserGradeInfo();
				iv_grade.setImageResource(R.drawable.img_vip_three);
			} else if (userInfo.userGrade.equals("4")) {
				findUserGradeInfo();
				iv_grade.setImageResource(R.drawable.img_vip_four);
			} else if(userInfo.userGrade.equals("5")){
				iv_grade.setImageResource(R.drawable.img_vip_five);
				findUserGradeInfo();
			}else{
				cv_one.setVisibility(View.VISIBLE);
				cv_two.setVisibility(View.GONE);
				cv_three.setVisibility(View.GONE);
				cv_four.setVisibility(View.GONE);
			}

			MyApplication.iLoader.displayImage(userInfo.userLogo, riv_head);
		}

		// A maximum of 100 matches the percentage computed from the remaining days in
		// handleMessage.
		pb_horizontal.setMax(100);
		pb_horizontal.setTextSize(25);
		pb_horizontal.setTextColor(getResources().getColor(
				R.color.first_page_text_size));
		// 设置文字和图片之间的距离
		pb_horizontal.setMyPadding(0, 0, 0, 50);
		// leftlList must be filled before the adapter is built, because the adapter receives the
		// list itself.
		initLeftData();
		MyLeftAdapter leftAdapter = new MyLeftAdapter(MyVipGradeActivity.this, leftlList);
		leftListView.setAdapter(leftAdapter);
		// 计算leftListView的高度并设置
		UtilTools.setListViewHeightBasedOnChildren(leftListView);
		initRightData();
		// Receives userGrade as it stands here, so it gets 0 when no userInfo was passed.
		MyRightAdapter rightAdapter = new MyRightAdapter(MyVipGradeActivity.this, models,userGrade);
		rightListView.setAdapter(rightAdapter);
		// 计算rightListView的高度并设置
		UtilTools.setListViewHeightBasedOnChildren(rightListView);

		//设置文字颜色
		TextColor();
	}

	/**
	 * Highlights the header column for the grade in reverse order: grade g colors textView(5 − g),
	 * so grade 2 highlights textView3 and grade 5 highlights textView0, and the other four are
	 * grayed. Grades 1 to 3 give the coffee and discount labels time_color with
	 * img_grade_beacon_two and img_discount_card; grades 4 and 5 use black with img_grade_beacon
	 * and img_discount_card_two.
	 */
	public void TextColor(){
		if(userGrade == 1){
			textView4.setTextColor(getResources().getColor(R.color.first_page_text_size));
			textView0.setTextColor(getResources().getColor(R.color.gray));
			textView1.setTextColor(getResources().getColor(R.color.gray));
			textView2.setTextColor(getResources().getColor(R.color.gray));
			textView3.setTextColor(getResources().getColor(R.color.gray));
			tv_coffee_things.setTextColor(getResources().getColor(R.color.time_color));
			tv_discount.setTextColor(getResources().getColor(R.color.time_color));
			tv_coffee_things.setCompoundDrawables(null, null, null,getMyDrawable(R.drawable.img_grade_beacon_two));
			tv_discount.setCompoundDrawables(null, null, null, getMyDrawable(R.drawable.img_discount_card));
		}else if (userGrade == 2){
			textView3.setTextColor(getResources().getColor(R.color.first_page_text_size));
			textView0.setTextColor(getResources().getColor(R.color.gray));
			textView1.setTextColor(getResources().getColor(R.color.gray));
			textView2.setTextColor(getResources().getColor(R.color.gray));
			textView4.setTextColor(getResources().getColor(R.color.gray));
			tv_coffee_things.setTextColor(getResources().getColor(R.color.time_color));
			tv_discount.setTextColor(getResources().getColor(R.color.time_color));
			tv_coffee_things.setCompoundDrawables(null, null, null,getMyDrawable(R.drawable.img_grade_beacon_two));
			tv_discount.setCompoundDrawables(null, null, null, getMyDrawable(R.drawable.img_discount_card));
		}else if (userGrade == 3){
			textView2.setTextColor(getResources().getColor(R.color.first_page_text_size));
			textView0.setTextColor(getResources().getColor(R.color.gray));
			textView1.setTextColor(getResources().getColor(R.color.gray));
			textView4.setTextColor(getResources().getColor(R.color.gray));
			textView3.setTextColor(getResources().getColor(R.color.gray));
			tv_coffee_things.setTextColor(getResources().getColor(R.color.time_color));
			tv_discount.setTextColor(getResources().getColor(R.color.time_color));
			tv_coffee_things.setCompoundDrawables(null, null, null,getMyDrawable(R.drawable.img_grade_beacon_two));
			tv_discount.setCompoundDrawables(null, null, null, getMyDrawable(R.drawable.img_discount_card));
		}else if (userGrade == 4){
			textView1.setTextColor(getResources().getColor(R.color.first_page_text_size));
			textView0.setTextColor(getResources().getColor(R.color.gray));
			textView4.setTextColor(getResources().getColor(R.color.gray));
			textView2.setTextColor(getResources().getColor(R.color.gray));
			textView3.setTextColor(getResources().getColor(R.color.gray));
			tv_coffee_things.setTextColor(getResources().getColor(R.color.black));
			tv_discount.setTextColor(getResources().getColor(R.color.black));
			tv_coffee_things.setCompoundDrawables(null, null, null,getMyDrawable(R.drawable.img_grade_beacon));
			tv_discount.setCompoundDrawables(null, null, null, getMyDrawable(R.drawable.img_discount_card_two));
		}else if (userGrade == 5){
			textView0.setTextColor(getResources().getColor(R.color.first_page_text_size));
			textView4.setTextColor(getResources().getColor(R.color.gray));
			textView1.setTextColor(getResources().getColor(R.color.gray));
			textView2.setTextColor(getResources().getColor(R.color.gray));
			textView3.setTextColor(getResources().getColor(R.color.gray));
			tv_coffee_things.setTextColor(getResources().getColor(R.color.black));
			tv_discount.setTextColor(getResources().getColor(R.color.black));
			tv_coffee_things.setCompoundDrawables(null, null, null,getMyDrawable(R.drawable.img_grade_beacon));
			tv_discount.setCompoundDrawables(null, null, null, getMyDrawable(R.drawable.img_discount_card_two));
		}
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		tv_get_product.setOnClickListener(this);
		// cv_four opens the consumption list, and tv_get_product starts a claim.
		cv_four.setOnClickListener(this);
	}

	// 右边数据
	private void initRightData() {
		// Each RightModel is one table row of five column values, in the same order as the left
		// labels; the discount and coffee rows use empty strings for their first two columns.
		models = new ArrayList<RightModel>();
		models.add(new RightModel("20", "500", "1000", "2000", "4000"));
		models.add(new RightModel("", "", "9.8", "9.7", "9.6"));
		models.add(new RightModel("1张10元券", "2张10元券", "3张10元券", "5张10元券",
				"8张10元券"));
		models.add(new RightModel("", "", "有", "有", "有"));
	}

	// 左边的数据
	private void initLeftData() {
		// Row order here must match the models in initRightData, since left entry i labels right
		// row i.
		leftlList = new ArrayList<String>();
		leftlList.add(getString(R.string.total_give_out));// 累计赠送
		leftlList.add(getString(R.string.percent_discount));// 优享折扣
		leftlList.add(getString(R.string.fan_quan));// 领用返券
		leftlList.add(getString(R.string.give_you_coffee_things));// 赠送您咖啡豆产品
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cv_four:
			Intent intent = new Intent(this, UserConsumeActivity.class);
			startActivity(intent);
			break;
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.tv_get_product:
			// The button text holds the claim state set in handleMessage; only "申领" opens the
			// address picker, with request code 1000 matched in onActivityResult.
			if(tv_get_product.getText().toString().trim().equals("申领")){
				 intent = new Intent(this, ReceiveThingsActivity.class);
				startActivityForResult(intent, 1000);
			}else {
				showToast("您已申领");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 查询VIP等级详情
	 */
	private void findUserGradeInfo() {
		// The reply is tagged with code 3, which handleMessage uses to route it.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findUserGradeInfo, params, 3));
	}

	/**
	 * 申领咖啡产品
	 *
	 * @param userName
	 * @param userPhone
	 * @param userAddress
	 */
	private void applyCoffeeProduct(String userName, String userPhone,
			String userAddress) {
		// The reply is tagged with code 100; the caller has already joined the address and area
		// into userAddress.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", mUserInfo.userId));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("userPhone", userPhone));
		params.add(new BasicNameValuePair("userAddress", userAddress));
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.applyCoffeeProduct, params, 100));
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes 3 and 100 match the tags given to JsonRunnable, and every message is still passed
		// to the superclass afterwards.
		switch (msg.what) {
		case 3:
			Info info = gson.fromJson(msg.obj.toString(), Info.class);
			if (info.rows != null) {
				//处理显示有效期
				if(180 - info.rows.nowDayCount > 150){
					pb_horizontal.setImagePadding(80, 0);
					pb_horizontal.setTextPadding(-60,-65);
				}else if(180 - info.rows.nowDayCount < 26){
					pb_horizontal.setImagePadding(80, 0);
					pb_horizontal.setTextPadding(-60,65);
				}else{
					pb_horizontal.setImagePadding(80, 1);
					pb_horizontal.setTextPadding(-60,0);
				}
				DecimalFormat df = new DecimalFormat("###");
				// The "###" pattern formats the percentage as a whole number, which
				// Integer.valueOf then parses; nowDayCount 45 gives 135/180 × 100 = 75, and
				// nowDayCount 100 gives 44.4, shown as 44.
				pb_horizontal.setProgress(Integer.valueOf(df.format( (180 - info.rows.nowDayCount)/180.0 * 100 ) ));
				pb_horizontal.setText("有效期剩余" + (180 - info.rows.nowDayCount) + "天");
				BigAndSmallText.setTextViewFormatString(tv_out_money, info.rows.moneyTotal+"元",
						info.rows.moneyTotal+"", getResources()
								.getColor(R.color.first_page_text_size),2,true);
				// Grades 4 and 5 hide the claim button; lower grades label it from isApplyCoffee,
				// where 0 means not yet claimed.
				if(!userInfo.userGrade.equals("5") && !userInfo.userGrade.equals("4") ){
					if (info.rows.isApplyCoffee == 0) {
						tv_get_product.setText("申领");
					} else {
						tv_get_product.setText("已申领");
					}
				}else {
					tv_get_product.setVisibility(View.GONE);
				}
			}
			break;
		case 100:
			showToast("咖啡豆产品申领成功");
			// Querying again refreshes isApplyCoffee, so the button switches to "已申领".
			findUserGradeInfo();
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			// Only a request-1000 result with RESULT_OK gets here; the address text is
			// receiveAddress followed directly by receiveArea, with no separator.
			ReceiveGoodsInfo entity = (ReceiveGoodsInfo) data
					.getSerializableExtra("address");
			applyCoffeeProduct(entity.receiveMan, entity.receivePhone,
					entity.receiveAddress + entity.receiveArea);
		}
	}

	/**
	 * Gson target for the reply, whose "rows" object holds the grade details.
	 */
	class Info {
		GradeInfo rows;
	}

	class GradeInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String gradeStartDay;
		public String gradeEndDay;
		public int moneyTotal;
		public String percentGrady;
		//判断是否领取咖啡豆产品,是否领取:1=是，0=否
		public int isApplyCoffee;
		/**
		 * Days already used out of the 180-day span that handleMessage counts down from.
		 */
		public int nowDayCount;
	}

}
