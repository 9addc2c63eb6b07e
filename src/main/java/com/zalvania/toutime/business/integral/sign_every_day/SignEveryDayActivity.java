/*
 * Shows the daily sign-in screen: the user's points, a grid of past sign-in entries and a sign
 * button. It asks the presenter for the sign-in list when it starts, and again one second after
 * each successful sign. Each list reply refreshes the grid. It then either shows today's points,
 * or starts the presenter's rolling random hour while the user has not yet signed. It also copies
 * the returned point total into the cached user info and broadcasts an edit event so that other
 * screens can update.
 */
package com.zalvania.toutime.business.integral.sign_every_day;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.SignEveryDayAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.integral.seckill.SeckillActivity;
import com.zalvania.toutime.business.integral.shop.IntegralShopActivity;
import com.zalvania.toutime.business.web.WebViewActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.SignListEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.entity.UserSignEntity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 *  签到
 */
public class SignEveryDayActivity extends BaseActivity<SignEveryDayPresenter> implements SignEveryDayView{

    private TextView myTime;
    private TextView tvUserName;
    private TextView tvTodayTime;
    private GridView gvMonthSign;
    private TextView tvSign;

    /**
     * Created once in initView; each list reply replaces its data with integralSourceList.
     */
    private SignEveryDayAdapter signEveryDayAdapter;



    /**
     * Static launcher so callers need not build the Intent themselves.
     */
    public static void startThisActivity(Context context){
        context.startActivity(new Intent(context, SignEveryDayActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sign_every_day);

        myTime = (TextView) findViewById(R.id.myTime);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvTodayTime = (TextView) findViewById(R.id.tvTodayTime);
        gvMonthSign = (GridView) findViewById(R.id.gvMonthSign);
        tvSign = (TextView) findViewById(R.id.tvSign);

        signEveryDayAdapter = new SignEveryDayAdapter(this);
        gvMonthSign.setAdapter(signEveryDayAdapter);

        // All four ids go to the single onClick below, which switches on the view id; ivTitleLeft
        // is handled there too, although it is not in this list.
        batchSetOnClickListener(new int[]{R.id.tvSign, R.id.tvActiveRule, R.id.btnExchange, R.id.btnRob});
    }

    @Override
    protected void initTitle() {
        setTitleLeft(R.drawable.btn_back_white);
        setTitleName("每天偷一点", getResources().getColor(R.color.white));
        setTitleBackground(getResources().getColor(R.color.themeColor));
    }

    @Override
    protected void initData() {
        // The list comes back asynchronously through getUserSighDayListSuccess, while the nickname
        // is filled at once from the locally cached user info.
        getPresenter().getUserSighDayList(this);

        tvUserName.setText(UserInfoEntity.getUserInfo().userNickname);
    }



    @Override
    public void getUserSighDayListSuccess(SignListEntity signListEntities) {
        // The integer total is turned into text by concatenating it with an empty string, because
        // setText(int) would treat it as a resource id.
        myTime.setText(signListEntities.userIntegral + "");
        signEveryDayAdapter.notifyDataSetChanged(signListEntities.integralSourceList);

        // 判断是否已经打卡
        if (signListEntities.currentDaySigned > 0){
            // Shows the integral of the last entry in integralSourceList, so a signed day needs at
            // least one entry in that list or get() throws.
            tvTodayTime.setText(signListEntities.integralSourceList.get(signListEntities.integralSourceList.size() - 1).integral + "");
            tvSign.setText("已签到");
            // Once the day is signed, the rolling number is frozen, so the reload after a sign
            // also stops any ticker started earlier.
            getPresenter().stopRandomHour();
        }else {
            // 开始随机时间
            getPresenter().startRandomHour(tvTodayTime);
        }

        // Keeps the cached user points in step with the server total, then posts
        // EDIT_USER_INFO_SUCCESS on the default bus for any subscribers that show user info.
        UserInfoEntity userInfo = UserInfoEntity.getUserInfo();
        userInfo.userIntegral = signListEntities.userIntegral;
        UserInfoEntity.saveUserInfo(userInfo);
        EventBus.getDefault().post(new EventEntity(EventEntity.EDIT_USER_INFO_SUCCESS));
    }

    @Override
    public void userSignSuccess(final UserSignEntity userSignEntity) {
        // Waits 1000 ms before showing the success dialog and reloading the list. The reload's
        // reply comes back with the day signed, which switches the button to the signed text and
        // stops the ticker.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomDialog customDialog = new CustomDialog(SignEveryDayActivity.this);
                customDialog.signSuccess(userSignEntity.integral);
                getPresenter().getUserSighDayList(SignEveryDayActivity.this);
                MobclickAgent.onEvent(SignEveryDayActivity.this, "signInNum");
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Routes every registered click. The sign button only sends the request, and the result
        // arrives in userSignSuccess.
        switch (v.getId()){
            case R.id.ivTitleLeft:
                finish();
                break;
            case R.id.tvActiveRule:
                // Opens the sign-in rules page in the in-app web view, with a fixed title.
                WebViewActivity.startThisActivity(this, "签到规则", true, "http://user.brewclub.example/phone/activeRule.html?type=2");
                break;
            case R.id.btnExchange:
                IntegralShopActivity.startThisActivity(this);
                break;
            case R.id.btnRob:
                SeckillActivity.startThisActivity(this);
                break;
            case R.id.tvSign:
                // 签到
                getPresenter().userSign(this);
                break;
        }
    }
}
