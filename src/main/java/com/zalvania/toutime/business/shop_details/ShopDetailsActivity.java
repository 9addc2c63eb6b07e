/*
 * Shows a shop's header details and hosts two tabs, merchant info and reviews, all driven by a
 * ShopDetailInfo passed in the intent under "detail". initView binds the header views and
 * initTitle sets up the title bar with back and share buttons. initData reads the shop info,
 * builds the tab pager and fills the header, relying on the views bound in initView. The share
 * button opens a bottom popup that dims the window and offers sharing to a friends feed or a
 * single friend through WeixinUtils; each way of closing it restores full window opacity. Without
 * shop info the tabs still appear, but the header keeps its layout defaults and sharing does
 * nothing.
 */
package com.zalvania.toutime.business.shop_details;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.friend.share.ShareFriendPresenter;
import com.zalvania.toutime.utils.PicassoUtil;
import com.zalvania.toutime.wxapi.WeixinUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import old.project.entity.ShopDetailInfo;

/**
 * 商家详情
 */
public class ShopDetailsActivity extends BaseActivity<ShareFriendPresenter> {

    @Override
    protected void initView() {
        this.setContentView(R.layout.old_activity_shop_details);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        img_cafeShop_logo = (ImageView) findViewById(R.id.img_cafeShop_logo);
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
    }

    @Override
    protected void initTitle() {
        // 设置标题
        useTitleBack();
        // The title starts from the "shopName" extra; initData replaces it with shopInfo.shopName
        // when that is non-null.
        setTitleName(getIntent().getStringExtra("shopName"));
        useTitleShare();
    }

    TabLayout tabLayout;
    ViewPager viewpager;
    private ImageView img_cafeShop_logo;//商家logo
    ImageView img_isVerification, iv_milk;//商家认证标签，奶源标签
    TextView tv_shop_name, tv_totalSales, tv_serviceTime, tv_distance, tv_typeMilk, tv_shipment, tv_address, tv_preferentialContent, tv_fromtPrice, tv_commentAverage;
    RatingBar rat_commentAverage;//评分


    /**
     * Current share popup; created by showpopupwindow and set back to null by closepopupwindow.
     */
    private PopupWindow popupWindow;

