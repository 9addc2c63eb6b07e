/*
 * Base map status listener with empty start and in-progress callbacks, so subclasses implement
 * only the remaining callbacks.
 */
package com.zalvania.toutime.custom.adapter;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public abstract class OnMapStatusChangeListenerAdapter implements BaiduMap.OnMapStatusChangeListener {

    /**
     * 地图状态开始变化时会调用此方法
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus){
    }
}
