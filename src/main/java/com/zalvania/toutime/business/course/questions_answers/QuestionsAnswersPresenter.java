/*
 * Holds the paging state for the Q&A list and turns scroll offsets into title-bar colors.
 * findListQuestion resets to page 1 and replaces the kept list. findListQuestionMore fetches the
 * next page and appends to that same list, so the view always receives the whole accumulated list.
 * Failures show the server message in a toast and tell the view, so it can stop refreshing.
 */
package com.zalvania.toutime.business.course.questions_answers;

import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.entity.QuestionsAnswersEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionsAnswersPresenter extends BasePresenter<QuestionsAnswersModel> {
    /**
     * Scroll distance at which the title bar reaches the full theme color.
     */
    private int offsetSize = 300;
    private int page;
    private List<QuestionsAnswersEntity> list = new ArrayList<>();

    public void findOtherBannerList(final QuestionsAnswersView questionsAnswersView) {
        getModel().findOtherBannerList(new HttpCallBack2<List<OtherBannerListEntity>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, List<OtherBannerListEntity> otherBannerListEntities) {
                // Only the first banner is used, and an empty list leaves the view untouched.
                if (otherBannerListEntities.size() != 0) {
                    questionsAnswersView.findOtherBannerListSuccess(otherBannerListEntities.get(0));
                }
            }
        });
    }

    public void mathTitleBarColor(QuestionsAnswersView questionsAnswersView, int offsetY) {
        // Example: offsetY 150 gives alpha 0.5, halfway between the transparent head color and the
        // theme color. An offsetY of 450 gives 1.5, which is clamped to 1.
        float alpha = (float) offsetY / offsetSize;
        if (alpha > 1) alpha = 1;
        questionsAnswersView.editTitleBarColor(ColorUtil.getNewColorByStartEndColor(getContext(), alpha, R.color.head_transparent, R.color.themeColor));
    }

    public void findListQuestion(final QuestionsAnswersView questionsAnswersView) {
        page = 1;
        getModel().findListQuestion(page + "", new HttpCallBack2<QuestionsAnswersEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, QuestionsAnswersEntity questionsAnswersEntity) {
                // Replaces the list rather than clearing it, so a refresh drops earlier pages.
                // Later pages are added into this same list object.
                list = questionsAnswersEntity.list;
                questionsAnswersView.findListQuestionSuccess(list);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
                questionsAnswersView.findListQuestionFailure();
            }
        });
    }

    public void findListQuestionMore(final QuestionsAnswersView questionsAnswersView) {
        // page is incremented before the request, for example from 1 to 2. The failure branch
        // undoes this, so the next pull-up retries the same page.
        getModel().findListQuestion(++page + "", new HttpCallBack2<QuestionsAnswersEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, QuestionsAnswersEntity questionsAnswersEntity) {
                list.addAll(questionsAnswersEntity.list);
                questionsAnswersView.findListQuestionSuccess(list);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                page--;
                Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
                questionsAnswersView.findListQuestionFailure();
            }
        });
    }
}
