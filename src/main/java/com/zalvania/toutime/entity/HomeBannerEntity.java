/*
 * Holds one home banner: int ids and type codes, a bannerLogo path, a createTime string and an int
 * deleteFlag.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

public class HomeBannerEntity extends BaseEntity {
    public int bannerId;
    public int type;
    public String bannerLogo;
    public int bannerTypeId;
    public String createTime;
    public int deleteFlag;
}
