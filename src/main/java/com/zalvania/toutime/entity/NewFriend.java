/*
 * Holds one friend-request record as public serializable strings; the explicit serialVersionUID
 * must stay fixed for previously serialized instances to load.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class NewFriend implements Serializable {
	private static final long serialVersionUID = -3032728090134563846L;

	public String friendsId;
	public String applyInfo;
	public String userId;
	public String userNickname;
	public String userLogo;
	public String status;
	public String createTime;
}
