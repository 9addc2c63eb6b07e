/*
 * Turns screen requests into model calls and routes each HTTP result back to the SeckillView given
 * in that call. The view is captured only by the anonymous callbacks, not kept in a field, so each
 * request answers the view that started it.
 */
package com.zalvania.toutime.business.integral.seckill;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.entity.UserIntegralEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class SeckillPresenter extends BasePresenter<SeckillModel> {
    public SeckillPresenter() {

    }

    // 查询用户积分
    public void findUserIntegral(final SeckillView seckillView) {
        getModel().findUserIntegral(new HttpCallBack2<UserIntegralEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, UserIntegralEntity entity) {
                seckillView.findUserIntegralSuccess(entity);
            }
        });
    }

    // 用户秒杀
    public void userSeckillTicket(final SeckillView seckillView) {
        // Precondition: a user must be logged in, because userId is read straight from
        // getUserInfo(). The raw callback type is used because the success body is ignored.
        getModel().userSeckillTicket(UserInfoEntity.getUserInfo().userId, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, Object entity) {
                seckillView.userSeckillTicketSuccess();
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity2) {
                // A failed seckill shows the server's message as a toast; the count query above
                // adds no failure handling of its own.
                Toast.makeText(getContext(), httpClientEntity2.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