    @Override
    protected void initData() {
        shopInfo = (ShopDetailInfo) getIntent().getSerializableExtra("detail");
        // FragmentPagerAdapter keeps each created tab fragment, so getItem runs only when a page
        // is first needed.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Two tabs: index 0 is merchant details, index 1 is reviews.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        if (shopInfo != null) {
                            fragment = BusinessDetailsFragment.newInstance(shopInfo);
                        } else {
                            fragment = BusinessDetailsFragment.newInstance(null);
                        }
                        break;
                    case 1:
                        if (shopInfo != null) {
                            fragment = BusinessEvaluateFragment.newInstance(shopInfo);
                        } else {
                            fragment = BusinessEvaluateFragment.newInstance(null);
                        }
                        break;
                    // Any other index falls back to the details tab, matching the "商家" title that
                    // getPageTitle gives it.
                    default:
                        if (shopInfo != null) {
                            fragment = BusinessDetailsFragment.newInstance(shopInfo);
                        } else {
                            fragment = BusinessDetailsFragment.newInstance(null);
                        }
                        break;
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "商家" : (position == 1 ? "评价" : "商家");
            }
        });
        // Tab labels come from getPageTitle, so the adapter must be set before this call.
        tabLayout.setupWithViewPager(viewpager);
        if (shopInfo != null) {
            //商家logo
            PicassoUtil.getInstance().loadImgForCircle(shopInfo.shopLogo, img_cafeShop_logo);
            if (shopInfo.shopName != null) {
                tv_shop_name.setText(shopInfo.shopName);
                setTitleName(shopInfo.shopName);
            }
            if (TextUtils.isEmpty(shopInfo.milkName)) {
                iv_milk.setVisibility(View.GONE);
                tv_typeMilk.setVisibility(View.GONE);
            } else {
                iv_milk.setVisibility(View.VISIBLE);
                tv_typeMilk.setVisibility(View.VISIBLE);
                tv_typeMilk.setText(shopInfo.milkName);
                // The verification and milk-source icons switch to these drawables only when a
                // milk name exists; otherwise the milk icon and label are hidden and the
                // verification icon keeps its layout image.
                img_isVerification.setImageResource(R.drawable.old_bg_img_isverification);
                iv_milk.setImageResource(R.drawable.icon_milk_on);
            }
            // A score of "-1" is skipped, leaving the score text and rating bar at their defaults.
            if (!shopInfo.commentAverage.equals("-1")) {
                // Display text uses the default locale's decimal symbols; e.g. "4.56" becomes
                // "4.6分".
                tv_commentAverage.setText(new DecimalFormat("0.0").format(Float.valueOf(shopInfo.commentAverage)) + "分");
                // Rounded with US symbols so the string always has a dot that Float.valueOf can
                // parse back; e.g. "4.56" gives a rating of 4.6.
                rat_commentAverage.setRating(Float.valueOf(new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(Float.valueOf(shopInfo.commentAverage))));
            }
            if (TextUtils.isEmpty(shopInfo.distance)) {
                // The distance text goes into tv_serviceTime, padded with two trailing spaces.
                tv_serviceTime.setText("未知距离  ");
            } else {
                tv_serviceTime.setText(shopInfo.distance + "  ");
            }
            // Rewrites the delivery message: first strips "/自取", then turns any "隔江" marker into
            // an out-of-range message. E.g. "可配送/隔江/自取" becomes "可配送/隔江"; the next rule then
            // removes "/隔江" and replaces "可配送", giving "超出配送范围".
            String sendMsg = shopInfo.sendMsg.replaceAll("/自取", "");
            if (sendMsg.contains("隔江") && sendMsg.contains("超出配送范围")) {
                sendMsg = sendMsg.replaceAll("/隔江", "");
            }
            if (sendMsg.contains("隔江") && sendMsg.contains("可配送")) {
                sendMsg = sendMsg.replaceAll("/隔江", "").replaceAll("可配送", "超出配送范围");
            }
            // Handles any "隔江" still left, e.g. when it stands alone with neither status word:
            // "隔江" becomes "超出可配送范围".
            if (sendMsg.contains("隔江")) {
                sendMsg = sendMsg.replaceAll("隔江", "超出可配送范围");
            }
            tv_distance.setText(sendMsg);
        }
    }

    private ShopDetailInfo shopInfo;//商家信息

    /**
     * Builds the share popup and dims the window to half opacity but does not show it; the caller
     * must then call showAtLocation on popupWindow, as onClick does.
     */
    public void showpopupwindow() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_bottom_share, null);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);//高度
        // Any dismissal, including a tap outside, restores full opacity here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // Outside-touchable plus focusable lets a tap outside or the back key dismiss the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        LinearLayout rl_weixinFriend = (LinearLayout) contentView.findViewById(R.id.llWechatFriend);
        LinearLayout rl_friendRound = (LinearLayout) contentView.findViewById(R.id.llFriendRound);
        rl_friendRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShareContent(1);
            }
        });
        rl_weixinFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShareContent(2);
            }
        });
        // Touches that reach the content view close the popup; returning false leaves the event
        // unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closepopupwindow();
                return false;
            }
        });
    }

    /**
     * Does nothing when no popup is showing, so the share handlers and the touch listener can all
     * call it.
     */
    protected void closepopupwindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Cleared so the next share tap builds a fresh popup.
            popupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1.0f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * flag:1朋友圈，2：好友
     */
    private void sendShareContent(int flag) {
        if (shopInfo != null) {
            switch (flag) {
                case 1:
                    WeixinUtils weixinUtils_friendRound = new WeixinUtils(this, 1);
                    weixinUtils_friendRound.weixinShare(shopInfo.shopName, shopInfo.shopDescription, shopInfo.shopLogo, "http://shop-service.example/phone/shopShare.jsp?shopId=" + shopInfo.shopId, 1);
                    closepopupwindow();
                    break;
                case 2:
                    WeixinUtils weixinUtils_friend = new WeixinUtils(this, 2);
                    weixinUtils_friend.weixinShare(shopInfo.shopName, shopInfo.shopDescription, shopInfo.shopLogo, "http://shop-service.example/phone/shopShare.jsp?shopId=" + shopInfo.shopId, 1);
                    closepopupwindow();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Order matters: showpopupwindow creates popupWindow before showAtLocation uses it.
        // tabLayout serves only as the window anchor, and the popup sits at the bottom edge.
        switch (v.getId()) {
            case R.id.ivTitleShare:
                //显示popupwindow
                showpopupwindow();
                //设置显示的位置
                popupWindow.showAtLocation(tabLayout, Gravity.BOTTOM, 0, 0);
                break;
        }
    }
}
