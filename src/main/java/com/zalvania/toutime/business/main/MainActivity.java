/*
 * Hosts the app's four bottom tabs. Each tab is a fragment added once to a single container, and
 * tabs are switched by hiding the others and showing the chosen one. On setup the activity
 * registers for EventBus events and skips the version check if one already succeeded today; in
 * that case it starts the home guide at once. It also binds push for a saved user who has push
 * turned on. Events posted elsewhere switch tabs, open registration, start the third guide step or
 * show a system message. Location permission is requested on every start while the receive address
 * type is 1.
 */
package com.zalvania.toutime.business.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseApp;
import com.zalvania.toutime.business.fragment.home.HomeFragment;
import com.zalvania.toutime.business.fragment.my.MyFragment;
import com.zalvania.toutime.business.fragment.order.OrderFragment;
import com.zalvania.toutime.business.fragment.tou.TouFragment;
import com.zalvania.toutime.business.user.regist.RegistActivity;
import com.zalvania.toutime.business.user.regist.RegistPresenter;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.custom.view.NewbieGuideView;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.SwitchInfoEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.PermissionUtil;
import com.zalvania.toutime.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView, EasyPermissions.PermissionCallbacks {
    private HomeFragment homeFragment;
    private TouFragment touFragment;
    private OrderFragment orderFragment;
    private MyFragment myFragment;
    private TextView tvHome, tvToutime, tvOrder, tvMy;
    /**
     * Time of the last back press in milliseconds. Because it starts at 0, the first press can
     * never count as a second press.
     */
    private long firstBackTime = 0;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        tvHome = (TextView) findViewById(R.id.tvHome);
        tvToutime = (TextView) findViewById(R.id.tvToutime);
        tvOrder = (TextView) findViewById(R.id.tvOrder);
        tvMy = (TextView) findViewById(R.id.tvMy);
        // Taps on the four tab labels arrive in onClick below.
        batchSetOnClickListener(new View[]{
                tvHome,
                tvToutime,
                tvOrder,
                tvMy
        });
    }

    @Override
    protected void initData() {

        // All four fragments are created and added up front. Switching tabs in replaceFragment
        // therefore only hides and shows them, and each fragment keeps its state.
        homeFragment = new HomeFragment();
        touFragment = new TouFragment();
        orderFragment = new OrderFragment();
        myFragment = new MyFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.flContainer,homeFragment);
        fragmentTransaction.add(R.id.flContainer,touFragment);
        fragmentTransaction.add(R.id.flContainer,orderFragment);
        fragmentTransaction.add(R.id.flContainer,myFragment);
        fragmentTransaction.commit();
        // Hides every fragment except home, so the activity opens on the home tab.
        replaceFragment(homeFragment,tvHome);

        // Registered here and unregistered in onDestroy. Posted events arrive in
        // onEventMainThread.
        EventBus.getDefault().register(this);
        String versionDate = SPUtils.getString("versionDatestring", null);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The saved date is parsed and formatted again so both sides are compared in
            // yyyy-MM-dd form. A missing value, or one from an earlier day, triggers versionCheck.
            // A successful check saves today's date, and its result leads to startGuideOne through
            // versionNoUpdate or the update dialog's cancel.
            if (versionDate == null || !simpleDateFormat.format(new Date()).equals(simpleDateFormat.format(simpleDateFormat.parse(versionDate)))) {
                getPresenter().versionCheck(this);
            } else {
                // The home page's views exist only once the fragments are shown: start its guide then.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        homeFragment.startGuideOne();
                    }
                });
            }
        } catch (ParseException e) {
            // If the saved value cannot be parsed, neither the version check nor the home guide
            // starts.
            e.printStackTrace();
        }
        //极光绑定
        if (UserInfoEntity.getUserInfo() != null) {
            // Binding happens only when a user is saved and isPush equals the open flag. The
            // presenter is built by hand here, so it is given this activity as its context before
            // use.
            if (UserInfoEntity.getUserInfo().isPush == UserInfoEntity.USER_INFO_JPUSH_OPEN) {
                RegistPresenter registPresenter = new RegistPresenter();
                registPresenter.setContext(this);
                registPresenter.bindingJPush(UserInfoEntity.getUserInfo().userId);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        //获取定位权限
        if (BaseApp.getBaseApp().getReceiveAddressType() == 1) {
            // This runs on every onStart, not only once, while the address type is 1. That is also
            // the case in which KeySearchPresenter sends the located position.
            PermissionUtil.requestLocationPermission(this);
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //开启定位
        EventBus.getDefault().post(new EventEntity(EventEntity.LOCATION_PERMISSION_SUCCESS));

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent sees when this screen is shown
        // and left.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only request code 124 shows the dialog; denials under any other code are ignored.
        if (requestCode == 124) {
            //定位
            showMissingPermissionDialog();

        }

    }

    /**
     * 显示提示信息
     */
    protected void showMissingPermissionDialog() {
        CustomDialog permissDialog = new CustomDialog(MainActivity.this);
        permissDialog.setCancelable(false);
        permissDialog.permissDialog("定位", new CustomDialog.DialogEventCallback() {
            @Override
            public void onSure() {
                // Opens this app's system details page, where the user can grant the permission by
                // hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                Toast.makeText(MainActivity.this, "请点击“设置”-“权限管理”-打开所需权限", Toast.LENGTH_SHORT).show();
                // Cancelling tells the rest of the app through the failure event that location
                // stays unavailable.
                EventBus.getDefault().post(new EventEntity(EventEntity.LOCATION_PERMISSION_FAILURE));
            }
        });

    }

    /**
     * Highlights the Toutime tab as the third guide step. When the user removes the guide, the
     * invite switch is fetched, which can lead to the coupon dialog in findInviteSwitchSuccess.
     */
    private void startGuideThree() {
        new NewbieGuideView(this, NewbieGuideView.TYPE_COLLECT_THREE).addView(findViewById(R.id.tvToutime), 1)
                .showWithListener(0, new NewbieGuide.OnGuideChangedListener() {
            @Override
            public void onShowed() {

            }

            @Override
            public void onRemoved() {
                getPresenter().findInviteSwitch(MainActivity.this);
            }
        });
    }

    /**
     * Resets all four labels to unselected with text_333, then marks the chosen label with
     * themeColor. In a single transaction it hides every fragment other than the chosen one and
     * shows that one.
     */
    public void replaceFragment(Fragment selectedFragment,TextView selectedTextView){
        //还原状态
        tvHome.setSelected(false);
        tvToutime.setSelected(false);
        tvOrder.setSelected(false);
        tvMy.setSelected(false);
        tvHome.setTextColor(getResources().getColor(R.color.text_333));
        tvToutime.setTextColor(getResources().getColor(R.color.text_333));
        tvOrder.setTextColor(getResources().getColor(R.color.text_333));
        tvMy.setTextColor(getResources().getColor(R.color.text_333));

        //改变当前状态
        selectedTextView.setSelected(true);
        selectedTextView.setTextColor(getResources().getColor(R.color.themeColor));

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (selectedFragment != homeFragment){
            fragmentTransaction.hide(homeFragment);
        }
        if (selectedFragment != touFragment){
            fragmentTransaction.hide(touFragment);
        }
        if (selectedFragment != orderFragment){
            fragmentTransaction.hide(orderFragment);
        }
        if (selectedFragment != myFragment){
            fragmentTransaction.hide(myFragment);
        }
        fragmentTransaction.show(selectedFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvHome:
                replaceFragment(homeFragment,tvHome);
                break;
            case R.id.tvToutime:
                replaceFragment(touFragment,tvToutime);
                break;

            case R.id.tvOrder:
                replaceFragment(orderFragment,tvOrder);
                break;
            case R.id.tvMy:
                replaceFragment(myFragment,tvMy);
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventEntity. Tab events run onClick
     * 50 ms later through a view post, taking the same path as a tap.
     */
    public void onEventMainThread(EventEntity event) {
        switch (event.getEventId()) {
            case EventEntity.GO_TO_TOU_TIME:
                //底部导航点击选项卡
                tvHome.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClick(tvToutime);
                    }
                }, 50);

                break;
            case EventEntity.GO_TO_ORDER:
                tvHome.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClick(tvOrder);
                    }
                }, 50);
                break;
            case EventEntity.GO_TO_HOME:
                tvHome.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClick(tvHome);
                    }
                }, 50);
                break;
            case EventEntity.TOKEN_ERROR:
                //去登录
                RegistActivity.startThisActivity(this);
                break;
            case EventEntity.GO_GUIDE_THREE:
                //图头游引导
                startGuideThree();
                break;
            case EventEntity.SYSTEM_MSG:
                //系统消息
                CustomDialog customDialog = new CustomDialog(this);
                // The message text is read from the CONTENT key of the event's parameter map.
                customDialog.systemMsg((String) event.getParamMap().get("CONTENT"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so a destroyed activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void findInviteSwitchSuccess(SwitchInfoEntity switchInfoEntity) {
        // The coupon dialog appears only when registerCouponSwitch is 1. Confirming it opens
        // registration.
        if (switchInfoEntity.registerCouponSwitch == 1) {
            //领券弹窗
            CustomDialog customDialog = new CustomDialog(this);
            customDialog.getTicket(new CustomDialog.DialogEventCallback() {
                @Override
                public void onSure() {
                    //注册
                    RegistActivity.startThisActivity(MainActivity.this);
                }
            });
        }
    }

    @Override
    public void versionUpdate(boolean isForce, final String url, String tips) {

        CustomDialog customDialog = new CustomDialog(this);
        // Confirming opens the url with whatever app handles ACTION_VIEW. Only cancelling goes on
        // to the home guide.
        customDialog.versionUpdate(isForce, tips, new CustomDialog.DialogEventCallback() {
            @Override
            public void onSure() {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                homeFragment.startGuideOne();
            }
        });
    }

    @Override
    public void versionNoUpdate() {
        // No update is needed, so the home guide starts right away.
        homeFragment.startGuideOne();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never takes the default action. The first press only records the time, and a second
        // press within 1000 ms finishes the activity. For example, presses at t and t+600 ms close
        // it, while at t and t+1500 ms the second press simply becomes the new first one.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (new Date().getTime() - firstBackTime < 1000) {
                finish();
            }
            firstBackTime = new Date().getTime();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
