/*
 * Callbacks through which KeySearchPresenter passes each search kind's results to the screen, plus
 * the one failure callback all its requests share.
 */
package com.zalvania.toutime.business.key_search;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.ShopListEntity;

import java.util.List;

import old.project.entity.MasterInfo;
import old.project.entity.ShopListInfo;

public interface KeySearchView extends BaseView {

    void findBigPersonListSuccess(List<MasterInfo> masterInfos);

    void findShopListSuccess(List<ShopListEntity> shopListEntities);

    void findShopByProductSuccess(List<ShopListInfo> shopListEntities);

    void getPullListDataFailure();
}
