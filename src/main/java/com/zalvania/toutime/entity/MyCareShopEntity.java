/*
 * Followed shops: each instance holds a shopId, name and logo path, and collectionList nests
 * further instances of the same class.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的店铺
 */
public class MyCareShopEntity extends BaseEntity {
    /**
     * shopId : 74
     * shopLogo : group1/M00/00/00/rBABC1r+tNOACDusAAAAAAAAAAA544.jpg
     */

    public int shopId;
    public String shopName;
    public String shopLogo;

    /**
     * Starts as an empty list, so it is non-null until replaced.
     */
    public List<MyCareShopEntity> collectionList = new ArrayList<>();
}
