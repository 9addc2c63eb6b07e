/*
 * Callbacks the Q&A presenter uses to deliver a computed title-bar color, the whole accumulated
 * question list or a failure signal after each load, and the first banner entry.
 */
package com.zalvania.toutime.business.course.questions_answers;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.entity.QuestionsAnswersEntity;

import java.util.List;

public interface QuestionsAnswersView extends BaseView {
    void editTitleBarColor(int color);

    void findListQuestionSuccess(List<QuestionsAnswersEntity> list);

    void findListQuestionFailure();

    void findOtherBannerListSuccess(OtherBannerListEntity otherBannerListEntity);
}
