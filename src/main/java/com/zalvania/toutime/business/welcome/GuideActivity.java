/*
 * Runs the first-launch guide. On start it checks a stored flag, and if the guide has already been
 * seen it opens the welcome screen and closes itself. Otherwise it shows the guide pages and
 * reveals a login button on the last page. The user leaves either through that button to
 * registration, or by swiping past the last page to the main screen. Both exits clear the
 * first-open flag, so the guide is skipped on later launches.
 */
package com.zalvania.toutime.business.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.GuidePageAdapter;
import com.zalvania.toutime.adapter.OnPageChangeListenerAdaptive;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.main.MainActivity;
import com.zalvania.toutime.business.user.regist.RegistActivity;
import com.zalvania.toutime.utils.DensityUtil;
import com.zalvania.toutime.utils.SPUtils;

/**
 * 描述：引导页
 */

public class GuideActivity extends BaseActivity {

    private LinearLayout llCircle;
    private ViewPager vpGuide;
    private GuidePageAdapter guidePageAdapter;
    private View btnLogin;

    private int basicWidth;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide);

        llCircle= (LinearLayout) findViewById(R.id.llCircles);
        vpGuide= (ViewPager) findViewById(R.id.vpGuide);
        btnLogin= findViewById(R.id.btnLogin);

        //如果不是第一次进入
        if (!SPUtils.getBoolean("isFirstOpenboolean",true)) {
            WelcomeActivity.startThisActivity(this);
            finish();
        }else {
            guidePageAdapter=new GuidePageAdapter(this);
            vpGuide.setAdapter(guidePageAdapter);

            initCircle();

            hideTitleBar();//隐藏标题栏
            batchSetOnClickListener(new View[]{btnLogin});
        }
    }

    /**
     * 描述：去主页面
     */
    private void goToMainActivity() {
        MainActivity.startThisActivity(GuideActivity.this);
        SPUtils.putBoolean("isFirstOpenboolean",false);
        finish();
    }

    /**
     * 描述：去登录
     */
    private void goToLogin() {
        SPUtils.putBoolean("isFirstOpenboolean",false);
        // Also records that registration was reached from the guide.
        SPUtils.putBoolean("isGuideGoToRegist_booleanboolean",true);
        RegistActivity.startThisActivity(GuideActivity.this);
        finish();
    }

    /**
     * 初始化 ViewPager 滑动监听
     */
    private void initCircle() {
        DensityUtil.dip2px(8);
        vpGuide.addOnPageChangeListener(new OnPageChangeListenerAdaptive(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 在最后一页继续滑动若干次后进入主页面
                if (position==guidePageAdapter.getCount()-1) {
                    // onPageScrolled fires repeatedly during a drag, so each callback on the last
                    // page adds one. For example, the sixth such callback makes the count 6, which
                    // passes the check below.
                    touchCancelCount++;
                }else {
                    // Scrolling on any earlier page restarts the count.
                    touchCancelCount=0;
                }

                if (touchCancelCount>5&&isFirstTrigger) {
                    // Cleared before navigating so further scroll callbacks cannot open the main
                    // screen a second time.
                    isFirstTrigger=false;
                    goToMainActivity();
                }

            }

            int touchCancelCount=0;
            boolean isFirstTrigger=true;
            @Override
            public void onPageSelected(int position) {
                if (position==guidePageAdapter.getCount()-1) {
                    // The login button is only visible on the last page.
                    btnLogin.setVisibility(View.VISIBLE);
                } else {
                    btnLogin.setVisibility(View.GONE);
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                goToLogin();
                break;
        }
    }

}
