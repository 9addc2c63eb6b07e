package com.zalvania.toutime.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情
 */
public class VideoInfoEntity {


	/**
	 * 视频列表
	 */
	public List<VideoInfoEntity> list = new ArrayList<VideoInfoEntity>();


	/**
	 * 视频详情地址
	 */
	public String videoUrl;

	/**
	 * 视频详情图片
	 */
	public String videoLogo;

	/**
	 * 视频详情标题
	 */
	public String videoTitle;



}
