/*
 * Serializable checkout data holding shop blocks, delivery times, the user's coin balance,
 * address, coupons, discount cards, a level discount and a platform flag. The four lists start
 * empty, while userAddress may stay null.
 */
package old.project.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderPayiInfo implements Serializable {

    public List<OrderPayShopListInfo> shopList = new ArrayList<OrderPayShopListInfo>();// 商家列表
    public List<String> sendTimeList = new ArrayList<String>();// 配送时间
    public long userCoin;// 可用牛粪
    public UserAddressInfo userAddress;// 用户地址
    public List<UserCoupListInfo> userCouponList = new ArrayList<UserCoupListInfo>();// 用户优惠券列表
    public List<ZhekoucardListInfo> zhekoucardList = new ArrayList<ZhekoucardListInfo>();// 用户折扣卡列表
    public float gradeZhekou;// 用户级别折扣
    public int buyOneFlag;// 平台买一赠一
}
