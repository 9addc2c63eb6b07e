/*
 * Thin wrapper over one Baidu LocationClient created with the given context. Callers build an
 * option, often from getDefaultLocationClientOption, hand it to setLocationOption, then call start
 * and later stop. The default option asks for a fix every 3000 ms, so the client keeps locating
 * until stop is called.
 */
package com.zalvania.toutime.business.receive_address;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度LocationClient
 */
public class LocationService {

    private LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    /**
     * 默认定位参数：高精度，百度经纬度坐标，需要地址，3秒定位一次
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        return option;
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
