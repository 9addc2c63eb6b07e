/*
 * Serializable data holder for one news item's detail: public fields for its id, title, time,
 * counts, intro, main image, content flag, image list and device type, with no behaviour of its
 * own.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;
import java.util.List;

public class SuporManDetailInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String newsId;
	/**
	 * 新闻标题
	 */
	public String newsTitle;
	/**
	 * 创建时间
	 */
	public String createTime;
	/**
	 * 浏览次数
	 */
	public String seeCount;
	/**
	 * 分享次数
	 */
	public String shareCount;
	/**
	 * 评论次数
	 */
	public String commentCount;
	/**
	 * 点赞次数
	 */
	public String zanCount;
	/**
	 * 新闻简介
	 */
	public String newsIntroduct;
	/**
	 * 新闻主图
	 */
	public String newsLogo;
	/**
	 * 新闻内容
	 */
	public int newsContentFlag;
	public List<ImgListInfo> imgList;
	
	/**
	 * 1. 支持手机
	 * 2. 支持网页
	 */
	public int deviceType;
	

}
