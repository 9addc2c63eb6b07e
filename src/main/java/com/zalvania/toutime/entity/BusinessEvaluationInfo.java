/*
 * Holds one comment record in public serializable fields, with its pictures as a nested list of
 * CommentPhotoInfo; averageScore and commentAverage are strings, so numeric use needs parsing.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商家评论详情实体类
 *
 */
public class BusinessEvaluationInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String commentId;
	public String shopId;
	public String userId;
	public String shopName;
	public String shopLogo;
	public String userNickname;
	public String userLogo;
	public String commentTime;
	public String commentContent;
	public String shopReback;
	public List<CommentPhotoInfo> imgList;
	public String averageScore;
	public String commentAverage;

}
