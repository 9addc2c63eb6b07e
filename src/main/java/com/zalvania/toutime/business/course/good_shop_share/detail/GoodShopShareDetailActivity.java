/*
 * Shows one shop entry handed over by the list screen: a banner image, a title, comma-separated
 * tags as chips, and the full article in a WebView. initData reads the GoodShopEntity from the
 * Intent extra that startThisActivity sets, so the screen must be opened through that method. Pull
 * gestures are off, but the scroll view still reports offsets. The presenter turns those offsets
 * into a title-bar color and sends it back through editTitleBarColor.
 */
package com.zalvania.toutime.business.course.good_shop_share.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.custom.MyScrollView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.GoodShopEntity;
import com.zalvania.toutime.utils.PicassoUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class GoodShopShareDetailActivity extends BaseActivity<GoodShopShareDetailPresenter> implements GoodShopShareDetailView{

    private PullToRefreshScrollView pullToRefreshScrollView;
    private RelativeLayout rlTitleBar;
    private ImageView ivGoodShopDetailBanner;
    private TextView tvGoodShopName;
    private GoodShopEntity goodShopEntity;
    private TagFlowLayout tagFlowLayout;
    private WebView webView;

    public static void startThisActivity(Context context, GoodShopEntity goodShopEntity){
        Intent intent = new Intent(context, GoodShopShareDetailActivity.class);
        // This key must match the one read in initData.
        intent.putExtra("goodShopEntity", goodShopEntity);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_good_shop_detail);
        rlTitleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        ivGoodShopDetailBanner = (ImageView) findViewById(R.id.ivGoodShopDetailBanner);
        tvGoodShopName = (TextView) findViewById(R.id.tvGoodShopName);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tagFlowLayout);
        webView = (WebView) findViewById(R.id.webView);

        pullToRefreshScrollView.getRefreshableView().setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int diffY) {
                // The presenter blends over a 300 span, so the bar here reaches full color sooner
                // than on the list screen.
                getPresenter().mathTitleBarColor(GoodShopShareDetailActivity.this,diffY);
            }

            @Override
            public void onOffset(int diffY) {
            }
        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {

            }

            // The refresh handlers do nothing, but the start and stop hooks still hide and restore
            // the title bar the same way the list screen does.
            @Override
            public void onPullDownToRefreshStart() {
                rlTitleBar.setVisibility(View.GONE);
            }

            @Override
            public void onPullDownToRefreshStop() {
                rlTitleBar.setVisibility(View.VISIBLE);
            }
        });
        // Turns off both pull directions for this screen.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);

        batchSetOnClickListener(new int[]{R.id.ivBack});
    }

    @Override
    protected void initData() {
        // The cast needs the extra to be a GoodShopEntity, and the fields below are read from it.
        goodShopEntity = (GoodShopEntity) getIntent().getSerializableExtra("goodShopEntity");
        PicassoUtil.getInstance().loadImg(goodShopEntity.thumb,ivGoodShopDetailBanner);
        // Concatenating with an empty string turns a null title into the text "null" rather than
        // passing null.
        tvGoodShopName.setText(goodShopEntity.newsTitle+"");
        // Tags are split on commas, so "a,b" gives two chips.
        tagFlowLayout.setAdapter(new TagAdapter<String>(goodShopEntity.newsTags.split(",")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag gets a new TextView, and setTextSize(int) is in sp while setPadding is
                // in pixels.
                TextView tv = new TextView(GoodShopShareDetailActivity.this);
                tv.setBackgroundResource(R.drawable.shape_border_white_circle_lucency);
                tv.setTextSize(12);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setPadding(10, 2, 10, 2);
                tv.setText(s);
                return tv;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);//设置WebView属性，运行执行js脚本
        webView.getSettings().setSupportZoom(true);
        webView.requestFocus();
        // Links open inside this WebView, and returning true tells WebView the app has handled the
        // load itself.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The article page is chosen by the entity's newsId.
        webView.loadUrl("http://user.coffee-app.example/phone/newsDetails.jsp?newsId="+goodShopEntity.newsId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public void editTitleBarColor(int colorStartOrEnd) {
        // The color comes already computed from the presenter's blend.
        rlTitleBar.setBackgroundColor(colorStartOrEnd);
    }

}
