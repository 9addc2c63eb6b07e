/*
 * Serializable product row with a price, the choose selection state and the quantities goodsNum
 * and cartProductCount, which default to zero.
 */
package old.project.entity;

import java.io.Serializable;

public class ProductListInfo implements Serializable{
	public String productId;
	public String shopId;
	public String productName;
	public String productLogo;
	public float productPrice;
	public String productDescription;
	public int choose = 0;//默认不选中
	public int goodsNum;
	public String shoppingCartId;
	public int cartProductCount;
	
}
