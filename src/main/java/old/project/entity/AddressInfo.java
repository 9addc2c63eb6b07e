/*
 * Serializable address choice with an id and a selection flag that starts unselected.
 */
package old.project.entity;

import java.io.Serializable;

public class AddressInfo implements Serializable {
		public String courseTimeAddressId;
		public String address;
		public boolean IsSelect = false;
	
}
