/*
 * Holds a name, an int Img value and a boolean flag behind getters and setters; it is not
 * Serializable, and the constructor takes name, img and flag in that order.
 */
package com.zalvania.toutime.entity;

public class ShopActivityInfo {
	private String ActivityName;
	private boolean flag;

	private int Img;

	public ShopActivityInfo(String activityName,
			int img, boolean flag) {
		super();
		
		ActivityName = activityName;
	
		Img = img;
	
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getActivityName() {
		return ActivityName;
	}

	public void setActivityName(String activityName) {
		ActivityName = activityName;
	}

	public int getImg() {
		return Img;
	}

	public void setImg(int img) {
		Img = img;
	}

}
