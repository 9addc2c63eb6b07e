/*
 * Serializable shop photo with its id and image path.
 */
package old.project.entity;

import java.io.Serializable;

public class ShopPhotoListInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String shopPhotoId;
	public String imgPath;
	
}
