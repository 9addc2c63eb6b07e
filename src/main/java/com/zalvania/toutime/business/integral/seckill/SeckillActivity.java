/*
 * Shows the user's remaining seckill count and lets a logged-in user spend one. initData asks the
 * presenter for the count, and each successful seckill triggers the same query again, so the
 * number on screen is refreshed after every use. The presenter reports results back through the
 * SeckillView callbacks.
 */
package com.zalvania.toutime.business.integral.seckill;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.entity.UserIntegralEntity;

public class SeckillActivity extends BaseActivity<SeckillPresenter> implements SeckillView {
    // 控件
    private TextView tvNumber;

    // 逻辑
    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, SeckillActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_seckill);

        tvNumber = (TextView) findViewById(R.id.tvNumber);

        // Only tvClickMe is wired, so onClick handles just that id.
        batchSetOnClickListener(new int[]{R.id.tvClickMe});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("秒杀");
    }

    @Override
    protected void initData() {
        getPresenter().findUserIntegral(this);
    }

    @Override
    public void findUserIntegralSuccess(UserIntegralEntity entity) {
        // Appending an empty string turns the count into text for setText.
        tvNumber.setText(entity.remainMiaosha + "");
    }

    @Override
    public void userSeckillTicketSuccess() {
        Toast.makeText(SeckillActivity.this, "秒杀成功", Toast.LENGTH_SHORT).show();
        // Re-query so the shown count reflects the seckill that just succeeded.
        getPresenter().findUserIntegral(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvClickMe:

                // Required guard: the presenter reads userId from the stored user info without a
                // null check, so a logged-out click must stop here.
                if (UserInfoEntity.getUserInfo() == null) {
                    Toast.makeText(SeckillActivity.this, "请您先登录", Toast.LENGTH_SHORT).show();
                } else {
                    getPresenter().userSeckillTicket(this);
                }

                break;
        }
    }
}
