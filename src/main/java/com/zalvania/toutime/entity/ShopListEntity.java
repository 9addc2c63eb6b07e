/*
 * Models one shop card and the shop list in one class. The item fields hold a display distance, a
 * send message, name, a double rating, logo path, int codes for shipment, switch and pay type,
 * double coordinates and activity image paths. shopList nests instances of the same class. Both
 * lists start empty.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class ShopListEntity extends BaseEntity {

    /**
     * actImgList : []
     * distance : 1.08km
     * sendMsg : 起送100免费送1杯./.超过100元赠送999积分8元抵用券1份
     * commentAverage : 4.8
     * shopLogo : group1/M00/00/00/rBABCVubXYuASGn8AACbkJaVECU864.png
     * shipmentWay : 0
     * switchStatus : 1
     * shopId : 41
     * milkName : 底0级
     * payType : 0
     */

    public String distance;
    public String sendMsg;
    public String shopName;
    public double commentAverage;
    public String shopLogo;
    public int shipmentWay;
    public int switchStatus;
    public int shopId;
    public String milkName;
    public int payType;
    public double lat;
    public double lng;



    /**
     * Image path strings. The list starts empty, so it is non-null even when the sample array is
     * empty.
     */
    public List<String> actImgList = new ArrayList<>();

    /**
     * Starts as an empty list, so it is non-null until a parse replaces it.
     */
    public List<ShopListEntity> shopList = new ArrayList<>();
}
