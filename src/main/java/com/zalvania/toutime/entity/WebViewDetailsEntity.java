/*
 * News detail returned for a web view, with counts kept as strings. newsContentFlag is 0 for
 * diamond and 1 for medal, and imgList holds the carousel images.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取webViewDetail返回的参数
 */
public class WebViewDetailsEntity extends BaseEntity {


	public String shareCount;

	public String createTime;

	/**
	 * 新闻评论数
	 */
	public String commentCount;


	/**
	 * 0默认钻石 1勋章
	 */
	public int newsContentFlag;

	/**
	 * 新闻id
	 */
	public String newsId;

	/**
	 * 浏览次数
	 */
	public String seeCount;

	/**
	 * 新闻简介
	 */
	public String newsIntroduct;

	/**
	 * 新闻活动图片Logo
	 */
	public String newsLogo;

	/**
	 * 新闻活动标题
	 */
	public String newsTitle;

	/**
	 * 新闻活动点赞数
	 */
	public String zanCount;

	/**
	 * 轮播图
	 */
	public List<ImgListInfo> imgList;

	public int deviceType;
	/**
	 * As a non-static inner class, each instance keeps a hidden reference to an enclosing
	 * WebViewDetailsEntity and cannot be created without one.
	 */
	public class ImgListInfo implements Serializable{
		public String newsId;
		public String imgPath;
		public String newsPhotoId;
	}



}
