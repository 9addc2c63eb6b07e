/*
 * Serializable shop listing whose shopList nests the same type, so one class holds both a page of
 * shops and each shop with its related products. num starts at 0 and has accessors, shopId is a
 * long, and the coordinates are strings.
 */
package old.project.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopListInfo implements Serializable {

	public int num = 0;

	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}


	public List<ShopListInfo> shopList = new ArrayList<ShopListInfo>();
	public long shopId;
	public String shopName;
	public String shopLogo;
	public String commentAverage;
	public String isVerification;
	public String createTime;
	public String distance;
	public String sendMsg;
	public String shipmentWay;
	public String milkName;
	public String totalSales;
	public String lng;
	public String lat;
	public String payType;
	public List<ShopRelativeProductInfo> products=new ArrayList<ShopRelativeProductInfo>();
}
