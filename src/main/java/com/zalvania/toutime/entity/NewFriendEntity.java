/*
 * Holds friend request entries and their list in one class. Each entry has the requester's
 * nickname, message, logo, ids, time and an int status, which is compared with STATUS_WAIT,
 * STATUS_ACCEPT and STATUS_REJECT (0, 1, 2). friendList nests instances of the same type.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.List;

/**
 * 我的新朋友
 */
public class NewFriendEntity extends BaseEntity {
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_ACCEPT = 1;
    public static final int STATUS_REJECT = 2;

    /**
     * applyInfo : 好吧白同意了啊
     * status : 0
     * createTime : 2018-08-31 15:23:31
     * userLogo : group1/M00/00/00/rBABC1t0COiAZRq1AAEzU-zMGzc572.jpg
     */

    public String userNickname;
    public String applyInfo;
    /**
     * If nothing sets this int field, it stays 0, which equals STATUS_WAIT.
     */
    public int status;
    public String createTime;
    public String userLogo;
    public int userId;
    public int friendsId;

    public List<NewFriendEntity> friendList;

}
