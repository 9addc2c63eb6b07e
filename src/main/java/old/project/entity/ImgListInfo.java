/*
 * Serializable image entry. The constructor sets only imgPath and leaves both ids null.
 */
package old.project.entity;

import java.io.Serializable;

public class ImgListInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String newsPhotoId;
	public String newsId;
	public String imgPath;
	
	public ImgListInfo(String imgPath) {
		super();
		this.imgPath = imgPath;
	}

}
