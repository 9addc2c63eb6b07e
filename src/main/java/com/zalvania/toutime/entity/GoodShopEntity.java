/*
 * One class serves both as a shared article item and as the list response. The item fields
 * describe one article, which has int id, type and counts and a newsTags value typed as a single
 * String. The list field holds further instances of the same class.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.List;

/**
 * 精品分享
 */
public class GoodShopEntity extends BaseEntity {

    /**
     * newsTitle : 纯手工核桃板
     * newsId : 25
     * newsTags : ["搭配获取","鹅肝","法国头菜"]
     * thumb : group1/M00/00/00/rBABC1r_gOmAGSEbAAAAAAAAAAA882.jpg
     * newsType : 3
     * createTime : 2018-03-06 14:54:11
     * clickCount : 0
     * likeCount : 0
     */

    public String newsTitle;
    public int newsId;
    public String newsTags;
    public String thumb;
    public int newsType;
    public String profile;
    public String createTime;
    public int clickCount;
    public int likeCount;

    /**
     * Each element is a GoodShopEntity whose item fields describe one article.
     */
    public List<GoodShopEntity> list;
}
