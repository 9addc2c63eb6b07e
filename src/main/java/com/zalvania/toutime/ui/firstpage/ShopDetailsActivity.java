/*
 * Shows one shop's header (logo, name, milk type, score, distance, delivery note) from a
 * ShopDetailInfo passed in the intent, with a two-tab pager below it for the shop's details and
 * its reviews. initComponent binds the views and must run before initData, which reads the intent
 * and fills them. The share button builds a bottom popup through showpopupwindow and then shows it
 * in onClick. The popupWindow field is shared by that builder, closepopupwindow and the share
 * handlers. While the menu is open the activity window is dimmed to half opacity, and it is put
 * back to full when the menu closes.
 */
package com.zalvania.toutime.ui.firstpage;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.ShopDetailInfo;
import com.zalvania.toutime.fragment.BusinessDetailsFragment;
import com.zalvania.toutime.fragment.BusinessEvaluateFragment;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.view.RoundImageView;
import com.zalvania.toutime.wxapi.WeixinShare;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ShopDetailsActivity extends BaseActivity {

	private ImageButton ibt_back;
	private TabLayout tabLayout;

	private TextView tv_shop_name;
	private TextView tv_commentAverage;
	private TextView tv_totalSales;
	private TextView tv_serviceTime;
	private TextView tv_distance;
	private TextView tv_typeMilk;
	private TextView tv_shipment;
	private TextView tv_address;
	private TextView tv_preferentialContent;
	private RatingBar rat_commentAverage;
	private ViewPager viewpager;

	private RoundImageView img_cafeShop_logo;
	private TextView tv_fromtPrice;
	/**
	 * Deserialized from the "detail" extra in initData and may be null; then the header keeps its
	 * layout values and sharing does nothing.
	 */
	private ShopDetailInfo shopInfo;
	ImageView img_isVerification;
	ImageView iv_milk;
	private TextView head_title;
	private ImageButton ibt_share;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_shop_details);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		img_cafeShop_logo = (RoundImageView) findViewById(R.id.img_cafeShop_logo);
		img_isVerification = (ImageView) findViewById(R.id.img_isVerification);
		iv_milk = (ImageView) findViewById(R.id.iv_milk);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_commentAverage = (TextView) findViewById(R.id.tv_commentAverage);
		tv_totalSales = (TextView) findViewById(R.id.tv_totalSales);
		tv_serviceTime = (TextView) findViewById(R.id.tv_serviceTime);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_typeMilk = (TextView) findViewById(R.id.tv_typeMilk);
		tv_shipment = (TextView) findViewById(R.id.tv_shipment);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_preferentialContent = (TextView) findViewById(R.id.tv_preferentialContent);
		rat_commentAverage = (RatingBar) findViewById(R.id.rat_commentAverage);
		tv_fromtPrice = (TextView) findViewById(R.id.tv_fromtPrice);
		ibt_share = (ImageButton) findViewById(R.id.ibt_share);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		ibt_share.setVisibility(View.VISIBLE);
		// The "shopName" extra gives a title even without detail data; the shop's own name
		// overwrites it below when present.
		head_title.setText(getIntent().getStringExtra("shopName"));
		shopInfo = (ShopDetailInfo) getIntent().getSerializableExtra("detail");

		// Pages are built lazily from the shopInfo field, which is why it is read from the intent
		// before the adapter is set.
		viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				// Each branch passes the current shopInfo, so a fragment receives null when no
				// detail extra was sent.
				Fragment fragment = null;
				switch (position) {
				case 0:
					if(shopInfo!=null){
						fragment = BusinessDetailsFragment.newInstance(shopInfo);
					}else {
						fragment = BusinessDetailsFragment.newInstance(null);
					}
					break;
				case 1:
					if(shopInfo!=null) {
						fragment = BusinessEvaluateFragment.newInstance(shopInfo);
					}else {
						fragment =BusinessEvaluateFragment.newInstance(null);
					}

					break;
				default:
					if(shopInfo!=null) {
						fragment = BusinessDetailsFragment.newInstance(shopInfo);
					}else {
						fragment = BusinessDetailsFragment.newInstance(null);
					}
					break;
				}
				return fragment;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				String title = null;
				switch (position) {
				case 0:
					title = "商家";
					break;
				case 1:
					title = "评价";
					break;
				default:
					title = "商家";
					break;
				}
				return title;
			}
		});
		tabLayout.setupWithViewPager(viewpager);

		if (shopInfo != null) {
			MyApplication.iLoader.displayImage(shopInfo.shopLogo, img_cafeShop_logo);
			if (shopInfo.shopName != null) {
				tv_shop_name.setText(shopInfo.shopName);
				head_title.setText(shopInfo.shopName);
			}
			if (TextUtils.isEmpty(shopInfo.milkName)) {
				iv_milk.setVisibility(View.GONE);
				tv_typeMilk.setVisibility(View.GONE);
			} else {
				iv_milk.setVisibility(View.VISIBLE);
				tv_typeMilk.setVisibility(View.VISIBLE);
				tv_typeMilk.setText(shopInfo.milkName);
				img_isVerification.setImageResource(R.drawable.bg_img_isverification);
				iv_milk.setImageResource(R.drawable.img_niunai);
			}
			// "-1" marks a shop with no score, and then the score text and rating bar keep their
			// layout values. Otherwise the string is parsed and rounded to one decimal, so "4.36"
			// shows as "4.4分" and rates 4.4.
			if (!shopInfo.commentAverage.equals("-1")) {
				tv_commentAverage.setText(new DecimalFormat("0.0").format(Float.valueOf(shopInfo.commentAverage)) + "分");
				// Locale.US symbols make the decimal separator a dot that Float.valueOf can parse
				// back; the text above uses the default locale, which may print a comma.
				rat_commentAverage
						.setRating(Float.valueOf(new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(Float.valueOf(shopInfo.commentAverage))));
			}
			// The distance goes into tv_serviceTime and the delivery note below goes into
			// tv_distance; two trailing spaces pad the text.
			if (TextUtils.isEmpty(shopInfo.distance)) {
				tv_serviceTime.setText("未知距离  ");
			} else {
				tv_serviceTime.setText(shopInfo.distance + "  ");
			}
			// Rewrites the delivery note in order: drop every "/自取"; when "隔江" appears with
			// "超出配送范围", drop "/隔江"; when it appears with "可配送", drop "/隔江" and turn "可配送" into
			// "超出配送范围"; any "隔江" still left becomes "超出可配送范围". For example, "可配送/隔江/自取" becomes
			// "可配送/隔江" and then "超出配送范围". replaceAll takes regexes, but these literals hold no
			// special characters.
			String sendMsg = shopInfo.sendMsg.replaceAll("/自取", "");
			if (sendMsg.contains("隔江") && sendMsg.contains("超出配送范围")) {
				sendMsg = sendMsg.replaceAll("/隔江", "");
			}
			if (sendMsg.contains("隔江") && sendMsg.contains("可配送")) {
				sendMsg = sendMsg.replaceAll("/隔江", "").replaceAll("可配送", "超出配送范围");
			}
			if (sendMsg.contains("隔江")) {
				sendMsg = sendMsg.replaceAll("隔江", "超出可配送范围");
			}
			tv_distance.setText(sendMsg);
		}
	}

	private PopupWindow popupWindow;

	// 分享菜单
	public void showpopupwindow() {
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bg_bottom_share, null);
		popupWindow = new PopupWindow(contentView);
		// 设置宽高
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popupwindow_anim);

		// 关闭时恢复窗口透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);

			}
		});

		// Outside touches dismiss the popup, and focusable lets it take key events such as back.
		popupWindow.setOutsideTouchable(true);
		// 设置popwindow获取焦点
		popupWindow.setFocusable(true);

		popupWindow.setTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		RelativeLayout rl_weixinFriend = (RelativeLayout) contentView.findViewById(R.id.rl_weixinFriend);
		RelativeLayout rl_friendRound = (RelativeLayout) contentView.findViewById(R.id.rl_friendRound);
		RelativeLayout rl_qqFriend = (RelativeLayout) contentView.findViewById(R.id.rl_qqFriend);
		RelativeLayout rl_qqZone = (RelativeLayout) contentView.findViewById(R.id.rl_qqZone);

		// 隐藏qq分享
		rl_qqFriend.setVisibility(View.GONE);
		rl_qqZone.setVisibility(View.GONE);

		rl_friendRound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendShareContent(1);

			}
		});

		rl_qqFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendShareContent(3);
			}
		});

		rl_weixinFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendShareContent(2);

			}
		});

		rl_qqZone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendShareContent(4);
			}
		});

		// Touches that reach the content view itself close the menu; returning false leaves the
		// event unconsumed.
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closepopupwindow();
				return false;
			}
		});
	}

	/**
	 * 关闭菜单
	 */
	protected void closepopupwindow() {
		// The guard makes a repeat call, or a call before any popup exists, do nothing. Nulling
		// the field keeps later calls no-ops until showpopupwindow builds a new popup.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * 分享内容
	 */
	private void sendShareContent(int flag) {
		// Only flags 1 and 2 act, each passing its flag to the WeixinShare constructor with a link
		// made of HttpConstant.findShopShare plus the shop id. With no shopInfo, or any other
		// flag, the popup stays open.
		if (shopInfo != null) {
			switch (flag) {
			case 1:
				WeixinShare weixinShare = new WeixinShare(this, 1);
				weixinShare.weixinShare(shopInfo.shopName, shopInfo.shopDescription, shopInfo.shopLogo,HttpConstant.findShopShare+shopInfo.shopId, 1);
				closepopupwindow();
				break;
			case 2:
				WeixinShare weixinShare1 = new WeixinShare(this, 2);
				weixinShare1.weixinShare(shopInfo.shopName, shopInfo.shopDescription, shopInfo.shopLogo,HttpConstant.findShopShare+shopInfo.shopId, 1);
				closepopupwindow();
				break;

			}

		}

	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		ibt_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.ibt_share:
			showpopupwindow();
			// tabLayout only supplies the window to attach to, and Gravity.BOTTOM with zero
			// offsets places the menu at the bottom edge.
			popupWindow.showAtLocation(tabLayout, Gravity.BOTTOM, 0, 0);
			break;

		}

	}

}
