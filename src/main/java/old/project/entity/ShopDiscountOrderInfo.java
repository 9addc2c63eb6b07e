/*
 * Serializable shop discount with a type code, a tier list of ShopOrderActivityInfo, a message and
 * a zhekou string.
 */
package old.project.entity;

import java.io.Serializable;
import java.util.List;

public class ShopDiscountOrderInfo implements Serializable{
	public String discountType;
	public List<ShopOrderActivityInfo> list;
	public String msg;
	public String  zhekou;
}
