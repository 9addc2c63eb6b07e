/*
 * Serializable record of a followed shop or user, holding shop and user profile strings. The
 * constructor sets only the shop name.
 */
package old.project.entity;

import java.io.Serializable;

public class AttentionInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String shopId;
	public String shopName;
	public String shopLogo;
	public String managerId;
	public String userId;
	public String userLogo;
	public String userNickname;
	public String userSignature;
	public String userIntroduct;
	
	public AttentionInfo(String shopName) {
		super();
		this.shopName = shopName;
	}

}
