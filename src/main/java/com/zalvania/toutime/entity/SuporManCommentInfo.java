/*
 * Holds one comment record with matching user and toUser fields as public serializable strings;
 * every data field, including average and the type fields, is text, and nothing here validates it.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class SuporManCommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String commentId;
	public String userId;
	public String userNickname;
	public String userLogo;
	public String toUserId;
	public String toUserNickname;
	public String toUserLogo;
	public String commentTime;
	public String type;
	public String average;
	// 话题的id
	public String commentTypeId;
	public String commentContent;
	public String userType;
	public String toUserType;
	public String showTime;

}
