/*
 * Has the same shape as GoodShopEntity: the item fields describe one question article, with int
 * id, type and counts and newsTags as a single String. The list field nests instances of the same
 * class for the list response.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.List;

public class QuestionsAnswersEntity extends BaseEntity {

    /**
     * newsTitle : 过年喝啥咖啡
     * newsId : 7
     * newsTags : ["搭配获取"]
     * thumb : group1/M00/00/00/rBABzFmFBAmAG60hAAFT0IufDec133.jpg
     * newsType : 7
     * createTime : 2018-01-16 18:30:02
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
     * Each element is a QuestionsAnswersEntity whose item fields describe one article.
     */
    public List<QuestionsAnswersEntity> list;
}
