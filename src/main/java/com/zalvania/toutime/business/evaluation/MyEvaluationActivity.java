/*
 * Shows the user's own comments in a pull-to-refresh list. initData and pull-down both fetch the
 * first page, and pull-up asks the presenter for the next one. Every fetch ends in
 * findClientUserCommentListSuccess or findClientUserCommentListFailure, and both of them stop the
 * refresh indicator.
 */
package com.zalvania.toutime.business.evaluation;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.EvaluationAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.EvaluationEntity;

import java.util.List;

public class MyEvaluationActivity extends BaseActivity<MyEvaluationPresenter> implements MyEvaluationView {

    private PullToRefreshListView lvEvaluation;
    private EvaluationAdapter evaluationAdapter;
    /**
     * Container that is hidden when a fetch returns no comments.
     */
    private CardView cvContent;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, MyEvaluationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_evaluation);
        lvEvaluation = (PullToRefreshListView) findViewById(R.id.lvEvaluation);
        cvContent = (CardView) findViewById(R.id.cvContent);
        evaluationAdapter = new EvaluationAdapter(this);
        lvEvaluation.setAdapter(evaluationAdapter);
        lvEvaluation.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().findClientUserCommentList(MyEvaluationActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().findMoreClientUserCommentList(MyEvaluationActivity.this);
            }
        });
        // BOTH enables pull-down and pull-up, so either listener method above can fire.
        lvEvaluation.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("我的评价");
    }

    @Override
    protected void initData() {
        getPresenter().findClientUserCommentList(this);
    }

    /**
     * Receives the presenter's whole accumulated list, not just the newest page, so the adapter is
     * always handed everything loaded so far. An empty list hides cvContent and leaves the
     * adapter's data as it was.
     */
    @Override
    public void findClientUserCommentListSuccess(List<EvaluationEntity> evaluationEntities) {
        if (evaluationEntities.size() == 0) {
            cvContent.setVisibility(View.GONE);
            // onRefreshComplete runs on every branch, including the failure callback, so the list
            // leaves its refreshing state whatever the outcome.
            lvEvaluation.onRefreshComplete();
        } else {
            evaluationAdapter.notifyDataSetChanged(evaluationEntities);
            lvEvaluation.onRefreshComplete();
        }
    }

    @Override
    public void findClientUserCommentListFailure() {
        lvEvaluation.onRefreshComplete();
    }
}
