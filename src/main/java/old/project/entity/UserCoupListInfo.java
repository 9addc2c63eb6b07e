/*
 * Serializable coupon entry with a fixed serialVersionUID; amounts are numeric, and start and end
 * days are strings.
 */
package old.project.entity;

import java.io.Serializable;

public class UserCoupListInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public long couponUserId;
	
	public int num;
	
	public int minMoney;
	
	public String startDay;
	
	public String endDay;
	
	public float couponPrice;
}
