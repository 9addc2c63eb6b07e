/*
 * Turns a scroll offset into a title-bar color and hands it back to the view.
 */
package com.zalvania.toutime.business.course.questions_answers.detail;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.utils.ColorUtil;

public class QuestionsAnswersDetailPresenter extends BasePresenter<QuestionsAnswersDetailModel> {
    private int offsetSize = 300;

    public void mathTitleBarColor(QuestionsAnswersDetailView questionsAnswersDetailView, int y) {
        // This is the share of the 300-pixel fade distance scrolled, capped at 1: y=150 gives 0.5,
        // and y=600 gives 1.0.
        float percent = ((float) y / offsetSize);
        if (percent > 1.0f) {
            percent = 1.0f;
        }
        questionsAnswersDetailView.editTitleBarColor(ColorUtil.getNewColorByStartEndColor(getContext(), percent, R.color.head_transparent, R.color.themeColor));
    }

}
