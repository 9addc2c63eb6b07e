/*
 * Obtains a Rong IM token and connects with it, reporting each step back to the view, which then
 * starts the next one.
 */
package com.zalvania.toutime.business.service;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.SPUtils;
import com.zalvania.toutime.utils.StringUtil;

import io.rong.imlib.RongIMClient;

public class ServiceCenterPresenter extends BasePresenter<ServiceCenterModel> {

    public void findRongYunToken(final ServiceCenterView serviceCenterView) {
        // A guest with no user info is sent as user id "0".
        getModel().findRongYunToken(UserInfoEntity.getUserInfo() != null ?
                UserInfoEntity.getUserInfo().userId : "0", new HttpCallBack2<String>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, String token) {
                // An empty token is ignored, so neither the cache nor the view is touched and no
                // connection is attempted.
                if (!StringUtil.isEmpty(token)) {
                    SPUtils.putString("rongYunTokenstring", token);
                    serviceCenterView.getTokenSuccessToConnect(token);
                }
            }
        });
    }

    /**
     * 连接融云服务器
     */
    public void rongYunConnect(final ServiceCenterView serviceCenterView, final String token) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // Fetches a new token, which is cached and passed back through
                // getTokenSuccessToConnect, so the connection is retried. The stale cached value
                // is replaced only if the new token is non-empty.
                findRongYunToken(serviceCenterView);
            }

            @Override
            public void onSuccess(String userid) {
                serviceCenterView.connectSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
