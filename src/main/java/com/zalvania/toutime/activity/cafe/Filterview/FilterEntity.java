package com.zalvania.toutime.activity.cafe.Filterview;

import java.io.Serializable;

/**
 * 筛选的一个选项：排序项（key 名称、value 排序值），或商圈下的一个区域（key 名称、cityHotId、cityType）。
 */
public class FilterEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String key;
    private String value;
    private String cityHotId;
    private String cityType;

    public FilterEntity(String key, String value, String cityHotId, String cityType) {
        this.key = key;
        this.value = value;
        this.cityHotId = cityHotId;
        this.cityType = cityType;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getCityHotId() {
        return cityHotId;
    }

    public String getCityType() {
        return cityType;
    }
}
