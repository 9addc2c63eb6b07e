/*
 * Holds a photo id and imgPath; element type of ShopDetailInfo.shopPhotoList.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class ShopPhotoListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String shopPhotoId;
	public String imgPath;

}
