/*
 * Shows a paged question-and-answer list under a banner image, inside a pull-to-refresh scroll
 * view. initData requests the banner and the first page. Pulling down reloads page one and pulling
 * up asks for the next page. The presenter reports back through findListQuestionSuccess or
 * findListQuestionFailure, and both end the refresh animation. Scrolling feeds the offset to the
 * presenter, which computes a title-bar color and returns it through editTitleBarColor. Tapping a
 * question opens its detail screen together with the banner path.
 */
package com.zalvania.toutime.business.course.questions_answers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.custom.MyScrollView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.QuestionsAnswersAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.course.questions_answers.detail.QuestionsAnswersDetailActivity;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.entity.QuestionsAnswersEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

public class QuestionsAnswersActivity extends BaseActivity<QuestionsAnswersPresenter> implements QuestionsAnswersView {

    private RelativeLayout rlTitleBar;
    private ImageView ivBanner;

    private PullToRefreshScrollView pullToRefreshScrollView;
    private ListView lvQuestions;
    private QuestionsAnswersAdapter questionsAnswersAdapter;

    /**
     * Set only when the banner request succeeds and is null until then. A question tapped before
     * that point passes null to the detail screen.
     */
    private String bannerPath;

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, QuestionsAnswersActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_questions_answers);

        rlTitleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        lvQuestions = (ListView) findViewById(R.id.lvQuestions);
        questionsAnswersAdapter = new QuestionsAnswersAdapter(this);
        lvQuestions.setAdapter(questionsAnswersAdapter);

        // The title bar is hidden from the start of a pull-down until the pull-down stops.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> pullToRefreshBase) {
                getPresenter().findListQuestion(QuestionsAnswersActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> pullToRefreshBase) {
                getPresenter().findListQuestionMore(QuestionsAnswersActivity.this);
            }

            @Override
            public void onPullDownToRefreshStart() {
                rlTitleBar.setVisibility(View.GONE);
            }

            @Override
            public void onPullDownToRefreshStop() {
                rlTitleBar.setVisibility(View.VISIBLE);
            }
        });
        // Every scroll position is passed on, so the title-bar color follows the scroll depth as
        // computed by the presenter's mathTitleBarColor.
        pullToRefreshScrollView.getRefreshableView().setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                getPresenter().mathTitleBarColor(QuestionsAnswersActivity.this, scrollY);
            }

            @Override
            public void onOffset(int offset) {

            }
        });

        lvQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Looks up the entity in the adapter's list at tap time, so it matches whatever
                // list was last shown.
                QuestionsAnswersDetailActivity.startThisActivity(QuestionsAnswersActivity.this, questionsAnswersAdapter.getList().get(position), bannerPath);
            }
        });

        // onClick below handles R.id.ivBack by finishing the activity.
        batchSetOnClickListener(new int[]{R.id.ivBack});

        // BOTH enables pull-down and pull-up, so both refresh callbacks above can fire.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initData() {
        getPresenter().findOtherBannerList(this);
        getPresenter().findListQuestion(this);
    }

    @Override
    public void editTitleBarColor(int color) {
        rlTitleBar.setBackgroundColor(color);
    }

    @Override
    public void findListQuestionSuccess(List<QuestionsAnswersEntity> list) {
        questionsAnswersAdapter.notifyDataSetChanged(list);
        // Refresh completion is signalled on success and on failure alike, so the pull indicator
        // stops after either reply.
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void findListQuestionFailure() {
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void findOtherBannerListSuccess(OtherBannerListEntity entity) {
        // The path is kept for the item tap handler and is also loaded into ivBanner.
        bannerPath = entity.bannerLogo;
        PicassoUtil.getInstance().loadImg(bannerPath, ivBanner);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
