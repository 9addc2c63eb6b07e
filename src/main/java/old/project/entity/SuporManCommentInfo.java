/*
 * Serializable comment record with author and reply-target details, all as strings, and a list of
 * nested replies of the same type that starts null.
 */
package old.project.entity;

import java.io.Serializable;
import java.util.List;

public class SuporManCommentInfo implements Serializable{
	
	public String userId;
	
	public String userNickname;
	
	// 用户类型(2：用户 1:老师)
	public String userType;
	
	public String userLogo;
	
	// 回复类型(1:回复正儿八经用户1，2：回复回答)
	public String type;
	
	public String toUserId;
	
	// 回复人nickname
	public String toUserNickname;
	
	// 回复人类型
	public String toUserType;
	
	// 评论内容
	public String commentContent;
	
	public List<SuporManCommentInfo> list;
}
