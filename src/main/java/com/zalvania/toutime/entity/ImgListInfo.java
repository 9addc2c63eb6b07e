/*
 * Holds one image record; its only constructor sets imgPath alone, leaving newsPhotoId and newsId
 * null until assigned.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

/**
 * 新闻问答图片数据实体类
 *
 */
public class ImgListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String newsPhotoId;
	public String newsId;
	public String imgPath;

	public ImgListInfo(String imgPath) {
		this.imgPath = imgPath;
	}

}
