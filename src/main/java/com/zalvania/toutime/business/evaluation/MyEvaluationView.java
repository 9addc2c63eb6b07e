/*
 * Callbacks the evaluation screen implements. Success carries the full accumulated list, and
 * failure only signals that loading stopped.
 */
package com.zalvania.toutime.business.evaluation;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.EvaluationEntity;

import java.util.List;

public interface MyEvaluationView extends BaseView {
    void findClientUserCommentListSuccess(List<EvaluationEntity> evaluationEntities);

    void findClientUserCommentListFailure();
}
