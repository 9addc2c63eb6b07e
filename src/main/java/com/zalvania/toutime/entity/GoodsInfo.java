/*
 * Holds one product entry plus editable state: score starts at 5, commentContent starts non-null,
 * and each instance gets its own two path lists, so callers can add to them without null checks.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String productId;
	public String productName;
	public String productNum;
	public String payPrice;
	public String prodcutLog;

	public String orderItemId;

	public int score = 5;
	public String commentContent = "";
	public ArrayList<String> mImagePathes = new ArrayList<String>();// 用于上传
	public ArrayList<String> mOldImagePathes = new ArrayList<String>();// 用于编辑

}
