/*
 * Shows a static explanation screen: initView only inflates a layout, and initTitle adds a back
 * button and a title, with no presenter or data loading.
 */
package com.zalvania.toutime.business.integral.detail;

import android.content.Context;
import android.content.Intent;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;

/**
 * 积分说明
 */
public class TimeDetailActivity extends BaseActivity {

    /**
     * Started without extras, so the screen needs nothing from its caller.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, TimeDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_time_detail);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("积分说明");
    }
}
