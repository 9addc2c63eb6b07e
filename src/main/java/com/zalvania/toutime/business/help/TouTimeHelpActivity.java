/*
 * Static help screen that shows one layout under a title bar with a back button and a fixed
 * heading.
 */
package com.zalvania.toutime.business.help;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;

public class TouTimeHelpActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_toutime_help);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("偷时只为一杯好咖啡");
    }
}
