/*
 * The callback the presenter uses to push a computed title-bar color into the screen.
 */
package com.zalvania.toutime.business.course.questions_answers.detail;

public interface QuestionsAnswersDetailView {
    void editTitleBarColor(int color);
}
