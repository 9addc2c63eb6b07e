/*
 * Models a user message and the message list in one class. The item fields hold title, content,
 * user, time, an int status, a type and a pushParam string. userMsgList holds instances of the
 * same class. status is compared against the two read-state constants.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */

public class MessageEntity extends BaseEntity {

    /**
     * 消息未读
     */
    public static final int MESSAGE_STATUS_UNREAD = 0;
    /**
     * 消息已读
     */
    public static final int MESSAGE_STATUS_READ = 1;


    /**
     * msgTitle : 通知
     * msgContent : 您的咖啡券还有1天过期
     * userId : 8
     * createTime : 2018-05-31 00:01:00
     * status : null
     * type : null
     * pushParam : null
     */

    public String msgTitle;
    public String msgContent;
    public int userId;
    public String createTime;
    /**
     * If nothing sets this int field, it stays 0, which equals MESSAGE_STATUS_UNREAD.
     */
    public int status;
    public int type;
    public String pushParam;

    /**
     * Starts as an empty list, so it is non-null until a parse replaces it.
     */
    public List<MessageEntity> userMsgList = new ArrayList<>();



    public int isRead;
}
