/*
 * Serializable delivery address: numeric receiveId, recipient name and phone, an int sex code, and
 * lat/lng kept as strings.
 */
package old.project.entity;

import java.io.Serializable;

public class UserAddressInfo implements Serializable{

	public long receiveId;
	
	public String receiveAddress;
	
	public String receiveMan;
	
	public String lat;
	
	public String receivePhone;
	
	public String lng;
	
	public int receivePeopleSex;
}
