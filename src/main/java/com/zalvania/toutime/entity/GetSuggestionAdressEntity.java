/*
 * Holds one address suggestion: text fields, a key and a LatLng point. It does not extend
 * BaseEntity.
 */
package com.zalvania.toutime.entity;

import com.baidu.mapapi.model.LatLng;

/**
 * 获取提示词
 */

public class GetSuggestionAdressEntity {

    public String address;
    public String city;
    public String district;
    public String key;
    public LatLng mLatLng;

}
