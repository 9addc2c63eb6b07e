/*
 * Callbacks the presenter uses to deliver reverse-geocode results, or the lack of them, to the map
 * screen.
 */
package com.zalvania.toutime.business.receive_address.find;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zalvania.toutime.base.BaseView;

public interface POISearchAddressView extends BaseView {

    void reverseGeoCodeSuccess(ReverseGeoCodeResult reverseGeoCodeResult);

    void reverseGeoCodeNoData();
}
