/*
 * Runs a home screen built from one loading list (mlv_first) plus swappable header views, and
 * fills it from background HTTP requests. Each request method hands a parameter list to a
 * JsonRunnable on ThreadPoolUtils, along with a reply code. The JSON reply comes back to the
 * shared handler under that code (2, 100, 140, 1000, 1001, 1002 or 1500), where Gson turns it into
 * one of the small holder classes and the branch updates views or opens another screen. Three top
 * tabs swap which header sits under the banner and whether paging is active; flag1 to flag3
 * remember the current tab. The shop list pages through page, size and isEnd. onCreateView binds
 * views and fires the first requests; onActivityCreated later creates the adapter that the 1000
 * branch refreshes.
 */
package com.zalvania.toutime.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.WebViewActivity;
import com.zalvania.toutime.activity.cafe.CafeShopActivity;
import com.zalvania.toutime.activity.cafe.CoffeExchangeActivity;
import com.zalvania.toutime.activity.cafe.Filterview.FilterData;
import com.zalvania.toutime.activity.cafe.Filterview.FilterEntity;
import com.zalvania.toutime.activity.cafe.Filterview.FilterTwoEntity;
import com.zalvania.toutime.activity.cafe.Filterview.FilterView;
import com.zalvania.toutime.activity.cafe.Filterview.ModelUtil;
import com.zalvania.toutime.adapter.MainPagerAdapter;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.utils.ToastUtils;
import com.zalvania.toutime.entity.MainShopListInfo;
import com.zalvania.toutime.entity.MasterWorkInfo;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.guidview.tools.NewbieGuideManager;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.ui.MainActivity;
import com.zalvania.toutime.ui.firstpage.ArticalTeachActivity;
import com.zalvania.toutime.ui.firstpage.BannerShareActivity;
import com.zalvania.toutime.ui.firstpage.ChooseOneSecondActivity;
import com.zalvania.toutime.ui.firstpage.CourseTrainActivity;
import com.zalvania.toutime.ui.firstpage.HaveTimeDoOneActivity;
import com.zalvania.toutime.ui.firstpage.KeySearchActivity;
import com.zalvania.toutime.ui.firstpage.QiJuYuanLiaoActivity;
import com.zalvania.toutime.ui.firstpage.SeeSupporFamousActivity;
import com.zalvania.toutime.ui.firstpage.SuporManDetailActivity;
import com.zalvania.toutime.ui.firstpage.TouTimeWebViewActivity;
import com.zalvania.toutime.ui.mine.MyVipGradeActivity;
import com.zalvania.toutime.ui.mine.RechargeCoffee50Activity;
import com.zalvania.toutime.ui.mine.RechargeCoffeeBeaconActivity;
import com.zalvania.toutime.ui.mine.ToGetMoreBeanActivity;
import com.zalvania.toutime.utils.ColorUtil;
import com.zalvania.toutime.util.LocalSaveUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.MyPureLoadingView;
import com.zalvania.toutime.view.RoundImageView;
import com.zalvania.toutime.view.SegmentedControlView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the click listener for every tappable header view, and as the list's pull-to-refresh and
 * load-more listener. The list and the buttons all call back into this one object.
 */
