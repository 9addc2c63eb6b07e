/*
 * Holds one shop image: an int bannerOtherId and a bannerLogo path.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * 店铺图片
 */

public class OtherBannerListEntity extends BaseEntity {
    public int bannerOtherId;
    public String bannerLogo;
}
