/*
 * Serializable shop detail holding contact, address, coordinates, work time, average scores,
 * photos and delivery settings. lat and lng are strings, so callers parse them before use.
 * shopAddres and shopAdress are declared as separate fields. isVerification is an Integer and
 * stays null when absent, while the int fields default to 0.
 */
package old.project.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopDetailInfo implements Serializable {
	public String shopId;
	public String shopName;
	public String shopLogo;
	public String shopNotice;
	public String commentAverage;
	public String preferentialContent;
	public String contactNumber;
	public String shipment;
	public String shopAddres;
	public String lat;
	public String lng;
	public String shopWorkTime;
	public String shopDescription;
	public String huanjAvg;
	public String kouweiAvg;
	public String serviceAvg;
	public int showSendTimeFlag;
	public List<ShopPhotoListInfo> shopPhotoList = new ArrayList<ShopPhotoListInfo>();
	public int commentUserTotal;
	public String shopAdress;
	public String isCollection;
	public String switchStatus;
	public String milkName;
	public String distance;
	public Integer isVerification;
	public String sendMsg;
	public String sendTimeStart;
	public String sendTimeEnd;
	public int shipmentWay;

}
