/*
 * Holds one record with its PictureList entries; praiseNum and commentNum are ints defaulting to
 * 0, separate from the string userpraiseNum.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;
import java.util.List;

public class SpaceListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String spaceId;
	public String userId;
	public String spaceContent;
	public String userpraiseNum;
	public String createTime;
	public List<PictureList> pictureList;
	public int praiseNum;
	public int commentNum;

}
