/*
 * Shows the customer service screen: an online chat entry, a phone entry and help topics that each
 * open a titled web page. Online chat needs a Rong IM token, taken from shared preferences or
 * fetched through the presenter. The connection is made only in the app's main process, and
 * connectSuccess then opens the customer service chat.
 */
package com.zalvania.toutime.business.service;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.web.WebViewActivity;
import com.zalvania.toutime.utils.PermissionUtil;
import com.zalvania.toutime.utils.SPUtils;

import io.rong.imkit.RongIM;

public class ServiceCenterActivity extends BaseActivity<ServiceCenterPresenter> implements ServiceCenterView {


    @Override
    protected void initView() {
        setContentView(R.layout.activity_server_center);
        // Every id here has a case in onClick; an id left out of this array would never reach it.
        batchSetOnClickListener(new int[]{R.id.cvInLineService, R.id.cvPhoneService, R.id.rlPayProblem,
                R.id.rlBalanceProblem, R.id.rlCourseProblem, R.id.rlMemberProblem, R.id.rlActivityProblem,
                R.id.rlOtherProblem, R.id.rlIntegralProblem});

    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("客服中心");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cvInLineService:
                // A cached token skips the network fetch. When it is empty or absent, the
                // presenter fetches a token, caches it and calls getTokenSuccessToConnect itself.
                if (TextUtils.isEmpty(SPUtils.getString("rongYunTokenstring", null))) {
                    getPresenter().findRongYunToken(this);
                } else {
                    getTokenSuccessToConnect(SPUtils.getString("rongYunTokenstring", null));
                }
                break;
            case R.id.cvPhoneService:
                // Dialling is delegated to PermissionUtil with the fixed service number.
                PermissionUtil.callPhoneService(this, "4000000000");
                break;
            case R.id.rlPayProblem:
                // Each help topic opens WebViewActivity with its own title, the same true flag and
                // its own numbered page.
                WebViewActivity.startThisActivity(this, "支付问题", true, "http://user.app-host.example/phone/problem0.html");
                break;
            case R.id.rlBalanceProblem:
                WebViewActivity.startThisActivity(this, "余额问题", true, "http://user.app-host.example/phone/problem1.html");
                break;
            case R.id.rlCourseProblem:
                WebViewActivity.startThisActivity(this, "课程问题", true, "http://user.app-host.example/phone/problem2.html");
                break;
            case R.id.rlIntegralProblem:
                WebViewActivity.startThisActivity(this, "积分问题", true, "http://user.app-host.example/phone/problem3.html");
                break;
            case R.id.rlMemberProblem:
                WebViewActivity.startThisActivity(this, "会员问题", true, "http://user.app-host.example/phone/problem4.html");
                break;
            case R.id.rlActivityProblem:
                WebViewActivity.startThisActivity(this, "活动问题", true, "http://user.app-host.example/phone/problem5.html");
                break;
            case R.id.rlOtherProblem:
                WebViewActivity.startThisActivity(this, "其他问题", true, "http://user.app-host.example/phone/problem6.html");
                break;
        }
    }

    @Override
    public void getTokenSuccessToConnect(String token) {
        // Connects only when the current process name equals the package name. In any other
        // process, or when the lookup returns null, the tap does nothing.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            getPresenter().rongYunConnect(this, token);
        }
    }

    /**
     * 融云链接成功
     */
    @Override
    public void connectSuccess() {
        // Opens the customer service conversation once the IM connection has succeeded.
        RongIM.getInstance().startCustomerServiceChat(
                this, "CUSTOMER_SERVICE_ID_PLACEHOLDER", "在线客服", null);
    }

    /**
     * Finds this process's name by matching its pid against the running app processes, and returns
     * null when no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;

    }
}
