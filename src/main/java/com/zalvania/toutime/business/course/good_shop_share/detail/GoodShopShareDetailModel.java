/*
 * Adds nothing to BaseModel and serves only as the detail presenter's model type.
 */
package com.zalvania.toutime.business.course.good_shop_share.detail;

import com.zalvania.toutime.base.BaseModel;

public class GoodShopShareDetailModel extends BaseModel {

}
