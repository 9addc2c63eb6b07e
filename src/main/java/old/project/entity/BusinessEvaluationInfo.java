/*
 * Serializable shop evaluation type that serves both as a container and as an entry. As a
 * container it holds shop data, a score and commentList of nested instances of this same class. As
 * an entry it holds comment, user and image fields.
 */
package old.project.entity;

import com.zalvania.toutime.entity.EvaluationEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessEvaluationInfo implements Serializable{
	public String averageScore;
	public String shopLogo;
	public String shopName;
	public String shopReback;
	public String shopId;
	public List<BusinessEvaluationInfo> commentList = new ArrayList<BusinessEvaluationInfo>();
	
	public String commentContent;
	public String commentTime;
	public String userId;
	public String userLogo;
	public String userNickname;
	public List<EvaluationEntity.CommentPhotoInfo> imgList;
	public String commentAverage;
}
