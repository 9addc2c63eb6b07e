/*
 * Shows one question-and-answer article: the entity and banner path come in through the launching
 * Intent, the banner is loaded into an image view, and the article body is loaded in a WebView by
 * its newsId. Each scroll of the inner scroll view sends its offset to the presenter, which works
 * out a blended color and calls back editTitleBarColor, so the title bar fades from transparent to
 * the theme color. Pull-to-refresh is switched off, and the refresh callbacks only hide and show
 * the title bar.
 */
package com.zalvania.toutime.business.course.questions_answers.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.custom.MyScrollView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.QuestionsAnswersEntity;
import com.zalvania.toutime.utils.PicassoUtil;

public class QuestionsAnswersDetailActivity extends BaseActivity<QuestionsAnswersDetailPresenter> implements QuestionsAnswersDetailView {
    private PullToRefreshScrollView pullToRefreshScrollView;
    private RelativeLayout rlTitleBar;
    private WebView webView;
    private QuestionsAnswersEntity questionsAnswersEntity;
    private ImageView ivBanner;
    private String bannerPath;

    /**
     * The two extra keys must match the ones read in initData, and the entity is read back with
     * getSerializableExtra, so it travels as a Serializable extra.
     */
    public static void startThisActivity(Context context, QuestionsAnswersEntity questionsAnswersEntity,String bannerPath) {
        Intent intent = new Intent(context, QuestionsAnswersDetailActivity.class);
        intent.putExtra("questionsAnswersEntity", questionsAnswersEntity);
        intent.putExtra("bannerPath",bannerPath);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_questions_answers_detail);
        rlTitleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        webView = (WebView) findViewById(R.id.webView);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);
        // Every scroll position goes to the presenter, which answers at once through
        // editTitleBarColor, so the title bar tint follows scrollY.
        pullToRefreshScrollView.getRefreshableView().setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                getPresenter().mathTitleBarColor(QuestionsAnswersDetailActivity.this,scrollY);
            }

            @Override
            public void onOffset(int scrollY) {

            }
        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {

            }

            // The title bar is hidden while a pull-down is in progress and shown again when it
            // stops.
            @Override
            public void onPullDownToRefreshStart() {
                rlTitleBar.setVisibility(View.GONE);
            }

            @Override
            public void onPullDownToRefreshStop() {
                rlTitleBar.setVisibility(View.VISIBLE);
            }
        });
        // DISABLED turns off pulling in both directions, so the empty refresh callbacks above are
        // not started by the user's pulls.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Both ids are routed to onClick below, where either one closes the screen.
        batchSetOnClickListener(new int[]{R.id.ivBack, R.id.tvMore});
    }

    @Override
    protected void initData() {
        // Uses webView and ivBanner, which are assigned in initView, so initView must have run
        // before this. If the entity extra is missing, the newsId read below throws a
        // NullPointerException.
        questionsAnswersEntity= (QuestionsAnswersEntity) getIntent().getSerializableExtra("questionsAnswersEntity");
        bannerPath=getIntent().getStringExtra("bannerPath");
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        webView.requestFocus();
        //解决跳转页面会自动打开系统浏览器
        webView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is loaded into the same view, and returning true marks the navigation
                // as handled here.
                view.loadUrl(url);
                return true;
            }

        });
        PicassoUtil.getInstance().loadImg(bannerPath,ivBanner);
        // The newsId is appended to the query as it is, without encoding.
        webView.loadUrl("http://portal.example/phone/newsDetails.jsp?newsId=" + questionsAnswersEntity.newsId);
    }

    @Override
    public void editTitleBarColor(int color) {
        rlTitleBar.setBackgroundColor(color);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivBack:
            case R.id.tvMore:
                // Both the back and the more button fall through to finish.
                finish();
                break;
        }
    }
}
