/*
 * Plain holder of four page counts, each kept as a String rather than a number.
 */
package com.zalvania.toutime.entity;

public class TouTimePageEntity {
    /**
     * 优头条分享数量
     */
    public String topCount;
    /**
     * 投时签到数量
     */
    public String userSignCount;
    /**
     * 我的好友数量
     */
    public String friendsCount;
    /**
     * 投时数量
     */
    public String toushiCount;
}
