/*
 * Groups a list of TouFriendTimeInfo records with the current user's own TouFriendTimeInfo.
 */
package old.project.entity;

import java.util.List;

public class TouFriendInfo {

	/**
	 * 投时币保护期用户Id list
	 */
	public List<TouFriendTimeInfo> userFriendTouIntegralList;

	/**
	 * 我个人的投时时光机
	 */
	public TouFriendTimeInfo userTouIntegralMsg;
}
