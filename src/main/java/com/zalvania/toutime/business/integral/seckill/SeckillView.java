/*
 * Callbacks the presenter uses to hand seckill results back to the screen.
 */
package com.zalvania.toutime.business.integral.seckill;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.UserIntegralEntity;

public interface SeckillView extends BaseView {

    void findUserIntegralSuccess(UserIntegralEntity entity);

    void userSeckillTicketSuccess();
}
