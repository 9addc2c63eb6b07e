/*
 * Serializable ordered product plus editable review state. kouweiScore starts at 5, the comment
 * starts empty, and both image path lists start empty rather than null.
 */
package old.project.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsInfo implements Serializable {
	public String productId;
	public String productName;
	public String payPrice;
	public String prodcutLog;
	public String productNum;
	public int kouweiScore = 5;
	public String commentContent = "";
	public ArrayList<String> mImagePathes = new ArrayList<String>();
	public ArrayList<String> mOldImagePathes = new ArrayList<String>();
}
