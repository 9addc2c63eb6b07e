/*
 * One tutor entry with profile, name, avatar path and a String masterId, plus a list of the same
 * type for the list response.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.List;

/**
 * 导师分享列表
 */
public class MasterShareEntity extends BaseEntity {
    /**
     * avatar : group1/M00/00/00/rBABC1qgyqKAb61MAABrT2E3Fq014.jpg
     * masterId : 1
     */

    public String profile;
    public String name;
    public String avatar;
    public String masterId;

    public List<MasterShareEntity> list;
}
