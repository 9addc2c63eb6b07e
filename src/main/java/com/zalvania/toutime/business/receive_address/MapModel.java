/*
 * Map helpers built on the Baidu location and search SDKs. Each location request creates its own
 * client, which stops after the first fix, stores it in the shared BDLocationEntity and then calls
 * the caller's listener. Reverse geocoding and suggestions likewise create a single-use searcher
 * that is destroyed after it forwards its result. Suggestions are scoped to the city read from the
 * shared entity, which a location request fills.
 */
package com.zalvania.toutime.business.receive_address;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.entity.BDLocationEntity;

/**
 * 地图相关：百度定位、反向地理编码、关键字建议、两点距离
 */
public class MapModel extends BaseModel {

    /**
     * 定位一次(经纬度)，结果存入BDLocationEntity后回调
     */
    public void requestLocationByLatLong(BDLocationListener listener) {
        requestLocation(false, listener);
    }

    /**
     * 定位一次(带地址)，结果存入BDLocationEntity后回调
     */
    public void requestLocationByAddress(BDLocationListener listener) {
        requestLocation(true, listener);
    }

    private void requestLocation(boolean isNeedAddress, final BDLocationListener listener) {
        // The application context outlives any screen that started the request.
        final LocationClient locationClient = new LocationClient(getContext().getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // No scan span is set here, unlike the default option in LocationService.
        option.setOpenGps(true);
        option.setIsNeedAddress(isNeedAddress);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stopping in the callback ends the request after one fix; storing the location
                // before forwarding lets the listener read BDLocationEntity already updated.
                locationClient.stop();
                BDLocationEntity.getInstance().setBdLocation(bdLocation);
                listener.onReceiveLocation(bdLocation);
            }
        });
        locationClient.start();
    }

    public void reverseGeoCode(LatLng latLng, final OnGetGeoCoderResultListener listener) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                listener.onGetGeoCodeResult(geoCodeResult);
                // The coder is destroyed only after the caller's listener has returned, so the
                // result is handed over first.
                geoCoder.destroy();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                listener.onGetReverseGeoCodeResult(reverseGeoCodeResult);
                geoCoder.destroy();
            }
        });
        // The result listener is set before the request is sent, so the callback has a receiver
        // when it arrives.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * 当前城市内的关键字建议
     */
    public void getSuggestionSearch(String keyword, final OnGetSuggestionResultListener listener) {
        final SuggestionSearch suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                listener.onGetSuggestionResult(suggestionResult);
                suggestionSearch.destroy();
            }
        });
        // The city comes from the last stored location; the keyword is searched within it.
        suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(BDLocationEntity.getInstance().getCity()));
    }

    /**
     * 两点(经纬度)之间的球面距离，单位米
     */
    public double mathTwoDotsSpace(GeoPoint beginPoint, GeoPoint arrivePoint) {
        double lat1 = Math.toRadians(beginPoint.getLatitudeE6());
        double lat2 = Math.toRadians(arrivePoint.getLatitudeE6());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(arrivePoint.getLongitudeE6() - beginPoint.getLongitudeE6());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine form: a is the squared half-chord between the points, and 2·R·asin(√a) is the
        // arc length with R = 6378137 m.
        return 2 * 6378137 * Math.asin(Math.sqrt(a));
    }
}
