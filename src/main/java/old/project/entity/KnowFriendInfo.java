/*
 * Friend entry with id, nickname, logo, a count and a sex code, built on BaseEntity.
 */
package old.project.entity;

import com.zalvania.toutime.base.BaseEntity;

public class KnowFriendInfo extends BaseEntity{
	public String num;
	public String userId;
	public String userNickname;
	public String userLogo;
	public int userSex;
	
}
