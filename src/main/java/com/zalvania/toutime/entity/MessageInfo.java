package com.zalvania.toutime.entity;

import java.io.Serializable;

/**
 * 消息实体类
 * 
 */
public class MessageInfo implements Serializable {

	private static final long serialVersionUID = -742300417728429323L;
	public Long userMsgId;
	public String type;
	public String msgTitle;
	public String msgContent;
	public String pushParam;
	public String createTime;
	/**
	 * isRead is a primitive int, so an unset value reads as 0.
	 */
	public int isRead;

}
