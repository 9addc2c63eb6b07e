package old.project.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable course time slot with display text, a selection flag and its selectable addresses.
 */
public class CourseTimeInfo implements Serializable {
	public boolean IsSelect = false;
	public String courseTime;
	public String showTime;
	public List<AddressInfo> addressList;
}
