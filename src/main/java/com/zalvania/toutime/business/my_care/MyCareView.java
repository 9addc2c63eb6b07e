/*
 * Callbacks the presenter uses to deliver results to the my-care screen, one for each request
 * kind. cancelCareSuccess carries the MyCareModel type code of the item that was unfollowed.
 */
package com.zalvania.toutime.business.my_care;

import com.zalvania.toutime.entity.MyCareMasterEntity;
import com.zalvania.toutime.entity.MyCareShopEntity;

import java.util.List;

public interface MyCareView {

    void myCollectionListByShopSuccess(List<MyCareShopEntity> myCareShopEntities);

    void myCollectionListByMasterSuccess(List<MyCareMasterEntity> myCareMasterEntities);

    void cancelCareSuccess(int type);
}
