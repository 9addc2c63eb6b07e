/*
 * An empty model for the detail presenter; it adds nothing to BaseModel.
 */
package com.zalvania.toutime.business.course.questions_answers.detail;

import com.zalvania.toutime.base.BaseModel;

public class QuestionsAnswersDetailModel  extends BaseModel {
}
