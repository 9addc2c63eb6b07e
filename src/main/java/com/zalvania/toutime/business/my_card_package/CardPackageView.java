/*
 * Callbacks through which the presenter delivers the discount-card list or the coupon list to a
 * screen.
 */
package com.zalvania.toutime.business.my_card_package;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.IntegralProductListEntity;
import com.zalvania.toutime.entity.YouHuiEntity;

import java.util.List;

public interface CardPackageView extends BaseView {

    void getZhekouCardListSuccess(List<IntegralProductListEntity> zhekouCardList);
    void getYouHuiQuanListSuccess(List<YouHuiEntity> youhuiquan);

}
