/*
 * Holds int switch flags, 0 or 1 in the sample, and the chargeFifitySwitchMsg text. Field names
 * are kept exactly as they appear in the data.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

public class SwitchInfoEntity extends BaseEntity {

    /**
     * inviteSwitch : 1
     * chargeSwitch : 1
     * chargeFifitySwitchMsg : 满150元赠送750积分35元优惠券
     * chargeFifitySwitch : 1
     * registerCouponSwitch : 0
     */

    public int inviteSwitch;
    public int chargeSwitch;
    /**
     * Display text that goes with chargeFifitySwitch.
     */
    public String chargeFifitySwitchMsg;
    public int registerCouponSwitch;
    public int chargeFifitySwitch;

}
