/*
 * Keeps the running Application in a static field set in onCreate, so getBaseApp returns null
 * until then. onCreate also registers ToastUtils and SPUtils with this context. The app also holds
 * the receive address the user picked and whether it came from location or from selection.
 */
package com.zalvania.toutime.base;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvania.toutime.entity.ReceiveAddressEntity;
import com.zalvania.toutime.utils.SPUtils;
import com.zalvania.toutime.utils.ToastUtils;

/**
 * 全局Application，保存当前选择的收货地址
 */
public class BaseApp extends Application {

    private static BaseApp baseApp;

    /**
     * 收货地址类型：1 定位的地址，2 选择的收货地址
     */
    private int receiveAddressType = 1;

    private ReceiveAddressEntity currentSelectReceiveAddress;

    public static BaseApp getBaseApp() {
        return baseApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        baseApp = this;
        ToastUtils.densityRegist(this);
        SPUtils.SPregistDefault(this);
    }

    /**
     * 网络是否可用
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public int getReceiveAddressType() {
        return receiveAddressType;
    }

    /**
     * There is no range check: values other than 1 and 2 are stored as given.
     */
    public void setReceiveAddressType(int receiveAddressType) {
        this.receiveAddressType = receiveAddressType;
    }

    public ReceiveAddressEntity getCurrentSelectReceiveAddress() {
        return currentSelectReceiveAddress;
    }

    public void setCurrentSelectReceiveAddress(ReceiveAddressEntity currentSelectReceiveAddress) {
        this.currentSelectReceiveAddress = currentSelectReceiveAddress;
    }
}
