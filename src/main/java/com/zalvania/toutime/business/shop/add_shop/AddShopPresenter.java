/*
 * Validates the merchant application fields and, when all pass, submits them through AddShopModel;
 * a validation failure or a server failure becomes a short toast.
 */
package com.zalvania.toutime.business.shop.add_shop;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.FormatUtil;

public class AddShopPresenter extends BasePresenter<AddShopModel> {

    public void userApplyShop(final AddShopView addShopView, String yourName, String yourLocation,
                              String connector, String connectWay, String yourEmail, String types) {
        // Checks run in field order and stop at the first failure, showing one toast and sending
        // no request. For example, with a name filled in and the location empty, only the address
        // prompt appears even if later fields are empty too.
        if (TextUtils.isEmpty(yourName)) {
            Toast.makeText(getContext(), "请输入商家名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(yourLocation)) {
            Toast.makeText(getContext(), "请输入商家地址", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(connector)) {
            Toast.makeText(getContext(), "请输入联系人", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(connectWay)) {
            Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!FormatUtil.isMobileNO(connectWay)) {
            Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(yourEmail)) {
            Toast.makeText(getContext(), "请输入邮箱地址", Toast.LENGTH_SHORT).show();
        } else if (!FormatUtil.isEmail(yourEmail)) {
            Toast.makeText(getContext(), "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(types)) {
            Toast.makeText(getContext(), "请输入经营种类", Toast.LENGTH_SHORT).show();
        } else {
            getModel().userApplyShop(yourName, yourLocation, connector, connectWay, yourEmail, types,
                    new HttpCallBack2() {
                        @Override
                        public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                            addShopView.userApplyShopSuccess();
                        }

                        @Override
                        public void onFailure(HttpClientEntity2 httpClientEntity) {
                            // On failure the server's message is shown as is.
                            Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }
}
