/*
 * Base geocoder listener with an empty geocode callback, so subclasses supply only the other
 * callbacks the interface declares.
 */
package com.zalvania.toutime.custom.adapter;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;

/**
 * 描述：regeocodeResult
 */

public abstract class OnGetGeoCoderResultListenerAdapter implements OnGetGeoCoderResultListener {

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }
}
