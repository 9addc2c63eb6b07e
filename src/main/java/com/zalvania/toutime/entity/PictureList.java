/*
 * Holds the two strings spaceImagesId and spaceImages; used as the element type of
 * SpaceListInfo.pictureList.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class PictureList implements Serializable {
	
	private static final long serialVersionUID = 7472719082248090685L;

	public String spaceImagesId;
	public String spaceImages;

}
