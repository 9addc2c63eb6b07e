/*
 * Empty model for the course booking screen; adds nothing to BaseModel.
 */
package com.zalvania.toutime.business.course.train.reserver;

import com.zalvania.toutime.base.BaseModel;

public class CourseReserveModel extends BaseModel {
}
