/*
 * Product id and quantity pair held as strings with plain accessors. The quantity accessors are
 * named getgoodsNum and setgoodsNum.
 */
package old.project.entity;

public class ProductPriceInfo{
	private String productId;
	private String goodsNum;
	
	public ProductPriceInfo(String productId, String goodsNum) {
		super();
		this.productId = productId;
		this.goodsNum = goodsNum;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getgoodsNum() {
		return goodsNum;
	}
	public void setgoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}
	
}
