/*
 * Fixed strings and numbers shared by older screens; toolbarColors is an ARGB int with full alpha,
 * and the two city constants are keys for local storage entries.
 */
package com.zalvania.toutime.base;

/**
 * 旧版本界面共用的常量
 */
public class BaseContent {

    /** QQ开放平台AppId */
    public static final String qqAppId = "YOUR_QQ_APP_ID";

    /** 客服电话 */
    public static final String PhoneNum = "400-000-0000";

    /** 注册来源：安卓市场 */
    public static final String MARKETTYPE = "5";

    /** 版本号 */
    public static final String sVersion = "2.1.3";

    /** 标题栏(状态栏)颜色 */
    public static final int toolbarColors = 0xFF6F4E37;

    /** 本地保存的城市名、城市id的key */
    public static final String ChooseCity = "chooseCity";
    public static final String LocationId = "locationId";
}
