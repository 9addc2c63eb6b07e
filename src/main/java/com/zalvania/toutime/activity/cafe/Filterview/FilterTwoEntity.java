package com.zalvania.toutime.activity.cafe.Filterview;

import java.io.Serializable;
import java.util.List;

/**
 * 两级筛选的一级：名称 type、cityHotId 和它下面的选项 list。
 */
public class FilterTwoEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String type;
    private String cityHotId;
    private List<FilterEntity> list;

    public FilterTwoEntity(String type, String cityHotId, List<FilterEntity> list) {
        this.type = type;
        this.cityHotId = cityHotId;
        this.list = list;
    }

    public String getType() {
        return type;
    }

    public String getCityHotId() {
        return cityHotId;
    }

    public List<FilterEntity> getList() {
        return list;
    }
}
