/*
 * Models one delivery address and the address lists in one class. The item fields cover address,
 * area, recipient, an int sex code, phone, ids, time and coordinates. The two lists split
 * addresses into userReceiveInfoList and invaidUserReceiveInfoList, and both start empty rather
 * than null.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址
 */
public class ReceiveAddressEntity extends BaseEntity {

    /**
     * receivePeopleSex : 0
     * createTime : 2018-06-01 17:45:21
     * receiveId : 1
     * userId : 1
     * lng :
     * lat :
     */

    public String receiveAddress;
    public String receiveArea;
    public String receiveMan;
    /**
     * An int code, 0 in the sample.
     */
    public int receivePeopleSex;
    public String createTime;
    public int receiveId;
    public int userId;
    public String receivePhone;
    /**
     * lng and lat are Strings here, which may be empty as in the sample, so parse them before any
     * numeric use. ShopListEntity holds the same coordinates as double.
     */
    public String lng;
    public String lat;

    public List<ReceiveAddressEntity> userReceiveInfoList = new ArrayList<>();
    public List<ReceiveAddressEntity> invaidUserReceiveInfoList = new ArrayList<>();
}