@SuppressLint("InflateParams")
public class FragmentMain extends Fragment implements
        View.OnClickListener, MyPureLoadingView.OnRefreshListener, MyPureLoadingView.OnFootClickListener {
    /**
     * Set in onAttach and used for casts to MainActivity, popup dimming and starting screens;
     * context is the same host seen as a Context.
     */
    Activity activity;
    Context context;
    private RelativeLayout rl_one, rl_two, rl_three;
    private TextView tv_left, tv_center, tv_right, tv_category, tv_sort;
    private TextView head_left, head_title, head_right;
    private View head_view;
    private ViewPager vp_adv;
    private MyPureLoadingView mlv_first;
    private FilterView fv_top_filter;
    private RoundImageView riv_left, riv_right;
    /**
     * Built in onActivityCreated over list with mode 1; every handler branch that changes list
     * calls notifyDataSetChanged on it.
     */
    private MainPagerAdapter adapter;
    private View header_two, header_center, header_right, headers,
            item_main_blank_one, header;
    private SegmentedControlView scv_choose;
    private RelativeLayout ll_head_layout, ll_spinner;
    /**
     * Cleared and refilled in place by the handler and the tab switches, and never reassigned, so
     * the adapter built over it keeps seeing the current rows.
     */
    private List<MainShopListInfo> list = new ArrayList<MainShopListInfo>();
    private Info info;
    private InfoThree infoThree;
    private InfoFour infoFour;
    private LinearLayout ll_category, ll_sort, ll_category1, ll_sort1,
            ll_six_photo, ll_addDot;
    /**
     * Shared scratch intent: onClick resets it to null, some cases fill it, and the end of onClick
     * starts it only when set; the handler and banner clicks also assign it before starting a
     * screen.
     */
    private Intent intent = null;
    /**
     * flag1, flag2 and flag3 belong to the left, right and centre tabs; true means that tab is not
     * current and a tap on it may switch to it. FirstIn starts with flag1 false, so the left tab
     * counts as current.
     */
    private boolean flag1 = true;
    private boolean flag2 = true;
    private boolean flag3 = true;
    private ImageView siv_one, siv_four, siv_two, siv_three, siv_six, siv_five;
    /**
     * One inflated page per banner, built by initAdv. While it is empty, the 1000 branch, onResume
     * and onHiddenChanged each request the banner list again.
     */
    private List<View> advs = new ArrayList<View>();
    /**
     * Type of the banner last tapped, set in the banner click; the handler's 100 branch reads it
     * to choose between the type 8 path and the general recharge path.
     */
    private int advType;
    // 轮播条当前所在的页面(类似与ArrayList的下标)
    private int currentPage = 0;
    /**
     * Banner auto-scroll thread; initAdv starts it only while this is null, so later banner
     * reloads reuse the running loop.
     */
    Thread mThread = null;
    /**
     * Dot indicators, one per banner page and in the same order, so the page index picks the dot
     * to highlight.
     */
    private ImageView[] imageViews = null;
    private LocalSaveUtils localSaveUtils;
    private UserInfo userInfo;
    private MyUserInfo myUserInfo;
    /**
     * Set when the filter popup closes and cleared when a filter tab opens; while true, the next
     * 1000 reply empties list before adding rows, even when page is above 1.
     */
    private boolean reFlash = false;
    /**
     * 1 means the shop-list segment, whose rows page through findShopList; 2 means the six-photo
     * segment with paging off. BodyView sets it to 1 before any tap.
     */
    private int isSelect = 2;
    /**
     * Sort code and category type sent by findShopList; the sort and category pickers in the
     * filter view overwrite them.
     */
    public int orderLine = 2, CityHotType = 0;
    /**
     * Scroll distance in pixels over which the title bar fades from transparent to white in
     * FirstIn.
     */
    private final int DISTANCE = 500;
    private RelativeLayout rl_center_two;
    private RelativeLayout rl_center_one;
    private TextView tv_shot_name_one, tv_shot_job_one, tv_shot_name_two, tv_shot_job_two;
    private ImageView iv_photo;
    private TextView tv_one, tv_two, tv_three, tv_four;
    private TextView tv_more;//查看所有达人
    private CardView cv_one;
    private ImageView iv_photo_center;
    private TextView tv_foot_add;
    private FilterData filterData;
    public TextView tv_location;
    private SwitchInfo switchInfo;
    /**
     * page is 1-based and grows by one per load-more; size is the rows asked per request and also
     * the end test in the 1000 branch. CityHotId and CityHotTwoId come from the category picker.
     */
    public int page = 1, size = 6, CityHotId, CityHotTwoId;
    /**
     * Set by the 1000 branch when a reply held fewer than size rows; onFoot then stops asking for
     * more, and onRefresh clears it.
     */
    boolean isEnd = false;
    Gson gson = new Gson();
    private PopupWindow popupWindows;

    /**
     * True while the blank footer is not attached. Every add sets it false and every removal sets
     * it true, so the footer is never added twice.
     */
    private boolean flagFoot = true;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Reply to findInviteSwitch. Example: advType 8 with chargeFifitySwitch 0 toasts
                // the server's message, and with any other value opens the 50-coin recharge
                // screen. Any other advType with chargeSwitch 0 opens the recharge screen, and
                // with any other value shows the popup from showArriveWindow.
                case 100:
                    switchInfo = gson.fromJson(msg.obj.toString(),
                            SwitchInfo.class);
                    if (switchInfo != null) {
                        if (advType == 8) {
                            if (switchInfo.rows.chargeFifitySwitch == 0) {
                                ToastUtils.showToast(context, switchInfo.rows.chargeFifitySwitchMsg);

                            } else {
                                intent = new Intent(activity, RechargeCoffee50Activity.class);
                                startActivity(intent);
                            }
                        } else {
                            if (switchInfo.rows.chargeSwitch == 0) {
                                intent = new Intent(activity, RechargeCoffeeBeaconActivity.class);
                                startActivity(intent);
                            } else {
                                showArriveWindow();
                            }
                        }
                    }
                    break;
                // Reply to findInviteSwitch1, which calls the same endpoint but asks for code 140;
                // this branch only checks inviteSwitch, toasting on 0 and opening the share screen
                // otherwise.
                case 140:
                    switchInfo = gson.fromJson(msg.obj.toString(), SwitchInfo.class);
                    if (switchInfo != null) {
                        if (switchInfo.rows.inviteSwitch == 0) {
                            ToastUtils.showToast(context, "活动已关闭");
                        } else {
                            intent = new Intent(activity, BannerShareActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                // One page of shops from findShopList. A page 1 reply replaces the rows, and later
                // pages append to them.
                case 1000:
                    info = gson.fromJson(msg.obj.toString(), Info.class);
                    if (page == 1) {
                        list.clear();
                    }
                    if (reFlash) {
                        list.clear();
                        reFlash = false;
                    }
                    list.addAll(info.rows);
                    // Example: size 6 and a reply of 4 rows marks the end and tells the list no
                    // more will load; a reply of 6 rows leaves more possible and re-enables
                    // loading.
                    if (info.rows.size() < size) {
                        isEnd = true;
                        mlv_first.onLoadFinal();
                    } else {
                        isEnd = false;
                        mlv_first.onLoadComplete();
                    }
                    // The banner request is chained after the first shop reply, and repeated on
                    // later replies only while no banner pages exist.
                    if (advs != null && advs.size() == 0) {// 获取首页广告信息
                        findBannerList();
                    }
                    // Example: 0 rows shows the blank footer with the no-shops message, 1 to 4
                    // rows show it with the no-more-shops message, and 5 or more remove it.
                    // flagFoot keeps a second add from stacking the footer.
                    if (list.size() == 0) {
                        if (flagFoot) {
                            mlv_first.addFooterView(item_main_blank_one);
                            flagFoot = false;
                        }
                        tv_foot_add.setText("该区域暂时没有店家哦，换一个看看吧");
                    } else if (list.size() <= 4) {
                        if (flagFoot) {
                            mlv_first.addFooterView(item_main_blank_one);
                            flagFoot = false;
                        }
                        tv_foot_add.setText("该区域暂时没有更多店家哦，换一个看看吧");
                    } else {
                        mlv_first.removeFooterView(item_main_blank_one);
                        flagFoot = true;
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // Banner list from findBannerList; a null rows leaves the current pages and timer
                // untouched.
                case 1001:
                    InfoTwo infos = gson.fromJson(msg.obj.toString(), InfoTwo.class);
                    if (infos.rows != null) {
                        initAdv(infos.rows);
                    }
                    break;
                // Reply to findMasterWorkerList. Example: topmanagerList with two or more entries
                // fills both cards from it; with fewer, managerList is used if it has two; if
                // neither has two, the cards keep their old content. cardMasters applies the same
                // choice when a card is tapped.
                case 1002:// 达人列表
                    infoThree = gson.fromJson(msg.obj.toString(),
                            InfoThree.class);
                    if (infoThree.rows != null && infoThree.rows.topmanagerList != null && infoThree.rows.topmanagerList.size() >= 2) {
                        MyApplication.iLoader.displayImage(infoThree.rows.topmanagerList.get(0).userLogo, riv_left);
                        MyApplication.iLoader.displayImage(infoThree.rows.topmanagerList.get(1).userLogo, riv_right);
                        tv_shot_job_one.setText(infoThree.rows.topmanagerList.get(0).userSignature);
                        tv_shot_name_one.setText(infoThree.rows.topmanagerList.get(0).userNickname);
                        tv_shot_job_two.setText(infoThree.rows.topmanagerList.get(1).userSignature);
                        tv_shot_name_two.setText(infoThree.rows.topmanagerList.get(1).userNickname);
                    } else if (infoThree.rows != null && infoThree.rows.managerList != null && infoThree.rows.managerList.size() >= 2) {
                        MyApplication.iLoader.displayImage(infoThree.rows.managerList.get(0).userLogo, riv_left);
                        MyApplication.iLoader.displayImage(infoThree.rows.managerList.get(1).userLogo, riv_right);
                        tv_shot_job_one.setText(infoThree.rows.managerList.get(0).userSignature);
                        tv_shot_name_one.setText(infoThree.rows.managerList.get(0).userNickname);
                        tv_shot_job_two.setText(infoThree.rows.managerList.get(1).userSignature);
                        tv_shot_name_two.setText(infoThree.rows.managerList.get(1).userNickname);
                    }
                    break;
                // Reply to findMineInfor, started from the type 1 banner button; the parsed user
                // rides in the intent under "userInfo".
                case 1500:
                    myUserInfo = gson.fromJson(msg.obj.toString(), MyUserInfo.class);
                    if (myUserInfo != null) {
                        intent = new Intent(getActivity(), MyVipGradeActivity.class);
                        intent.putExtra("userInfo", myUserInfo.rows);
                        startActivity(intent);
                    }
                    break;
                // Filter data for the category and sort popups. infoFour stays null until this
                // arrives, and every filter-opening click checks it first.
                case 2:// 城市信息
                    infoFour = gson.fromJson(msg.obj.toString(),
                            InfoFour.class);
                    filterData = new FilterData();
                    ModelUtil modelUtil = new ModelUtil(infoFour.rows, infoFour.other);
                    filterData.setCategory(modelUtil.getCategoryData());
                    filterData.setSorts(modelUtil.getSortData());
                    fv_top_filter.setFilterData(activity, filterData);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores both the Context and the hosting Activity for later use; both are needed before
     * onCreateView, which inflates the headers with this context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
    }

    /**
     * Inflates the page without a parent, then builds the four header layouts and the blank footer
     * separately. Only the banner header and the shop header go into the list here; the other two
     * are swapped in by the tab clicks. BodyView must run before FirstIn, because FirstIn styles
     * views that BodyView binds.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, null);
        head_left = (TextView) view.findViewById(R.id.head_left);
        head_view = (View) view.findViewById(R.id.head_view);
        head_view.setVisibility(View.GONE);
        head_title = (TextView) view.findViewById(R.id.head_title);
        head_right = (TextView) view.findViewById(R.id.head_right);
        fv_top_filter = (FilterView) view.findViewById(R.id.fv_top_filter);
        ll_category1 = (LinearLayout) view.findViewById(R.id.ll_category);
        ll_sort1 = (LinearLayout) view.findViewById(R.id.ll_sort);
        header = (View) view.findViewById(R.id.head);
        mlv_first = (MyPureLoadingView) view.findViewById(R.id.mlv_first);
        headers = LayoutInflater.from(context).inflate(
                R.layout.fragment_firstpage_body, null);
        header_two = LayoutInflater.from(context).inflate(
                R.layout.fragment_firstpag_body_two, null);
        header_center = LayoutInflater.from(context).inflate(
                R.layout.firstpage_see_bigshot_body, null);
        header_right = LayoutInflater.from(context).inflate(
                R.layout.first_page_three, null);
        item_main_blank_one = LayoutInflater.from(context).inflate(R.layout.item_main_blank_one, null);
        tv_foot_add = (TextView) item_main_blank_one.findViewById(R.id.tv_foot_add);
        mlv_first.addHeaderView(headers);
        mlv_first.addHeaderView(header_two);
        mlv_first.SetFlag(true);
        BodyView();
        // Filter options are requested once per view creation, and their reply fills the pinned
        // filter through handler code 2.
        cityHotList();
        FirstIn();
        return view;
    }

    /**
     * Sets the title bar, creates the list adapter, records the open time under "MainData", then
     * starts the first-run guide chain.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        head_title.setText("T  O  U  T  I  M  E");
        head_title.setTextColor(getResources().getColor(R.color.main_head_color));
        header.setBackgroundColor(getResources().getColor(R.color.head_transparent));
        head_right.setBackground(getResources().getDrawable(R.drawable.img_search));
        adapter = new MainPagerAdapter(context, list, 1);
        mlv_first.setAdapter(adapter);
        // 获取当期系统日期
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String dateText = sDateFormat.format(new Date());
        localSaveUtils.saveStrInfo("MainData", dateText);

        // Guides 1 to 4 run one after another: each starts from the previous one's onRemoved, and
        // only if NewbieGuideManager says that step was never shown. Removing step 1 clears the
        // saved first-guide flag. The last step reads rb_two and rb_four from the activity's own
        // layout, and it casts the activity to MainActivity only when no user is logged in.
        if (localSaveUtils.getIsFirstGuideStart() && NewbieGuideManager.isNeverShowed(activity, 1)) {
            new NewbieGuideManager(activity, 1).addView(rl_two, 1)
                    .showWithListener(100, new NewbieGuide.OnGuideChangedListener() {
                        @Override
                        public void onShowed() {

                        }

                        @Override
                        public void onRemoved() {
                            localSaveUtils.saveIsFirstGuideStart(false);
                            if (NewbieGuideManager.isNeverShowed(activity, 2)) {
                                new NewbieGuideManager(activity, 2).addView(rl_three, 1)
                                        .showWithListener(0, new NewbieGuide.OnGuideChangedListener() {
                                            @Override
                                            public void onShowed() {

                                            }

                                            @Override
                                            public void onRemoved() {
                                                if (NewbieGuideManager.isNeverShowed(activity, 3)) {
                                                    new NewbieGuideManager(activity, 3).addView(activity.findViewById(R.id.rb_two), 1)
                                                            .showWithListener(0, new NewbieGuide.OnGuideChangedListener() {
                                                                @Override
                                                                public void onShowed() {

                                                                }

                                                                @Override
                                                                public void onRemoved() {
                                                                    if (NewbieGuideManager.isNeverShowed(activity, 4)) {
                                                                        new NewbieGuideManager(activity, 4).addView(activity.findViewById(R.id.rb_four), 1).showWithListener(0, new NewbieGuide.OnGuideChangedListener() {
                                                                            @Override
                                                                            public void onShowed() {

                                                                            }

                                                                            @Override
                                                                            public void onRemoved() {
                                                                                if (userInfo == null) {
                                                                                    ((MainActivity) activity).getTodayDate2();
                                                                                }
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            });
                                                }
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    /**
     * Sends every tappable header and filter view to onClick, and sets up paging on the list.
     * Called from BodyView after all those views are bound, since any still-null view would throw
     * here.
     */
    protected void registerListener() {
        head_right.setOnClickListener(this);
        head_left.setOnClickListener(this);
        siv_one.setOnClickListener(this);
        siv_two.setOnClickListener(this);
        siv_three.setOnClickListener(this);
        siv_five.setOnClickListener(this);
        siv_six.setOnClickListener(this);
        siv_four.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_center.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        mlv_first.setOnFootClickListener(this);
        mlv_first.setonRefreshListener(this);
        mlv_first.setLoadByScroll(true);
        iv_photo.setOnClickListener(this);
        iv_photo_center.setOnClickListener(this);
        ll_category.setOnClickListener(this);
        ll_sort.setOnClickListener(this);
        ll_category1.setOnClickListener(this);
        ll_sort1.setOnClickListener(this);
        ll_head_layout.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        rl_center_two.setOnClickListener(this);
        rl_center_one.setOnClickListener(this);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);
        cv_one.setOnClickListener(this);

    }

    /**
     * Binds the views inside the four headers, loads the saved user and address, registers
     * listeners, and starts the first shop query in shop mode. It also sets up the two-item
     * segmented control and sizes the three tab tiles. Its last step wires the filter view's open,
     * close, category and sort callbacks to findShopList.
     */
    public void BodyView() {
        localSaveUtils = new LocalSaveUtils(context);
        userInfo = localSaveUtils.getUserInfo(gson);
        cv_one = (CardView) headers.findViewById(R.id.cv_one);
        tv_location = (TextView) headers.findViewById(R.id.tv_location);
        iv_photo_center = (ImageView) header_center.findViewById(R.id.iv_photo_center);
        tv_one = (TextView) header_right.findViewById(R.id.tv_one);
        tv_two = (TextView) header_right.findViewById(R.id.tv_two);
        tv_three = (TextView) header_right.findViewById(R.id.tv_three);
        tv_four = (TextView) header_right.findViewById(R.id.tv_four);
        tv_more = (TextView) header_center.findViewById(R.id.tv_more);
        rl_center_two = (RelativeLayout) header_center.findViewById(R.id.rl_center_two);
        rl_center_one = (RelativeLayout) header_center.findViewById(R.id.rl_center_one);
        iv_photo = (ImageView) header_right.findViewById(R.id.iv_photo);
        siv_one = (ImageView) header_two.findViewById(R.id.siv_one);
        siv_four = (ImageView) header_two.findViewById(R.id.siv_four);
        siv_two = (ImageView) header_two.findViewById(R.id.siv_two);
        siv_three = (ImageView) header_two.findViewById(R.id.siv_three);
        siv_five = (ImageView) header_two.findViewById(R.id.siv_five);
        siv_six = (ImageView) header_two.findViewById(R.id.siv_six);
        rl_one = (RelativeLayout) headers.findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) headers.findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) headers.findViewById(R.id.rl_three);
        tv_left = (TextView) headers.findViewById(R.id.tv_left);
        tv_center = (TextView) headers.findViewById(R.id.tv_center);
        tv_right = (TextView) headers.findViewById(R.id.tv_right);
        ll_category = (LinearLayout) header_two.findViewById(R.id.ll_category1);
        ll_sort = (LinearLayout) header_two.findViewById(R.id.ll_sort1);
        tv_category = (TextView) header_two.findViewById(R.id.tv_category);
        tv_sort = (TextView) header_two.findViewById(R.id.tv_sort);
        ll_head_layout = (RelativeLayout) header_two.findViewById(R.id.ll_head_layout);
        ll_addDot = (LinearLayout) headers.findViewById(R.id.ll_add);
        vp_adv = (ViewPager) headers.findViewById(R.id.vp_adv);
        riv_left = (RoundImageView) header_center.findViewById(R.id.riv_left);
        riv_right = (RoundImageView) header_center.findViewById(R.id.riv_right);
        tv_shot_name_one = (TextView) header_center.findViewById(R.id.tv_shot_name_one);
        tv_shot_job_one = (TextView) header_center.findViewById(R.id.tv_shot_job_one);
        tv_shot_name_two = (TextView) header_center.findViewById(R.id.tv_shot_name_two);
        tv_shot_job_two = (TextView) header_center.findViewById(R.id.tv_shot_job_two);
        scv_choose = (SegmentedControlView) header_two
                .findViewById(R.id.scv_choose);
        ll_spinner = (RelativeLayout) header_two.findViewById(R.id.ll_spinner);
        ll_six_photo = (LinearLayout) header_two
                .findViewById(R.id.ll_six_photo);
        // Shows the last saved address, if there is one; otherwise the layout's default text
        // stays.
        if (localSaveUtils.getStrInfo("adree") != null && !TextUtils.isEmpty(localSaveUtils.getStrInfo("adree"))) {
            tv_location.setText(localSaveUtils.getStrInfo("adree"));
        }
        registerListener();
        // Same steps as choosing segment "1" below: shop mode with page reset and paging on.
        list.clear();
        ll_six_photo.setVisibility(View.GONE);
        ll_spinner.setVisibility(View.VISIBLE);
        page = 1;
        findShopList(orderLine, CityHotId, CityHotTwoId, CityHotType);
        mlv_first.setOnFootClickListener(this);
        mlv_first.setonRefreshListener(this);
        mlv_first.setLoadByScroll(true);
        isSelect = 1;
        // Errors from the segmented control setup are only printed, so the page still builds
        // without its items.
        try {
            String[] titles = new String[]{"选一家", "点一杯"};
            String[] identifiers = new String[]{"1", "2"};
            scv_choose.setItems(titles, identifiers);
            scv_choose.setDefaultSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewHeight();

        // Identifier "1" switches to shop mode, refetching page 1 with paging on. Identifier "2"
        // switches to the six-photo grid, empties the list, turns off load-more and refresh, and
        // drops the blank footer; it makes no request.
        scv_choose.setOnSelectionChangedListener(new SegmentedControlView.OnSelectionChangedListener() {
            @Override
            public void newSelection(String identifier, String title) {
                switch (identifier) {
                    case "1":
                        list.clear();
                        ll_six_photo.setVisibility(View.GONE);
                        ll_spinner.setVisibility(View.VISIBLE);
                        page = 1;
                        findShopList(orderLine, CityHotId, CityHotTwoId,
                                CityHotType);
                        mlv_first.setOnFootClickListener(FragmentMain.this);
                        mlv_first.setonRefreshListener(FragmentMain.this);
                        mlv_first.setLoadByScroll(true);
                        isSelect = 1;
                        break;
                    case "2":
                        ll_spinner.setVisibility(View.GONE);
                        ll_six_photo.setVisibility(View.VISIBLE);
                        list.clear();
                        mlv_first.setOnFootClickListener(null);
                        mlv_first.setonRefreshListener(null);
                        mlv_first.setLoadByScroll(false);
                        page = 1;
                        isSelect = 2;
                        ThreeModelSelect();
                        adapter.notifyDataSetChanged();
                        if (!flagFoot) {
                            mlv_first.removeFooterView(item_main_blank_one);
                            flagFoot = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        fv_top_filter.setFlag(true);
        fv_top_filter.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                fv_top_filter.showFilterLayout(position);
                reFlash = false;
            }
        });
        // Popup closed: each label updates only when the popup passed non-empty text, and reFlash
        // makes the next shop reply replace the rows.
        fv_top_filter.setClose(new FilterView.OnClosePop() {
            @Override
            public void close(String left, String right) {
                mlv_first.SetFlag(true);
                if (!TextUtils.isEmpty(left)) {
                    tv_category.setText(left);
                }
                if (!TextUtils.isEmpty(right)) {
                    tv_sort.setText(right);
                }
                reFlash = true;
            }
        });
        // The category entity supplies the top-level id and the chosen child's id and type, all
        // parsed with Integer.valueOf, so a non-numeric value throws NumberFormatException here.
        // The query restarts at page 1.
        fv_top_filter.setOnItemCategoryClickListener(new FilterView.OnItemCategoryClickListener() {
            @Override
            public void onItemCategoryClick(FilterTwoEntity entity, int position) {
                CityHotType = Integer.valueOf(entity.getList().get(position).getCityType());
                CityHotTwoId = Integer.valueOf(entity.getList().get(position).getCityHotId());
                CityHotId = Integer.valueOf(entity.getCityHotId());
                page = 1;
                findShopList(orderLine, CityHotId, CityHotTwoId, CityHotType);
            }
        });
        // The sort entity's value becomes orderLine, parsed the same way, and the query restarts
        // at page 1.
        fv_top_filter.setOnItemSortClickListener(new FilterView.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(FilterEntity entity) {
                orderLine = Integer.valueOf(entity.getValue());
                page = 1;
                findShopList(orderLine, CityHotId, CityHotTwoId, CityHotType);
            }
        });
    }

    /**
     * Styles the left tab as selected and its siblings as idle, sets flag1 false, and installs the
     * scroll callback that hides the pinned filter and fades the title bar.
     */
    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    public void FirstIn() {
        flag1 = false;
        flag2 = true;
        flag3 = true;
        rl_three.setBackground(context.getResources().getDrawable(R.drawable.home_blank_button));
        tv_right.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
        tv_left.setCompoundDrawables(null, getMyDrawable(R.drawable.img_unclick_one), null,
                null);
        tv_right.setCompoundDrawables(null,
                getMyDrawable(R.drawable.img_blank_three), null, null);
        tv_center.setCompoundDrawables(null,
                getMyDrawable(R.drawable.img_banktwo), null, null);
        rl_two.setBackground(context.getResources().getDrawable(R.drawable.home_blank_button));
        tv_center.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
        rl_one.setBackground(context.getResources().getDrawable(R.drawable.img_first_unclick_one));
        tv_left.setTextColor(context.getResources().getColor(R.color.white));
        mlv_first.SetItem(new MyPureLoadingView.GetFirstVisible() {
            @Override
            public void Item(int first) {
                // With first visible position 0 or 1 the pinned filter bar is hidden; from
                // position 2 on it shows. This matches the filter clicks below, which scroll to
                // position 2.
                if (first <= 1)
                    fv_top_filter.setVisibility(View.GONE);
                else
                    fv_top_filter.setVisibility(View.VISIBLE);
                // H is the scrolled distance. Example: at position 0 with the first child's top at
                // -250, H is 250 and percent is 0.5, giving a colour halfway from transparent to
                // white. Any position past 0 uses DISTANCE, giving percent 1, fully white.
                int H = 0;
                if (first == 0) {
                    View v = mlv_first.getChildAt(0);
                    if (v != null) {
                        int top = v.getTop();
                        H = 0 - top;
                    }
                } else {
                    H = DISTANCE;
                }
                float percent = H * 1f / DISTANCE;
                // A positive top, or more than 500 px scrolled while still on position 0,
                // falls outside 0 to 1. The header then keeps its last color.
                if (percent < 0 || percent > 1) {
                    return;
                }
                // 根据透明度值，设置颜色
                header.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(context, percent, R.color.head_transparent, R.color.white));
            }
        });
    }

    /**
     * Gives the three tab tiles the same height, a third of the screen width. Example: a 1080 px
     * wide screen gives 360 px tall tiles.
     */
    public void ViewHeight() {
        ViewGroup.LayoutParams lp = rl_one.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = (int) (ScreenUtils.getScreenWidth(context) / 3d);
        lp.height = height;
        rl_one.setLayoutParams(lp);
        ViewGroup.LayoutParams lp1 = rl_two.getLayoutParams();
        lp1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp1.height = height;
        rl_two.setLayoutParams(lp1);
        ViewGroup.LayoutParams lp2 = rl_three.getLayoutParams();
        lp2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp2.height = height;
        rl_three.setLayoutParams(lp2);
    }

    /**
     * Resets the shared intent first, so a case that leaves it null launches nothing at the end.
     * Cases that need a result or animation start their screens themselves.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        intent = null;
        switch (v.getId()) {
            // Opens the location picker by class name. This goes through the fragment's
            // startActivityForResult, so code 188 comes back to onActivityResult here.
            case R.id.cv_one:
                Intent intents1 = new Intent();
                intents1.setClassName(activity, "com.zalvania.toutime.ui.firstpage.MainLocationActivity");
                startActivityForResult(intents1, 188);
                activity.overridePendingTransition(R.anim.activity_bottom_in, 0);
                break;
            // The six grid tiles open one shop screen. Five of them pass a "from" code, 1 to 5,
            // and a drink name.
            case R.id.siv_one:
                intent = new Intent(context, ChooseOneSecondActivity.class);
                break;
            case R.id.siv_two:
                intent = new Intent(context, CafeShopActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("name", "特色咖啡");
                break;
            case R.id.siv_three:
                intent = new Intent(context, CafeShopActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("name", "拿铁");
                break;
            case R.id.siv_four:
                intent = new Intent(context, CafeShopActivity.class);
                intent.putExtra("from", 3);
                intent.putExtra("name", "卡布奇诺");
                break;
            case R.id.tv_one:
                intent = new Intent(context, ArticalTeachActivity.class);
                intent.putExtra("from", 1);
                break;
            case R.id.tv_two:
                // Started through the activity, not the fragment, so the result for 140 is
                // delivered to the host activity and never to this fragment's onActivityResult.
                Intent intentss = new Intent(context, CourseTrainActivity.class);
                activity.startActivityForResult(intentss, 140);
                break;
            case R.id.tv_three:
                intent = new Intent(context, QiJuYuanLiaoActivity.class);
                break;
            case R.id.tv_four:
                intent = new Intent(context, ArticalTeachActivity.class);
                intent.putExtra("from", 2);
                break;
            // Only acts when the left tab is not current. It puts the shop header back in place of
            // the expert or third header, then either refetches page 1 in shop mode or just
            // empties the list in photo mode.
            case R.id.tv_left:
                if (flag1) {
                    ThreeModelSelect();
                    rl_three.setBackground(context.getResources().getDrawable(R.drawable.home_blank_button));
                    tv_right.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                    tv_left.setCompoundDrawables(null,
                            getMyDrawable(R.drawable.img_unclick_one), null,
                            null);
                    tv_right.setCompoundDrawables(null,
                            getMyDrawable(R.drawable.img_blank_three), null,
                            null);
                    tv_center.setCompoundDrawables(null,
                            getMyDrawable(R.drawable.img_banktwo), null, null);
                    rl_two.setBackground(context.getResources().getDrawable(R.drawable.home_blank_button));
                    tv_center
                            .setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                    rl_one.setBackground(context.getResources().getDrawable(R.drawable.img_first_unclick_one));
                    tv_left.setTextColor(context.getResources().getColor(R.color.white));
                    mlv_first.removeHeaderView(header_center);
                    mlv_first.addHeaderView(header_two);
                    mlv_first.removeHeaderView(header_right);
                    if (isSelect == 1) {
                        list.clear();
                        ll_six_photo.setVisibility(View.GONE);
                        ll_spinner.setVisibility(View.VISIBLE);
                        page = 1;
                        findShopList(orderLine, CityHotId, CityHotTwoId,
                                CityHotType);
                        mlv_first.setOnFootClickListener(this);
                        mlv_first.setonRefreshListener(this);
                        mlv_first.setLoadByScroll(true);
                    } else {
                        list.clear();
                        mlv_first.setOnFootClickListener(null);
                        mlv_first.setonRefreshListener(null);
                        mlv_first.setLoadByScroll(false);
                        page = 1;
                    }
                    flag1 = false;
                    flag2 = true;
                    flag3 = true;
                    if (!flagFoot) {
                        mlv_first.removeFooterView(item_main_blank_one);
                        flagFoot = true;
                    }
                }
                break;
            // tv_more, iv_photo_center and the two expert cards open expert screens.
            case R.id.tv_more:
                intent = new Intent(context, SeeSupporFamousActivity.class);
                break;
            case R.id.iv_photo:
                Intent intents = new Intent(context, HaveTimeDoOneActivity.class);
                activity.startActivityForResult(intents, 140);
                break;
            case R.id.iv_photo_center:
                intent = new Intent(context, SeeSupporFamousActivity.class);
                break;
            // Example: if case 1002 filled the cards from topmanagerList, cardMasters returns that
            // list, so card one passes its first entry.
            case R.id.rl_center_one:
                intent = new Intent(context, SuporManDetailActivity.class);
                // Reads the list the cards were filled from (case 1002), so infoThree must already
                // hold it. Otherwise this click throws.
                intent.putExtra("MasterWorkInfo", cardMasters().get(0));
                break;
            case R.id.rl_center_two:
                intent = new Intent(context, SuporManDetailActivity.class);
                intent.putExtra("MasterWorkInfo", cardMasters().get(1));
                break;
            // Filter buttons inside the scrolling header: after filter data has arrived, they turn
            // the title bar white, show the pinned filter and jump the list to position 2, then
            // open the category (0) or sort (1) panel.
            case R.id.ll_category1:
                if (infoFour != null) {
                    ItemSelect();
                    mlv_first.SetFlag(false);
                    fv_top_filter.setVisibility(View.VISIBLE);
                    mlv_first.setSelection(2);
                    fv_top_filter.showFilterLayout(0);
                }
                break;
            case R.id.ll_sort1:
                if (infoFour != null) {
                    ItemSelect();
                    fv_top_filter.setVisibility(View.VISIBLE);
                    mlv_first.SetFlag(false);
                    mlv_first.setSelection(2);
                    fv_top_filter.showFilterLayout(1);
                }
                break;
            case R.id.siv_five:
                intent = new Intent(context, CafeShopActivity.class);
                intent.putExtra("from", 4);
                intent.putExtra("name", "美式");
                break;
            case R.id.siv_six:
                intent = new Intent(context, CafeShopActivity.class);
                intent.putExtra("from", 5);
                intent.putExtra("name", "焦糖玛奇朵");
                break;
            // Expert tab: swaps in the expert header, empties the list with paging off, and
            // requests the two expert cards, whose reply comes back as code 1002.
            case R.id.tv_center:
                if (flag3) {
                    ThreeModelSelect();
                    rl_one.setBackground(context.getResources().getDrawable(R.drawable.home_blank_button));
                    tv_left.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                    tv_left.setCompoundDrawables(null, getMyDrawable(R.drawable.img_first_one), null, null);
                    rl_three.setBackground(context.getResources().getDrawable(R.drawable.home_blank_button));
                    tv_right.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                    tv_right.setCompoundDrawables(null, getMyDrawable(R.drawable.img_blank_three), null, null);
                    tv_center.setCompoundDrawables(null, getMyDrawable(R.drawable.img_first_two), null, null);
                    rl_two.setBackground(context.getResources().getDrawable(R.drawable.bg_texttwo));
                    tv_center.setTextColor(context.getResources().getColor(R.color.white));
                    page = 1;
                    mlv_first.removeHeaderView(header_two);
                    mlv_first.addHeaderView(header_center);
                    mlv_first.removeHeaderView(header_right);
                    list.clear();
                    mlv_first.setOnFootClickListener(null);
                    mlv_first.setonRefreshListener(null);
                    mlv_first.setLoadByScroll(false);
                    flag1 = true;
                    flag3 = false;
                    flag2 = true;
                    findMasterWorkerList();
                    if (!flagFoot) {
                        mlv_first.removeFooterView(item_main_blank_one);
                        flagFoot = true;
                    }
                }
                break;
            // Third tab: swaps in its header and empties the list with paging off. It makes no
            // request.
            case R.id.tv_right:
                if (flag2) {
                    ThreeModelSelect();
                    rl_one.setBackground(context.getResources().getDrawable(R.drawable.home_blank_button));
                    tv_left.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                    tv_left.setCompoundDrawables(null,
                            getMyDrawable(R.drawable.img_first_one), null,
                            null);
                    tv_right.setCompoundDrawables(null,
                            getMyDrawable(R.drawable.img_first_three), null,
                            null);
                    tv_center.setCompoundDrawables(null,
                            getMyDrawable(R.drawable.img_banktwo), null, null);
                    rl_three.setBackground(context.getResources().getDrawable(R.drawable.bg_textthree));
                    tv_right.setTextColor(context.getResources().getColor(R.color.white));
                    rl_two.setBackground(context.getResources().getDrawable(R.drawable.home_blank_button));
                    tv_center
                            .setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                    mlv_first.removeHeaderView(header_center);
                    mlv_first.removeHeaderView(header_two);
                    mlv_first.addHeaderView(header_right);
                    list.clear();
                    mlv_first.setOnFootClickListener(null);
                    mlv_first.setonRefreshListener(null);
                    mlv_first.setLoadByScroll(false);
                    page = 1;
                    flag1 = true;
                    flag2 = false;
                    flag3 = true;
                    if (!flagFoot) {
                        mlv_first.removeFooterView(item_main_blank_one);
                        flagFoot = true;
                    }
                }
                break;
            case R.id.head_right:
                intent = new Intent(context, KeySearchActivity.class);
                break;
            // Buttons on the pinned filter bar: they open the same panels without scrolling the
            // list.
            case R.id.ll_category:
                if (infoFour != null) {
                    mlv_first.SetFlag(false);
                    fv_top_filter.setVisibility(View.VISIBLE);
                    fv_top_filter.showFilterLayout(0);
                }
                break;
            case R.id.ll_sort:
                if (infoFour != null) {
                    fv_top_filter.setVisibility(View.VISIBLE);
                    mlv_first.SetFlag(false);
                    fv_top_filter.showFilterLayout(1);
                }
                break;
            default:
                break;
        }
        // Screens chosen above are started from the context, without a result code.
        if (intent != null)
            context.startActivity(intent);
    }

    /**
     * Ignores any result other than RESULT_OK. Code 1001 stores the picked city and its id and
     * refetches page 1. Code 188 applies a picked location.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                String city = data.getStringExtra("picked_city");
                String cityId = data.getStringExtra("picked_cityId");
                head_left.setText(city);
                head_left.setTextColor(ContextCompat.getColor(context, R.color.black));
                head_left.setBackgroundResource(0);
                localSaveUtils.saveStrInfo(BaseContent.ChooseCity, city);
                localSaveUtils.saveStrInfo(BaseContent.LocationId, cityId);
                page = 1;
                findShopList(orderLine, CityHotId, CityHotTwoId, CityHotType);
            } else if (requestCode == 188) {
                // change 2 stops the host's location client and makes findShopList send the picked
                // lat and lon; any other value starts the client if it is idle. All four values
                // are saved, but the shop list reloads only in shop mode with the left tab current
                // (flag1 false).
                change = data.getIntExtra("change", -1);
                lat = data.getStringExtra("lat");
                lon = data.getStringExtra("lon");
                tv_location.setText(data.getStringExtra("address"));
                if (change == 2) {
                    if (((MainActivity) activity).mLocClient != null && ((MainActivity) activity).mLocClient.isStarted()) {
                        ((MainActivity) activity).mLocClient.stop();
                    }
                } else {
                    if (((MainActivity) activity).mLocClient != null && !((MainActivity) activity).mLocClient.isStarted()) {
                        ((MainActivity) activity).mLocClient.start();
                    }
                }
                localSaveUtils.saveStrInfo("lat", "" + lat);
                localSaveUtils.saveStrInfo("lon", "" + lon);
                localSaveUtils.saveStrInfo("adree", data.getStringExtra("address"));
                localSaveUtils.saveStrInfo("mainchange", "" + change);
                if (isSelect == 1 && !flag1) {
                    page = 1;
                    findShopList(orderLine, CityHotId, CityHotTwoId, CityHotType);
                }
            }
        }
    }

    /**
     * Set from the location picker; only the value 2 makes findShopList use lat and lon below
     * instead of the saved coordinates.
     */
    public int change = 0;
    private String lat = "", lon = "";

    /**
     * Requests one page of shops; page and size come from the fields, while the parameters shadow
     * the matching fields. The reply arrives as code 1000. cityHotId is always sent as "30".
     * Example: type 2 also sends cityHotTwoId from cityHotId and cityHotThreeId from cityHotTwoId,
     * while type 0 sends neither.
     */
    public void findShopList(int orderLine, int cityHotId, int cityHotTwoId, int type) {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("page", page + ""));
        pairs.add(new BasicNameValuePair("size", size + ""));
        pairs.add(new BasicNameValuePair("orderLine", orderLine + ""));
        // Reads the saved coordinates fresh on each call, so a location stored by onActivityResult
        // takes effect on the next page.
        LocalSaveUtils saveUtils = new LocalSaveUtils(context);
        if (change == 2) {
            pairs.add(new BasicNameValuePair("lat", lat));
            pairs.add(new BasicNameValuePair("lng", lon));
        } else {
            pairs.add(new BasicNameValuePair("lat", saveUtils.getStrInfo("lat")));
            pairs.add(new BasicNameValuePair("lng", saveUtils.getStrInfo("lon")));
        }

        if (type == 2 || type == 1 || type == 3) {
            pairs.add(new BasicNameValuePair("cityHotId", "30"));
            pairs.add(new BasicNameValuePair("cityHotTwoId", cityHotId + ""));
            pairs.add(new BasicNameValuePair("cityHotThreeId", cityHotTwoId + ""));
        } else {
            pairs.add(new BasicNameValuePair("cityHotId", "30"));

        }
        ThreadPoolUtils.execute(new JsonRunnable(handler,
                HttpConstant.findShopList, pairs, 1000));

    }


    /**
     * Always asks for page 1 with two rows, enough for the two expert cards; the reply arrives as
     * code 1002.
     */
    public void findMasterWorkerList() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("page", "1"));
        pairs.add(new BasicNameValuePair("size", "2"));
        ThreadPoolUtils.execute(new JsonRunnable(handler,
                HttpConstant.findManagerList, pairs, 1002));
    }

    /**
     * Makes the title bar opaque white while a filter panel is open over the list.
     */
    public void ItemSelect() {
        header.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * Puts the title bar back to transparent with a black title on each tab switch; the scroll
     * fade can change the colour again afterwards.
     */
    public void ThreeModelSelect() {
        header.setBackgroundColor(ContextCompat.getColor(context, R.color.head_transparent));
        head_title.setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    /**
     * Dismisses the recharge popup only if it is showing, then restores full window brightness.
     * Nulling the reference makes the next showArriveWindow build a new popup.
     */
    protected void closepopupwindtwo() {
        if (popupWindows != null && popupWindows.isShowing()) {
            popupWindows.dismiss();
            popupWindows = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * The list the two expert cards were filled from in case 1002.
     */
    private List<MasterWorkInfo> cardMasters() {
        // Example: a topmanagerList with one entry is skipped and managerList is returned, the
        // same choice case 1002 made when it filled the cards.
        return infoThree.rows.topmanagerList != null && infoThree.rows.topmanagerList.size() >= 2 ? infoThree.rows.topmanagerList : infoThree.rows.managerList;
    }

    /**
     * Builds and shows a centred popup whose size depends on screen width. Example: a 1080 px
     * screen gives a width of 930 px and a height of 548 px (930 × 0.59, truncated). The window is
     * dimmed to half alpha, and the alpha is restored both on dismiss and in closepopupwindtwo.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showArriveWindow() {
        View inflate = LayoutInflater.from(activity).inflate(
                R.layout.pop_answer_recharge, null);
        popupWindows = new PopupWindow(inflate);
        popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(activity) - 150) * 0.59));
        popupWindows.setWidth(ScreenUtils.getScreenWidth(activity) - 150);
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复原样(背景颜色)
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        // Focusable and outside-touchable, so the back key or a tap outside dismisses it and the
        // dismiss listener undims the window.
        popupWindows.setOutsideTouchable(true);
        popupWindows.setFocusable(true);
        popupWindows.setTouchable(true);
        // 设置背景颜色为半透明
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);
        // The confirm button opens the bean screen and then closes the popup; the cancel button
        // only closes it.
        MyButton mbt_sure = (MyButton) inflate.findViewById(R.id.mbt_sure);
        MyButton mbt_cancle = (MyButton) inflate.findViewById(R.id.mbt_cancle);
        mbt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(activity, ToGetMoreBeanActivity.class);
                startActivity(intent);
                closepopupwindtwo();
            }
        });
        mbt_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closepopupwindtwo();
            }
        });
        // cv_one serves only to supply the window token; CENTER gravity with zero offsets places
        // the popup in the screen middle.
        popupWindows.showAtLocation(cv_one, Gravity.CENTER, 0,
                0);
    }

    /**
     * Load-more: once isEnd is set, it only tells the list to stop; otherwise it asks for the next
     * page, and the 1000 reply appends it.
     */
    @Override
    public void onFoot() {
        if (isEnd) {
            mlv_first.onLoadFinal();
        } else {
            page++;
            findShopList(orderLine, CityHotId, CityHotTwoId, CityHotType);
        }
    }

    /**
     * Pull-to-refresh: resets paging and refetches page 1, and shows the saved address or the
     * location-failed text.
     */
    @Override
    public void onRefresh() {
        isEnd = false;
        page = 1;
        if (localSaveUtils.getStrInfo("adree") != null && !TextUtils.isEmpty(localSaveUtils.getStrInfo("adree"))) {
            tv_location.setText(localSaveUtils.getStrInfo("adree"));
        } else {
            tv_location.setText("定位失败");
        }
        findShopList(orderLine, CityHotId, CityHotTwoId, CityHotType);
    }

    /**
     * Resets list, page and all three tab flags when the view goes away. onCreateView then runs
     * FirstIn again and marks the left tab current.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        list.clear();
        flag1 = true;
        flag2 = true;
        flag3 = true;
        page = 1;
    }

    /**
     * Sets the drawable's bounds to its minimum size, because setCompoundDrawables draws only
     * drawables that already have bounds.
     */
    protected Drawable getMyDrawable(int id) {
        Drawable mDrawable = getResources().getDrawable(id);
        mDrawable.setBounds(0, 0,
                mDrawable.getMinimumWidth(),
                mDrawable.getMinimumHeight());
        return mDrawable;
    }

    // 获取首页广告信息
    public void findBannerList() {
        // Sends no parameters; the reply arrives as code 1001.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        ThreadPoolUtils.execute(new JsonRunnable(handler,
                HttpConstant.homeBannerList, pairs, 1001));
    }

    /**
     * Does nothing without a logged-in user; otherwise it asks for that user's profile, which
     * arrives as code 1500.
     */
    public void findMineInfor() {
        if (userInfo != null) {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("userId", userInfo.userId));
            ThreadPoolUtils.execute(new JsonRunnable(handler,
                    HttpConstant.findUserInfo, pairs, 1500));
        }
    }

    /**
     * Inflates one page per banner, sized to screen width and 0.528 of it in height. Example:
     * sWidth 1080 gives 1080 × 570 pages. It then builds the matching dots, a page-change listener
     * and a five-second auto-advance, and each page routes its taps by banner type.
     */
    @SuppressLint("HandlerLeak")
    private void initAdv(List<AdvInfo> mData) {
        advs = new ArrayList<View>();
        for (int i = 0; i < mData.size(); i++) {

            final int position = i;
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_banner_logo, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            final Button btn_choose = (Button) view.findViewById(R.id.btn_choose);
            final Button btn_choose1 = (Button) view.findViewById(R.id.btn_choose1);
            RelativeLayout rl_banner = (RelativeLayout) view.findViewById(R.id.rl_banner);
            RelativeLayout rl_banner1 = (RelativeLayout) view.findViewById(R.id.rl_banner1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MyApplication.sWidth, (int) (MyApplication.sWidth * 0.528));
            view.setLayoutParams(params);
            MyApplication.iLoader.displayImage(mData.get(i).bannerLogo, iv);
            iv.setTag(mData.get(i).bannerLogo);
            // Button sizes and paddings are fractions of the banner size, so they line up with the
            // artwork at any screen width.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (MyApplication.sWidth * 0.199), (int) (MyApplication.sWidth * 0.528 * 0.11));
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            btn_choose.setLayoutParams(params1);
            rl_banner.setPadding((int) (MyApplication.sWidth * 0.2380), 0, 0, (int) (MyApplication.sWidth * 0.528 * 0.073));

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (MyApplication.sWidth * 0.2540), (int) (MyApplication.sWidth * 0.528 * 0.141));
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            btn_choose1.setLayoutParams(params2);
            rl_banner.setPadding((int) (MyApplication.sWidth * 0.2380), 0, 0, (int) (MyApplication.sWidth * 0.528 * 0.073));
            rl_banner1.setPadding(0, 0, (int) (MyApplication.sWidth * 0.0972), (int) (MyApplication.sWidth * 0.528 * 0.0678));
            // Type 1 shows only the left button and type 5 only the right button; every other type
            // shows neither.
            if (mData.get(position).type == 1) {
                btn_choose.setVisibility(View.VISIBLE);
                btn_choose1.setVisibility(View.GONE);
            } else {
                btn_choose.setVisibility(View.GONE);
                if (mData.get(position).type == 5) {
                    btn_choose1.setVisibility(View.VISIBLE);
                } else {
                    btn_choose1.setVisibility(View.GONE);
                }
            }

            btn_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo == null) {
                        ToastUtils.showToast(context, "请您先登录");
                    } else {
                        findMineInfor();
                    }
                }
            });
            btn_choose1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo == null) {
                        ToastUtils.showToast(context, "请您先登录");
                    } else {
                        findInviteSwitch1();
                    }
                }
            });

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in the field because the 100 reply, which comes later on the handler,
                    // decides from it. Types 1 and 8 both use findInviteSwitch, and type 6 uses
                    // findInviteSwitch1. Type 7 and unknown types do nothing.
                    advType = mData.get(position).type;
                    if (advType == 1) {

                        if (userInfo == null) {
                            ToastUtils.showToast(context, "请您先登录");
                        } else {
                            findInviteSwitch();
                        }
                    } else if (advType == 2) {
                        intent = new Intent(activity, CourseTrainActivity.class);
                        startActivity(intent);
                    } else if (advType == 3) {
                        ((MainActivity) context).toContact();
                    } else if (advType == 4) {
                        intent = new Intent(activity, TouTimeWebViewActivity.class);
                        startActivity(intent);
                    } else if (advType == 5) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("type", 5);
                        startActivity(intent);
                    } else if (advType == 6) {
                        if (userInfo == null) {
                            ToastUtils.showToast(context, "请您先登录");
                        } else {
                            findInviteSwitch1();
                        }
                    } else if (advType == 7) {
                    } else if (advType == 8) {//开始兑换50咖啡币
                        if (userInfo == null) {
                            ToastUtils.showToast(context, "请您先登录");
                        } else {
                            findInviteSwitch();
                        }
                    }

                    // Checked on its own after the chain; only type 9 can reach it, so it never
                    // runs together with one of the branches above.
                    if (advType == 9) {//兑换咖啡商家列表
                        if (userInfo == null) {
                            ToastUtils.showToast(context, "请您先登录");
                        } else {
                            startActivity(new Intent(activity,CoffeExchangeActivity.class));
                        }
                    }
                }
            });
            advs.add(view);
        }
        vp_adv.setAdapter(new AdvAdapter());
        vp_adv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Records the manually chosen page so auto-advance continues from it, and highlights
            // only that page's dot.
            @Override
            public void onPageSelected(int arg0) {
                //让ImageView都为未选中的状态
                //把当前选中的ImageView设置为选中的状态
                currentPage = arg0;
                for (int i = 0; i < advs.size(); i++) {
                    if (i == arg0) {
                        imageViews[i].setBackgroundResource(R.drawable.dot_focus);
                    } else {
                        imageViews[i].setBackgroundResource(R.drawable.dot_blur);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Rebuilt on every call; earlier dots are removed from the layout first, so dots and pages
        // stay one to one.
        imageViews = new ImageView[advs.size()];
        ll_addDot.removeAllViews();

        for (int i = 0; i < advs.size(); i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 0, 0, 0);
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.dot_focus);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.dot_blur);
            }
            ll_addDot.addView(imageViews[i]);
        }

        // initAdv runs from the handler, so this handler also runs on that thread; page changes
        // from the timer thread go through it.
        final Handler handlerOne = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                vp_adv.setCurrentItem(msg.what);
            }

        };
        // Created once. Each turn reads advs afresh, so a later banner reload is picked up.
        // Example: with 3 banners it shows pages 1, 2, 0, 1, and so on, one every 5 seconds.
        if (mThread == null) {

            mThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (true) {
                        try {
                            Thread.sleep(5000);
                            currentPage++;
                            if (currentPage > advs.size() - 1) {
                                currentPage = 0;
                            }
                            handlerOne.sendEmptyMessage(currentPage);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mThread.start();
        }
    }

    /**
     * Gson target for one banner. type chooses both the overlay button and the tap action in
     * initAdv, and bannerLogo is the image URL that is loaded and also stored as the view tag.
     */
    class AdvInfo implements Serializable {
        public String bannerId;
        public String bannerLogo;
        public String bannerTypeId;
        public String createTime;
        public String deleteFlag;
        public int type;
    }

    /**
     * Gson targets for the replies: each reply carries its payload under rows, and that field name
     * must match the JSON key.
     */
    class MyUserInfo {
        UserInfo rows;
    }

    class Info {
        List<MainShopListInfo> rows;
    }

    class InfoTwo {
        List<AdvInfo> rows;
    }

    class InfoThree {
        MasterInfo rows;
    }

    /**
     * Expert reply payload: the two candidate lists that case 1002 and cardMasters choose between.
     */
    public class MasterInfo implements java.io.Serializable {

        private static final long serialVersionUID = 1L;
        List<MasterWorkInfo> managerList;
        List<MasterWorkInfo> topmanagerList;
    }

    /**
     * Filter reply: rows becomes the category data and other the sort data, both through ModelUtil
     * in the code 2 branch.
     */
    class InfoFour {
        List<CafeShopActivity.OrderNameInfo> other;
        List<CafeShopActivity.CityAll> rows;
    }

    // 首页广告轮播效果
    class AdvAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return advs.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(advs.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(advs.get(position));
            return advs.get(position);
        }

    }

    /**
     * Asks for filter options with type 1 and the same fixed cityHotId "30" as findShopList; the
     * reply arrives as code 2.
     */
    private void cityHotList() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", "1"));
        params.add(new BasicNameValuePair("cityHotId", "30"));
        ThreadPoolUtils.execute(new JsonRunnable(handler,
                HttpConstant.cityHotList, params, 2));

    }

    /**
     * findInviteSwitch and findInviteSwitch1 call the same endpoint with the user id and differ
     * only in reply code, 100 or 140. That code alone decides whether the recharge logic or the
     * invite check handles the answer.
     */
    public void findInviteSwitch() {
        if (userInfo == null) {
            ToastUtils.showToast(context, "请您先登录");
        } else {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("userId", userInfo.userId));
            ThreadPoolUtils.execute(new JsonRunnable(handler,
                    HttpConstant.findInviteSwitch, pairs, 100));
        }
    }

    public void findInviteSwitch1() {
        if (userInfo == null) {
            ToastUtils.showToast(context, "请您先登录");
        } else {
            ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("userId", userInfo.userId));
            ThreadPoolUtils.execute(new JsonRunnable(handler,
                    HttpConstant.findInviteSwitch, pairs, 140));
        }

    }

    /**
     * Switch reply: each flag is 0 for off, as the case 100 and case 140 branches test.
     */
    class SwitchInfo {
        InviteSwitchInfo rows;
    }

    class InviteSwitchInfo implements Serializable {
        public int chargeFifitySwitch;//兑换50咖啡币开关（0-关，1-开）
        public String chargeFifitySwitchMsg; //消息框提示
        public int inviteSwitch; // (0-关闭，1-打开)
        public int chargeSwitch;//充值开关：0-关闭，1-打开
    }

    /**
     * Reloads the saved user and address each time the page resumes, so a login or location change
     * made elsewhere shows here. It also retries the banner fetch if no pages exist, and opens the
     * analytics page span that onPause closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (advs != null && advs.size() == 0) {// 获取首页广告信息
            findBannerList();
        }
        localSaveUtils = new LocalSaveUtils(context);
        userInfo = localSaveUtils.getUserInfo(gson);
        if (localSaveUtils.getStrInfo("adree") != null && !TextUtils.isEmpty(localSaveUtils.getStrInfo("adree"))) {
            tv_location.setText(localSaveUtils.getStrInfo("adree"));
        } else {
            tv_location.setText("定位失败");
        }
        MobclickAgent.onPageStart("FirstPage");
    }

    /**
     * Hiding clears the saved first-guide flag, so the guide chain is not offered again. Showing
     * repeats the onResume refresh of banners, address and user, because switching between hidden
     * fragments does not run onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (localSaveUtils.getIsFirstGuideStart()) {
                localSaveUtils.saveIsFirstGuideStart(false);
            }
        } else {
            if (advs != null && advs.size() == 0) {// 获取首页广告信息
                findBannerList();
            }
            if (localSaveUtils.getStrInfo("adree") != null && !TextUtils.isEmpty(localSaveUtils.getStrInfo("adree"))) {
                tv_location.setText(localSaveUtils.getStrInfo("adree"));
            } else {
                tv_location.setText("定位失败");
            }
            localSaveUtils = new LocalSaveUtils(context);
            userInfo = localSaveUtils.getUserInfo(gson);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FirstPage");
    }
}
