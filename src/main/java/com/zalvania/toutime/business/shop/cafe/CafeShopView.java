/*
 * Callbacks from the shop list presenter: area filter data, list results and failures, and the
 * recomputed cart price and item count.
 */
package com.zalvania.toutime.business.shop.cafe;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.CityFilterEntity;

import java.util.List;

import old.project.entity.ShopListInfo;

public interface CafeShopView extends BaseView {

    void requestCityHotListSuccess(CityFilterEntity cityFilterEntity);

    void findShopListSuccess(List<ShopListInfo> shopListInfos);

    void getMathMoneyAndCount(int priceAll, int numAll);

    void findShopListFailure();
}
