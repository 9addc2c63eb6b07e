/*
 * Integer codes for the four quick marks in two pairs, ice (1, 2) and sugar (3, 4), stored in the
 * presenter's selection set.
 */
package com.zalvania.toutime.business.order.quick_mark;

import com.zalvania.toutime.base.BaseModel;

/**
 * 快速备注
 */
public class QuickMarkModel extends BaseModel {
    public static final int QUICK_MARK_ICE_NO = 1;//去冰
    public static final int QUICK_MARK_ICE_SMALL = 2;//少冰

    public static final int QUICK_MARK_MIN_SUGAR = 3;//半糖
    public static final int QUICK_MARK_SMALL_SUGAR = 4;//少糖

}
