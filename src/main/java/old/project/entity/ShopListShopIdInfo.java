/*
 * Serializable pairing of a long shop id with a string of product ids, both set by the
 * constructor.
 */
package old.project.entity;

import java.io.Serializable;

public class ShopListShopIdInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public long shopId;
	public String productIdStr;

	public ShopListShopIdInfo(long shopId, String productIdStr) {
		super();
		this.shopId = shopId;
		this.productIdStr = productIdStr;
	}
}
