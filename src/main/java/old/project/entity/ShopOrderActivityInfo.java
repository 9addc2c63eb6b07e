/*
 * Serializable discount tier with two money amounts kept as strings.
 */
package old.project.entity;

import java.io.Serializable;

public class ShopOrderActivityInfo implements Serializable{
	public  String jianMoney;
	public  String manMoney;
}
