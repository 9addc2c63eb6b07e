/*
 * Drives the map side of the place picker: it centers the map, polls the device location, and
 * turns coordinates or keywords into address data for the two search views. Location polling runs
 * on a Handler that requests a fix and reposts itself every minute. The first fix ever received,
 * tracked by isFirstInitListView across all polls, is reverse-geocoded to fill the POI list. The
 * first fix of each request moves the map marker and camera. Keyword search builds one entry for
 * each suggestion that has a point and reverse-geocodes each entry. It reports the list once every
 * lookup has answered, or straight away when no entry is left.
 */
package com.zalvania.toutime.business.receive_address.find;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.business.receive_address.MapModel;
import com.zalvania.toutime.custom.adapter.OnGetGeoCoderResultListenerAdapter;
import com.zalvania.toutime.entity.BDLocationEntity;
import com.zalvania.toutime.entity.GetSuggestionAdressEntity;

import java.util.ArrayList;
import java.util.List;

public class FindAddressPresenter extends BasePresenter<MapModel> {
    /**
     * Created by startLooperLocation; it stays null until then, which stopLooperLocation checks
     * for.
     */
    private Handler handler;
    /**
     * Shared by all location requests, so the POI list is filled from the first fix only and later
     * polls do not refresh it.
     */
    private boolean isFirstInitListView = true;


