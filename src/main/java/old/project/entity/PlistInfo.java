package old.project.entity;

/**
 * One product line of a shop in the order upload (ShopListUploadInfo.plist), sent as JSON.
 */
public class PlistInfo {
	private Long productId;
	private String productName;
	private int goodsNum;
	private Float productPrice;

	public PlistInfo(Long productId, String productName, int goodsNum, Float productPrice) {
		this.productId = productId;
		this.productName = productName;
		this.goodsNum = goodsNum;
		this.productPrice = productPrice;
	}
}
