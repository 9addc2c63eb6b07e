/*
 * Serializable shop manager profile. Its list nests instances of the same type, so one class
 * serves as both container and element.
 */
package old.project.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MasterInfo implements Serializable {
	public String shopId;
	public String shopLogo;
	public String managerId;
	public String userId;
	public String userLogo;
	public String userNickname;
	public String userIntroduct;
	public int isCollection;
	public List<MasterInfo> list = new ArrayList<MasterInfo>();
}
