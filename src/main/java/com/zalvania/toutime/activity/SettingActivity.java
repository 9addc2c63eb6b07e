/*
 * Settings screen that shows the cache size, clears the cache, opens the about page, toggles push
 * notifications and logs the user out. Toggling the switch sets mType and calls configIsPush. The
 * server reply (what 1 on handler) saves the new isPush into the stored user and then posts what
 * 1001, which sets the JPush alias, with the result reported to mAliasCallback. Logout goes
 * through a confirmation popup built by showArriveWindow, which dims the window until
 * closepopupwindtwo or the dismiss listener restores it. mUserInfo is shared by all these steps
 * and set to null on logout, after which configIsPush and the what 1 branch do nothing.
 */
package com.zalvania.toutime.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.base.DataCleanManager;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.SlideSwitch;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
    private RelativeLayout rl_clear_image;// 清除图片
    private RelativeLayout rl_unlogin;// 退出登录
    private PopupWindow popupWindow1;
    private TextView head_title;
    private RelativeLayout rl_about_app;
    private ImageButton ibt_back;
    // 大小
    private TextView tv_size;
    // 消息开启设置
    private SlideSwitch ssh_message;
    // 0，是开，1，是关
    private int mType;

    /**
     * Receives the outcome of setAliasAndTags. Code 0 needs no action, while 6002 re-sends the
     * same alias as a what 1001 message after 1000 * 60 = 60000 ms, so the alias call is retried
     * each time it returns 6002.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    break;
                case 6002:
                    // 超时，60秒后重试
                    handler.sendMessageDelayed(handler.obtainMessage(1001,alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
        }

    };

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_setting);
        ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        head_title = (TextView) findViewById(R.id.head_title);
        rl_clear_image = (RelativeLayout) findViewById(R.id.rl_clear_image);
        rl_about_app = (RelativeLayout) findViewById(R.id.rl_about_app);
        rl_unlogin = (RelativeLayout) findViewById(R.id.rl_unlogin);
        ssh_message = (SlideSwitch) findViewById(R.id.ssh_message);
        ssh_message.setShapeType(2);
        tv_size = (TextView) findViewById(R.id.tv_size);
    }

    @Override
    protected void initData() {
        head_title.setTextColor(getResources().getColor(R.color.black));
        head_title.setText("设置");
        ibt_back.setImageResource(R.drawable.ic_back);
        ibt_back.setVisibility(View.VISIBLE);
        // Created here so that logout can call mTencent.logout for a QQ session.
        mTencent = Tencent.createInstance(BaseContent.qqAppId, this);
        // 计算大小
        try {
            tv_size.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The logout row is shown only when a stored user exists.
        if(mUserInfo == null){
            rl_unlogin.setVisibility(View.GONE);
        }else{
            rl_unlogin.setVisibility(View.VISIBLE);
        }
        if(mUserInfo != null) {
            mType = mUserInfo.isPush;
            // isPush 0 means on, so the switch is shown open; any other value shows it closed.
            if(mUserInfo.isPush == 0){
                ssh_message.setState(true);
            }else{
                ssh_message.setState(false);
            }
        }
    }

    @Override
    protected void registerListener() {
        ibt_back.setOnClickListener(this);
        rl_about_app.setOnClickListener(this);
        rl_clear_image.setOnClickListener(this);
        rl_unlogin.setOnClickListener(this);
        ssh_message.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // Both branches set mType before configIsPush reads it.
                mType = 0;
                configIsPush();
            }

            @Override
            public void close() {
                mType = 1;
                configIsPush();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ibt_back:
                finishActivity();
                break;
            case R.id.rl_clear_image: // 清除图片
                try {
                    DataCleanManager.clearAllCache(SettingActivity.this);
                    tv_size.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_about_app: // 关于应用
                intent = new Intent (SettingActivity.this, WebViewActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rl_unlogin: // 退出登录
                // A new popup is built on each tap, replacing popupWindow1, and is then shown
                // centred over the logout row.
                showArriveWindow();
                popupWindow1.showAtLocation(rl_unlogin, Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored user only when local storage flags it as changed; otherwise the
        // in-memory copy stays.
        if(localSaveUtils.getUserInfoChanged()){
            mUserInfo = localSaveUtils.getUserInfo(gson);
        }
    }


    /**
     * 是否开启推送
     */
    private void configIsPush() {
        // Without a signed-in user nothing is sent, and the switch change is not saved.
        if(mUserInfo == null){
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", mUserInfo.userId));
        params.add(new BasicNameValuePair("isPush", "" + mType));
        ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.configIsPush,params,1));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Runs for any message posted with what 1, without reading msg.obj; the new state is
            // saved locally before the alias is changed.
            case 1: // 消息是否开启返回结果
                if(mUserInfo == null){
                    break;
                }
                mUserInfo.isPush = mType;
                localSaveUtils.saveUserInfo(gson.toJson(mUserInfo));
                // Turning push off binds the alias "0", and turning it on binds the user's id. In
                // both cases saveJPush records the state and push is resumed and JPush
                // re-initialised before the 1001 message is handled.
                if(mType == 1){
                    localSaveUtils.saveJPush(false);
                    JPushInterface.resumePush(SettingActivity.this);
                    JPushInterface.init(SettingActivity.this);
                    handler.sendMessage(handler.obtainMessage(1001,"0"));
                }else{
                    localSaveUtils.saveJPush(true);
                    JPushInterface.resumePush(SettingActivity.this);
                    JPushInterface.init(SettingActivity.this);
                    handler.sendMessage(handler.obtainMessage(1001,mUserInfo.userId));
                }
                break;
            case 1001: // 设置推送
                // The alias comes from msg.obj and the tags are passed as null; the result returns
                // to mAliasCallback, which may re-post this message.
                JPushInterface.setAliasAndTags(getApplicationContext(),msg.obj.toString(),null,mAliasCallback);
                break;
        }
        return super.handleMessage(msg);
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    @SuppressWarnings("deprecation")
    public void showArriveWindow() {
        View contentView = LayoutInflater.from(SettingActivity.this).inflate(
                R.layout.pop_out_login, null);

        popupWindow1 = new PopupWindow(contentView);
        // The width is the screen width minus 150 and the height is 0.59 of that: on a 1080 px
        // screen the popup is 930 wide and (int) 548.7 = 548 high.
        popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
        popupWindow1.setWidth(ScreenUtils.getScreenWidth(this) - 150);
        // Restores full window opacity whenever the popup is dismissed, undoing the 0.5 alpha set
        // below.
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // Outside touches and focus let the popup close without either button being pressed.
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setTouchable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        MyButton mbt_sure = (MyButton) contentView
                .findViewById(R.id.mbt_sure);
        MyButton mbt_cancle = (MyButton) contentView
                .findViewById(R.id.mbt_cancle);
        mbt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) { // 确定退出
                // Clears the stored and in-memory user, hides the row, and rebinds the JPush alias
                // to "0", the same value used when push is turned off.
                localSaveUtils.clearUserInfo();
                mUserInfo = null;
                rl_unlogin.setVisibility(View.GONE);
                showToast("成功退出登录");
                JPushInterface.resumePush(SettingActivity.this);
                JPushInterface.init(SettingActivity.this);
                handler.sendMessage(handler.obtainMessage(1001,"0"));
                // When local storage marks a QQ login with "login", that key is also cleared and
                // the Tencent session logged out.
                if(localSaveUtils.getStrInfo("qq") != null && "login".equals(localSaveUtils.getStrInfo("qq"))){
                    localSaveUtils.clearStrInfo("qq");
                    if(mTencent != null){
                        mTencent.logout(SettingActivity.this);
                    }
                }
                closepopupwindtwo();
            }
        });

        mbt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) { // 取消
                closepopupwindtwo();
            }
        });
    }

    private Tencent mTencent = null;

    /**
     * Acts only while the popup is showing. dismiss also fires the dismiss listener, and nulling
     * the field means the next logout tap builds a fresh popup.
     */
    protected void closepopupwindtwo() {
        if (null != popupWindow1 && popupWindow1.isShowing()) {
            popupWindow1.dismiss();
            popupWindow1 = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }
}
