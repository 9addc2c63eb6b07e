/*
 * Holds the paging state for the evaluation list and turns network replies into view callbacks.
 * findClientUserCommentList restarts at page 1 and replaces the held list, while
 * findMoreClientUserCommentList advances the page and appends. Both read the user id from the
 * stored user info, so they expect it to be present.
 */
package com.zalvania.toutime.business.evaluation;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.EvaluationEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;
import java.util.List;

public class MyEvaluationPresenter extends BasePresenter<MyEvaluationModel>{

    private int page = 1;
    /**
     * Holds everything loaded so far, and the view always receives this whole list.
     */
    private List<EvaluationEntity> evaluationEntities = new ArrayList<>();

    public void findClientUserCommentList(final MyEvaluationView view) {
        page = 1;
        getModel().findClientUserCommentList(UserInfoEntity.getUserInfo().userId, page + "", new HttpCallBack2<EvaluationEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, EvaluationEntity evaluationEntity) {
                // The held list becomes the reply's commentList, so later pages are appended to
                // that same list object.
                MyEvaluationPresenter.this.evaluationEntities = evaluationEntity.commentList;
                view.findClientUserCommentListSuccess(MyEvaluationPresenter.this.evaluationEntities);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity2) {
                Toast.makeText(MyEvaluationPresenter.this.getContext(), httpClientEntity2.getMsg(), Toast.LENGTH_SHORT).show();
                view.findClientUserCommentListFailure();
            }
        });
    }

    public void findMoreClientUserCommentList(final MyEvaluationView view) {
        page++;
        getModel().findClientUserCommentList(UserInfoEntity.getUserInfo().userId, page + "", new HttpCallBack2<EvaluationEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, EvaluationEntity evaluationEntity) {
                // Appending keeps earlier pages, so after a refresh and one pull-up the view gets
                // page 1's items followed by page 2's.
                MyEvaluationPresenter.this.evaluationEntities.addAll(evaluationEntity.commentList);
                view.findClientUserCommentListSuccess(MyEvaluationPresenter.this.evaluationEntities);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity2) {
                Toast.makeText(MyEvaluationPresenter.this.getContext(), httpClientEntity2.getMsg(), Toast.LENGTH_SHORT).show();
                // Rolling back keeps a retry on the same page. From page 1, a failed pull-up asks
                // for 2, drops back to 1, and the next pull-up asks for 2 again.
                page--;
                view.findClientUserCommentListFailure();
            }
        });
    }
}
