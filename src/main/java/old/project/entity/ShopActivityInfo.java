/*
 * Shop promotion item holding a name, an int image value and a flag. The constructor sets all
 * three, and accessors can change each of them.
 */
package old.project.entity;

public class ShopActivityInfo {
	private String ActivityName;
	private int Img ;
	private boolean flag;
	public ShopActivityInfo(String activityName, int img, boolean flag) {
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
