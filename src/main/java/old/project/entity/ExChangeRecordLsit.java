/*
 * Serializable exchange record whose exchangeRecordList nests instances of the same class. One
 * type therefore holds both a list of records and each record's fields.
 */
package old.project.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExChangeRecordLsit implements Serializable {
	public List<ExChangeRecordLsit> exchangeRecordList = new ArrayList<ExChangeRecordLsit>();
	public String threeId;
	public String createTime;
	public String price;
	public String address;
	public String status;
	public String payMoney;
	public String integralProductId;
	public int type;
	public String startDay;
	public String endDay;
	public String kouPer;
}
