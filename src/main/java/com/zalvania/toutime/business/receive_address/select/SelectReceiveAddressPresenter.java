/*
 * Bridges the select-address view to two sources: a MapModel for the device location and the model
 * for the saved address list. Each method takes the view as a parameter and reports back to it
 * from an asynchronous callback, so nothing about the view is held between calls.
 */
package com.zalvania.toutime.business.receive_address.select;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.business.receive_address.MapModel;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.ReceiveAddressEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class SelectReceiveAddressPresenter extends BasePresenter<SelectReceiveAddressModel> {

    private MapModel mapModel;

    @Override
    protected void initPresenter() {
        mapModel = new MapModel();
    }

    public void getLocationInfo(final SelectReceiveAddressView selectReceiveAddressView) {
        // The context is set again on every call, so MapModel always uses the presenter's current
        // context.
        mapModel.setContext(getContext());
        mapModel.requestLocationByLatLong(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Only signals completion; the view reads the address from the location singleton
                // itself.
                selectReceiveAddressView.locationSuccess();
            }
        });
    }

    public void findUserReceiveInfoList(final SelectReceiveAddressView selectReceiveAddressView) {
        // Takes the user id from the logged-in UserInfoEntity. The response entity carries the
        // list in userReceiveInfoList, which is passed to the view unchanged.
        getModel().findUserReceiveInfoList(UserInfoEntity.getUserInfo().userId, new HttpCallBack2<ReceiveAddressEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, ReceiveAddressEntity receiveAddressEntities) {
                selectReceiveAddressView.findUserReceiveInfoListSuccess(receiveAddressEntities.userReceiveInfoList);
            }
        });
    }
}
