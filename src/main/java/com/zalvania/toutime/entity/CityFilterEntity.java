/*
 * Holds the city filter options in two lists. sortList pairs a display orderName with an int
 * orderValue. hotCity holds cities that can each carry a childCity list of the same type, which
 * forms a tree whose depth comes from the data.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.List;

/**
 * 城市筛选
 */
public class CityFilterEntity extends BaseEntity {
    public List<CitySortFilterEntity> sortList;
    public List<CityHotFilterEntity> hotCity;

    public class CitySortFilterEntity extends BaseEntity{
        public String orderName;
        public int orderValue;
    }

    public class CityHotFilterEntity extends BaseEntity{
        public int cityHotId;
        public String cityName;
        public int cityType;
        /**
         * This field is recursive: every child is itself a CityHotFilterEntity and can hold its
         * own childCity list.
         */
        public List<CityHotFilterEntity> childCity;
    }
}
