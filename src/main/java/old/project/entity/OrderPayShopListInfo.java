/*
 * Serializable per-shop block of a checkout, holding products, a shipment fee, shop discounts and
 * an invoice flag.
 */
package old.project.entity;

import java.io.Serializable;
import java.util.List;

public class OrderPayShopListInfo implements Serializable {
	public String shopId;
	public String shopName;
	public List<ProductListInfo> productList;
	public float shipment;
	public List<ShopDiscountOrderInfo> shopDiscount;
	public int isInvoices;
	
}
