/*
 * Model for the course sign-up screen, adding nothing to BaseModel.
 */
package com.zalvania.toutime.business.course.train.pay;

import com.zalvania.toutime.base.BaseModel;

public class CoursePayModel extends BaseModel {
}
