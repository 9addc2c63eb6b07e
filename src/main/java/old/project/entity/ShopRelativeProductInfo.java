/*
 * Serializable product linked to a shop in listings, with a float price and a cart count.
 */
package old.project.entity;

import java.io.Serializable;

public class ShopRelativeProductInfo implements Serializable{
	public String shopId;
	public String shopName;
	public String productId;
	public float productPrice;
	public int cartProductCount;
	public String productName;
}
