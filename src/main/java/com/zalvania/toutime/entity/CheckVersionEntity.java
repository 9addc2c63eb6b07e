/*
 * Carries a version check reply: an int status, tips text, an int needUpdate flag and appUrl.
 * Unlike the other entities, it does not extend BaseEntity.
 */
package com.zalvania.toutime.entity;

/**
 * 检查版本
 * */

public class CheckVersionEntity {

    /**
     * status : 200
     * tips :
     * needUpdate : 1
     */

    public int status;
    public String tips;
    public int needUpdate;
    public String appUrl;

}
