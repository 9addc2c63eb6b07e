/*
 * Serializable holder for one news item: id, title, intro, logo, counts and time as strings, a
 * type code, and image, video and related-item lists that each start empty, the last nesting the
 * same type.
 */
package old.project.entity;

import com.zalvania.toutime.entity.VideoInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SuperManDetailInfo implements Serializable{
	
	public String newsId;
	
	public String newsTitle;
	
	public String commentCount;

	public String createTime;

	public String newsIntroduct;
	
	public String newsLogo;
	
	public List<ImgListInfo> imgList = new ArrayList<>();
	
	public String shareCount;

	public String zanCount;
	// imgList "imgLogo": "图片url"
	// 新闻类型(1:新闻 2:头条)
	public int deviceType;
	
	public List<SuperManDetailInfo> newsList = new ArrayList<>();
	
	public List<VideoInfoEntity> videoList = new ArrayList<>();
}
