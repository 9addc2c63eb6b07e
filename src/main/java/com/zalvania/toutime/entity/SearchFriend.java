/*
 * Holds one user record as public serializable strings, with status kept as text rather than a
 * number.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class SearchFriend implements Serializable {
	private static final long serialVersionUID = -3632871282071021507L;

	public String status;
	public String userId;
	public String userNickname;
	public String userLogo;

}
