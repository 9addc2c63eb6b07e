/*
 * Checks the address form for the add/edit screen and forwards valid input to
 * AddEditReceiveAddressModel, together with the logged-in user's id. Add and edit run the same
 * checks in the same order (name, phone, area, then detail address) and stop at the first empty
 * value with a toast, so each attempt shows only one message. On a successful response the
 * callback tells the view through changeUserReceiveInfoSuccess.
 */
package com.zalvania.toutime.business.receive_address.add_edit;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class AddEditReceiveAddressPresenter extends BasePresenter<AddEditReceiveAddressModel> {
    public void addUserReceiveInfo(final AddEditReceiveAddressView addEditReceiveAddressView,
                                   final LatLng location,
                                   String receivePhone,
                                   final String receiveMan,
                                   String receiveAddress,
                                   String receiveArea,
                                   String receivePeopleSex) {

        // TextUtils.isEmpty counts null and "" as empty; the activity trims input first, so a
        // field of only spaces also counts as empty.
        if (TextUtils.isEmpty(receiveMan)) {
            Toast.makeText(getContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(receivePhone)) {
            Toast.makeText(getContext(), "请输入联系电话", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(receiveArea)) {
            Toast.makeText(getContext(), "请先选择小区/写字楼/学校完成定位", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(receiveAddress)) {
            Toast.makeText(getContext(), "请输入收货地址", Toast.LENGTH_SHORT).show();
        } else {
            // Expects location to be non-null; the activity sets it from an address pick event,
            // or from the stored address when editing. Latitude and longitude are sent as decimal strings, e.g. "31.23" and
            // "121.47".
            getModel().addUserReceiveInfo(
                    UserInfoEntity.getUserInfo().userId,
                    receivePhone,
                    receiveMan,
                    receiveAddress,
                    receiveArea,
                    receivePeopleSex,
                    location.latitude + "",
                    location.longitude + "",
                    new HttpCallBack2() {
                        @Override
                        public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                            addEditReceiveAddressView.changeUserReceiveInfoSuccess();
                        }
                    }
            );
        }
    }

    /**
     * Same as addUserReceiveInfo except for receiveId, which the model sends to identify the
     * record being changed.
     */
    public void editUserReceiveInfo(final AddEditReceiveAddressView addEditReceiveAddressView,
                                   final LatLng location,
                                   String receiveId,
                                   String receivePhone,
                                   String receiveMan,
                                   String receiveAddress,
                                   String receiveArea,
                                   String receivePeopleSex) {

        if (TextUtils.isEmpty(receiveMan)) {
            Toast.makeText(getContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(receivePhone)) {
            Toast.makeText(getContext(), "请输入联系电话", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(receiveArea)) {
            Toast.makeText(getContext(), "请先选择小区/写字楼/学校完成定位", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(receiveAddress)) {
            Toast.makeText(getContext(), "请输入收货地址", Toast.LENGTH_SHORT).show();
        } else {
            // location must be non-null here, as in the add path; coordinates are turned into
            // strings by concatenation.
            getModel().editUserReceiveInfo(
                    receiveId,
                    UserInfoEntity.getUserInfo().userId,
                    receivePhone,
                    receiveMan,
                    receiveAddress,
                    receiveArea,
                    receivePeopleSex,
                    location.latitude + "",
                    location.longitude + "",
                    new HttpCallBack2() {
                        // Only onSuccess is overridden, so the view hears nothing from this class
                        // when the request fails.
                        @Override
                        public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                            addEditReceiveAddressView.changeUserReceiveInfoSuccess();
                        }
                    }
            );
        }
    }
}
