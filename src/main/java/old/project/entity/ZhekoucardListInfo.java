/*
 * Serializable card entry holding a float kouPer and a photo string, with a fixed
 * serialVersionUID.
 */
package old.project.entity;

import java.io.Serializable;

public class ZhekoucardListInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public float kouPer;
	
	public String photo;
}
