/*
 * Wraps one nested systemCharge object holding two int amounts, mirroring the JSON shape in the
 * field comment.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

public class ChargeMoneyEntity extends BaseEntity {
    /**
     * systemCharge : {"money":100,"moneyZeng":50}
     */

    public SystemCharge systemCharge;

    /**
     * A non-static inner class, so every instance belongs to an enclosing ChargeMoneyEntity.
     */
    public class SystemCharge{
        /**
         * money : 100
         * moneyZeng : 50
         */

        public int money;
        public int moneyZeng;
    }
}
