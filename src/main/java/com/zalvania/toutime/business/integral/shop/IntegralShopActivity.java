/*
 * Entry screen for the points shop. On start it loads a banner image and, only for a logged-in
 * user, the points balance; a logged-out user never sees the balance row. Buttons open the
 * exchange, record and earning screens. The activity also listens on the default EventBus for
 * navigation events and closes itself when the user is sent to home, the rank page or orders. It
 * registers in initView and unregisters in onDestroy, so it receives events only while alive.
 */
package com.zalvania.toutime.business.integral.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.integral.coffe_product.CoffeeProductActivity;
import com.zalvania.toutime.business.integral.coffee_bean.CoffeeBeanActivity;
import com.zalvania.toutime.business.integral.coffee_card.CoffeeCardActivity;
import com.zalvania.toutime.business.integral.coffee_other.CoffeeOtherActivity;
import com.zalvania.toutime.business.integral.record.ExchangeRecordActivity;
import com.zalvania.toutime.business.integral.sign_every_day.SignEveryDayActivity;
import com.zalvania.toutime.business.tou_time_rank.TouTimeRankActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.entity.UserIntegralEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import de.greenrobot.event.EventBus;

public class IntegralShopActivity extends BaseActivity<IntegralShopPresenter> implements IntegralShopView {
    // 控件
    private TextView tvNumber;
    private ImageView ivBanner;
    /**
     * Container of the balance row, hidden when nobody is logged in.
     */
    private LinearLayout llIntegral;

    // 逻辑
    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, IntegralShopActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_integral_shop);

        tvNumber = (TextView) findViewById(R.id.tvNumber);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);
        llIntegral = (LinearLayout) findViewById(R.id.llIntegral);

        // Registration enables onEventMainThread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        batchSetOnClickListener(new int[]{R.id.tvExchangeRecord, R.id.tvEarnPoints,
                R.id.tvExchangCoffee, R.id.tvRechargeBean, R.id.tvExchangTicket, R.id.rlExchangOther});
    }

    @Override
    protected void initTitle() {
        setTitleName("积分商城",getResources().getColor(R.color.white));
        setTitleBackground(getResources().getColor(R.color.themeColor));
        setTitleLeft(R.drawable.btn_back_white);
        hideTitleLine();
    }

    @Override
    protected void initData() {
        // The banner is loaded for every user. The "6" is passed unchanged to the banner query as
        // its type.
        getPresenter().findOtherBannerList(this, "6");

        // Without a logged-in user the balance request is skipped, because the presenter reads
        // userId with no null check.
        if (UserInfoEntity.getUserInfo() == null) {
            llIntegral.setVisibility(View.GONE);
        } else {
            getPresenter().getUserIntegralCount(this);
        }
    }

    @Override
    public void findOtherBannerListSuccess(String url) {
        PicassoUtil.getInstance().loadImg(url, ivBanner);
    }

    @Override
    public void getUserIntegralCountSuccess(UserIntegralEntity entity) {
        tvNumber.setText(entity.userIntegral + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ivTitleLeft is not in the batch list above, so this case runs only if the title bar
            // routes its clicks here.
            case R.id.ivTitleLeft:
                finish();
                break;
            case R.id.tvExchangeRecord:
                // The true flag is passed on to the record screen unchanged.
                ExchangeRecordActivity.startThisActivity(this, true);
                break;
            case R.id.tvEarnPoints:
                CustomDialog customDialog = new CustomDialog(this);
                // The dialog reports the chosen row as a position from 0 to 3. Any other value
                // does nothing.
                customDialog.MakeHour(new CustomDialog.DialogEventCallback() {
                    @Override
                    public void onSure(int position) {
                        if (position == 0) {
                            // Posting GO_TO_HOME also reaches this activity's own
                            // onEventMainThread, which finishes it. The same happens for
                            // GO_TO_ORDER at position 3.
                            EventBus.getDefault().post(new EventEntity(EventEntity.GO_TO_HOME));
                        } else if (position == 1) {
                            SignEveryDayActivity.startThisActivity(IntegralShopActivity.this);
                        } else if (position == 2) {
                            TouTimeRankActivity.startThisActivity(IntegralShopActivity.this);
                        } else if (position == 3) {
                            EventBus.getDefault().post(new EventEntity(EventEntity.GO_TO_ORDER));
                        }
                    }
                });
                break;
            case R.id.tvExchangCoffee:
                CoffeeProductActivity.startThisActivity(this);
                break;
            case R.id.tvRechargeBean:
                CoffeeBeanActivity.startThisActivity(this);
                break;
            case R.id.tvExchangTicket:
                CoffeeCardActivity.startThisActivity(this);
                break;
            case R.id.rlExchangOther:
                CoffeeOtherActivity.startThisActivity(this);
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventEntity. Any of the three
     * navigation events closes the shop so it does not stay under the target screen; other ids are
     * ignored.
     */
    public void onEventMainThread(EventEntity event) {
        switch (event.getEventId()) {
            case EventEntity.GO_TO_HOME:
            case EventEntity.GO_TO_TOU_TIME:
            case EventEntity.GO_TO_ORDER:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregister before super so the destroyed activity is no longer kept by the bus and gets
        // no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}
