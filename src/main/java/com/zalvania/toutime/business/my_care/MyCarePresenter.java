/*
 * Connects MyCareActivity to MyCareModel. Each method reads the current user id from
 * UserInfoEntity, starts a request, and on success forwards the result to the MyCareView it was
 * given. The two list methods unwrap the collectionList field of the parsed entity. cancelCare
 * hands its int type back to the view so the right list can be refreshed, and on failure it shows
 * the server message as a toast.
 */
package com.zalvania.toutime.business.my_care;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.MyCareMasterEntity;
import com.zalvania.toutime.entity.MyCareShopEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class MyCarePresenter extends BasePresenter<MyCareModel>{

    public void myCollectionListByShop(final MyCareView myCareView){
        // The int type code is sent as its string form, so TYPE_CARE_SHOP 2 becomes "2". The reply
        // is parsed as MyCareShopEntity, and its collectionList is what reaches the view.
        getModel().myCollectionList(UserInfoEntity.getUserInfo().userId, MyCareModel.TYPE_CARE_SHOP+"", new HttpCallBack2<MyCareShopEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, MyCareShopEntity myCareShopEntities) {
                // Unlike cancelCare, neither list method overrides onFailure here.
                myCareView.myCollectionListByShopSuccess(myCareShopEntities.collectionList);
            }
        });
    }

    public void myCollectionListByMaster(final MyCareView myCareView){
        getModel().myCollectionList(UserInfoEntity.getUserInfo().userId, MyCareModel.TYPE_CARE_MASTER+"", new HttpCallBack2<MyCareMasterEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, MyCareMasterEntity myCareMasterEntities) {
                myCareView.myCollectionListByMasterSuccess(myCareMasterEntities.collectionList);
            }
        });
    }

    /**
     * type stays an int for the success callback and is sent as a string. collectionTypeId is the
     * shop id or manager id, already converted to a string by the activity.
     */
    public void cancelCare(final MyCareView myCareView , final int type, final String collectionTypeId){
        getModel().cancelCare(UserInfoEntity.getUserInfo().userId, type+"",collectionTypeId, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                myCareView.cancelCareSuccess(type);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                // On failure the view is not called, so the list on screen stays as it was; the
                // toast uses the presenter's context.
                Toast.makeText(getContext(),httpClientEntity.getMsg(),Toast.LENGTH_SHORT).show();
            }
        });
    }

}