    /**
     * 初始化地图定位
     *
     * @param mBaiduMap
     */
    public void initMapLocation(BaiduMap mBaiduMap) {
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration
                .LocationMode.NORMAL, true, null));
        // The camera starts at the last coordinates held in BDLocationEntity, at zoom 18, before
        // any new fix arrives.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new com.baidu.mapapi.model
                .LatLng(BDLocationEntity.getInstance().getLat(), BDLocationEntity.getInstance().getLng()), 18);
        mBaiduMap.animateMapStatus(msu);
    }

    /**
     * 每隔1分钟刷新定位信息，并且当前是否需要初始化listview的时候再进行initListView刷新
     *
     * @param poiSearchAddressView
     * @param mBaiduMap
     */
    public void startLooperLocation(final POISearchAddressView poiSearchAddressView, final BaiduMap mBaiduMap) {
        // Clears the pending message of any earlier loop before a new handler replaces it.
        stopLooperLocation();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestLocation(poiSearchAddressView, mBaiduMap);
                // The handler reposts itself after each request, so fixes are requested at 0, 60,
                // 120 seconds and so on until stopLooperLocation runs.
                handler.sendMessageDelayed(Message.obtain(), 60 * 1000);
            }
        };

        // The first request goes out at once rather than after a minute.
        handler.sendMessage(Message.obtain());
    }

    /**
     * 结束定位，清除消息队列
     */
    public void stopLooperLocation() {
        if (handler != null) {
            // Message.obtain() gives a message with what 0, so removing what 0 drops the pending
            // repeat and ends the loop.
            handler.removeMessages(0);
        }
    }

    /**
     * 请求位置信息
     *
     * @param poiSearchAddressView
     * @param mBaiduMap
     */
    private void requestLocation(final POISearchAddressView poiSearchAddressView, final BaiduMap mBaiduMap) {
        getModel().requestLocationByAddress(new BDLocationListener() {
            // Each request makes a new listener, so the map marker and camera move on the first
            // callback of every poll.
            private boolean isFirstLocation = true;

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (isFirstInitListView) {
                    isFirstInitListView = false;
                    reverseGeoCode(poiSearchAddressView, new com.baidu.mapapi.model.LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                }

                if (isFirstLocation) {
                    isFirstLocation = false;
                    // The fix's accuracy radius, direction and coordinates set the my-location
                    // marker; the camera then moves there at zoom 18.
                    mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                            .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude()).build());
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new com.baidu.mapapi.model
                            .LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), 18);
                    mBaiduMap.animateMapStatus(msu);
                }
            }
        });
    }

    /**
     * 反向地理编码坐标
     *
     * @param poiSearchAddressView
     * @param latLng
     */
    public void reverseGeoCode(final POISearchAddressView poiSearchAddressView, com.baidu.mapapi.model.LatLng latLng) {
        getModel().reverseGeoCode(latLng, new OnGetGeoCoderResultListenerAdapter() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result, or any error code other than NO_ERROR, goes to the no-data path
                // after a toast.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    poiSearchAddressView.reverseGeoCodeSuccess(reverseGeoCodeResult);
                } else {
                    Toast.makeText(getContext(), "抱歉，未能找到结果，请再试一遍", Toast.LENGTH_SHORT).show();
                    poiSearchAddressView.reverseGeoCodeNoData();
                }
            }
        });
    }

    /**
     * 关键字搜索建议
     *
     * @param ketSearchAddressView
     * @param keyword
     */
    public void getSuggestionSearch(final KetSearchAddressView ketSearchAddressView, final String keyword) {
        getModel().getSuggestionSearch(keyword, new OnGetSuggestionResultListener() {
            // Counts answered reverse-geocode lookups; each getSuggestionSearch call makes a new
            // listener with its own counter.
            private int reverseGeoCodeCount;

            @Override
            public void onGetSuggestionResult(final SuggestionResult suggestionResult) {
                final List<GetSuggestionAdressEntity> getSuggestionAddressEntities = new ArrayList<>();
                // A null suggestion list is reported at once as an empty list.
                if (suggestionResult.getAllSuggestions() == null) {
                    ketSearchAddressView.getSuggestionSearchSuccess(getSuggestionAddressEntities);
                } else {
                    for (int i = 0; i < suggestionResult.getAllSuggestions().size(); i++) {
                        // Skips any suggestion without a point. Later suggestions with points
                        // are still kept.
                        if (suggestionResult.getAllSuggestions().get(i).pt == null) {
                            continue;
                        }

                        // address stays unset until this entry's reverse-geocode lookup answers.
                        final GetSuggestionAdressEntity getSuggestionAdressEntity = new GetSuggestionAdressEntity();
                        getSuggestionAdressEntity.district = suggestionResult.getAllSuggestions().get(i).district;
                        getSuggestionAdressEntity.city = suggestionResult.getAllSuggestions().get(i).city;
                        getSuggestionAdressEntity.key = suggestionResult.getAllSuggestions().get(i).key;
                        getSuggestionAdressEntity.mLatLng = suggestionResult.getAllSuggestions().get(i).pt;

                        getSuggestionAddressEntities.add(getSuggestionAdressEntity);
                        // The callback fills address on the same entity object that is already in
                        // the list.
                        getModel().reverseGeoCode(
                                getSuggestionAdressEntity.mLatLng,
                                new OnGetGeoCoderResultListenerAdapter() {
                                    @Override
                                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                                        // A null result leaves address unset but still counts as
                                        // answered, so one failed lookup does not hold back the
                                        // report.
                                        if (reverseGeoCodeResult != null) {
                                            getSuggestionAdressEntity.address = reverseGeoCodeResult.getAddress();
                                        }
                                        // Example: three suggestions, one without a point, give
                                        // two entries, so the list is reported when the second
                                        // lookup answers.
                                        reverseGeoCodeCount++;
                                        // Report once every requested entity has been geocoded
                                        if (reverseGeoCodeCount == getSuggestionAddressEntities.size()) {
                                            ketSearchAddressView.getSuggestionSearchSuccess(getSuggestionAddressEntities);
                                        }
                                    }
                                }
                        );
                    }
                    // When no suggestion had a point, no lookups were started, so the empty list
                    // is reported here instead.
                    if (getSuggestionAddressEntities.isEmpty()) {
                        ketSearchAddressView.getSuggestionSearchSuccess(getSuggestionAddressEntities);
                    }
                }
            }
        });
    }
}
