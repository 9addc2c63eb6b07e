/*
 * Model for the user consumption screen, adding nothing to BaseModel.
 */
package com.zalvania.toutime.business.vip.consume;

import com.zalvania.toutime.base.BaseModel;

public class UserConsumeModel extends BaseModel {
}
