/*
 * Holds one picture's id and photo string; used as the element type of
 * BusinessEvaluationInfo.imgList.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

/**
 * 评论图片列表数据实体类
 *
 */
public class CommentPhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String commentPhotoId;
	public String photo;

}
