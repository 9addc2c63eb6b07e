/*
 * Lists tool and ingredient articles under three category tabs, backed by ToolSourcePresenter and
 * ToolSourceModel. There are two copies of the tab strip: one inside the scrolling content and one
 * pinned under the title bar. Each scroll event recolors the title bar and shows the pinned copy
 * once the in-content strip reaches the title bar. Tapping a tab in either copy highlights it in
 * both, stores its category in currentToolType and reloads page one, while pulling up from the end
 * fetches the next page. Tapping an item fetches its title first and then opens the article in
 * WebViewActivity.
 */
package com.zalvania.toutime.business.course.tool_source;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.custom.MyScrollView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ToolSourceAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.web.WebViewActivity;

import java.util.List;

import old.project.entity.SuperManDetailInfo;

/**
 * 器具原料
 */
public class ToolSourceActivity extends BaseActivity<ToolSourcePresenter> implements ToolSourceView {
    private PullToRefreshScrollView scrollView;
    private RelativeLayout rlTitleLayout;
    private LinearLayout llIndicator;
    private LinearLayout llTitleIndicator;
    private ListView listView;
    private ToolSourceAdapter toolSourceAdapter;
    private TextView[] indicatorTitleTv;
    private View[] indicatorTitleView;
    private TextView[] indicatorTv;
    private View[] indicatorView;
    /**
     * This category is sent with every list request. It changes only in onClick, so initData and
     * both refresh paths always ask for the selected tab.
     */
    private String currentToolType = ToolSourceModel.TOOL_SOURCE_ONE;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ToolSourceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tool_source);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        rlTitleLayout = (RelativeLayout) findViewById(R.id.rlTitleLayout);
        llIndicator = (LinearLayout) findViewById(R.id.llIndicator);
        llTitleIndicator = (LinearLayout) findViewById(R.id.llTitleIndicator);
        listView = (ListView) findViewById(R.id.listView);
        toolSourceAdapter = new ToolSourceAdapter(this);
        listView.setAdapter(toolSourceAdapter);
        // Each scroll recolors the title bar and then compares llIndicator's on-screen Y with the
        // bottom of the status bar plus the title bar to toggle the pinned strip.
        scrollView.getRefreshableView().setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                getPresenter().coordinateYMath(ToolSourceActivity.this, scrollY);
                getPresenter().mathScrollYForIndicator(ToolSourceActivity.this, rlTitleLayout.getHeight(), getPresenter().getFilterTitleRawY(llIndicator));
            }

            @Override
            public void onOffset(int scrollY) {

            }
        });
        // With PULL_FROM_END set below, the user's gesture reaches only the pull-up branch. The
        // pull-down branch would restart at page one.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                getPresenter().getToolsSourceList(ToolSourceActivity.this, currentToolType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                getPresenter().getMoreToolsSourceList(ToolSourceActivity.this, currentToolType);
            }
        });
        toolSourceAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's own list. This only sends a request, and the
                // article opens later in findNewsTitleNameSuccess when the title arrives.
                SuperManDetailInfo superManDetailInfo=toolSourceAdapter.getSuperManDetailInfos().get(position);
                getPresenter().findNewsTitleName(ToolSourceActivity.this,superManDetailInfo.newsId);
            }
        });
        initIndicator();
        // The in-content and pinned copies of each tab share one case in onClick.
        batchSetOnClickListener(new int[]{R.id.tvIndicatorTitleOne, R.id.tvIndicatorTitleTwo, R.id.tvIndicatorTitleThree,
                R.id.tvIndicatorOne, R.id.tvIndicatorTwo, R.id.tvIndicatorThree});
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);


    }

    /**
     * Index i in all four arrays is the same tab, so switchIndicator can style both copies in one
     * loop over exactly three entries.
     */
    private void initIndicator() {
        indicatorTitleTv = new TextView[3];
        indicatorTitleView = new View[3];
        indicatorTitleTv[0] = (TextView) findViewById(R.id.tvIndicatorTitleOne);
        indicatorTitleTv[1] = (TextView) findViewById(R.id.tvIndicatorTitleTwo);
        indicatorTitleTv[2] = (TextView) findViewById(R.id.tvIndicatorTitleThree);
        indicatorTitleView[0] = findViewById(R.id.viewIndicatorTitleOne);
        indicatorTitleView[1] = findViewById(R.id.viewIndicatorTitleTwo);
        indicatorTitleView[2] = findViewById(R.id.viewIndicatorTitleThree);

        indicatorTv = new TextView[3];
        indicatorView = new View[3];
        indicatorTv[0] = (TextView) findViewById(R.id.tvIndicatorOne);
        indicatorTv[1] = (TextView) findViewById(R.id.tvIndicatorTwo);
        indicatorTv[2] = (TextView) findViewById(R.id.tvIndicatorThree);
        indicatorView[0] = findViewById(R.id.viewIndicatorOne);
        indicatorView[1] = findViewById(R.id.viewIndicatorTwo);
        indicatorView[2] = findViewById(R.id.viewIndicatorThree);
    }

    @Override
    protected void initTitle() {
        setTitleLeft(R.drawable.btn_back_white);
        setTitleName("器 具 原 料", getResources().getColor(R.color.white));
        //设置沉浸式
        useTitleImmersion();
        //隐藏标题分割线
        hideTitleLine();

    }

    @Override
    protected void initData() {
        // Always starts again at page one for the current category. onClick also calls this, so it
        // serves as the reload after a tab change.
        getPresenter().getToolsSourceList(this, currentToolType);
    }

    @Override
    public void editTitleBarColor(int color) {
        setTitleBackground(color);
    }

    @Override
    public void openIndicator() {
        llTitleIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeIndicator() {
        llTitleIndicator.setVisibility(View.GONE);
    }

    @Override
    public void getToolsSourceListSuccess(List<SuperManDetailInfo> superManDetailInfos) {
        toolSourceAdapter.notifyDataSetChanged(superManDetailInfos);
        // Ends the pull state for both first-page and load-more results, and the failure path
        // below ends it as well.
        scrollView.onRefreshComplete();
    }

    @Override
    public void getToolsSourceListFailure() {
        scrollView.onRefreshComplete();
    }

    @Override
    public void findNewsTitleNameSuccess(SuperManDetailInfo superManDetailInfo) {
        // The title comes from the lookup response, and the newsId is appended to the page address
        // unencoded.
        WebViewActivity.startThisActivity(this,superManDetailInfo.newsTitle,true,"http://portal.example/phone/newsDetail.jsp?newsId=" + superManDetailInfo.newsId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvIndicatorOne:
            case R.id.tvIndicatorTitleOne:
                // The order matters: initData reads currentToolType, so it must be assigned before
                // the reload or the old tab would be fetched.
                switchIndicator(0);
                currentToolType = ToolSourceModel.TOOL_SOURCE_ONE;
                initData();
                break;
            case R.id.tvIndicatorTwo:
            case R.id.tvIndicatorTitleTwo:
                switchIndicator(1);
                currentToolType = ToolSourceModel.TOOL_SOURCE_TWO;
                initData();
                break;
            case R.id.tvIndicatorThree:
            case R.id.tvIndicatorTitleThree:
                switchIndicator(2);
                currentToolType = ToolSourceModel.TOOL_SOURCE_THREE;
                initData();
                break;
        }
    }

    /**
     * For example, switchIndicator(1) greys all six labels and hides all six underlines, then
     * colors tab 1 in both strips and shows its two underlines. An index outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void switchIndicator(int index) {
        for (int i = 0; i < 3; i++) {
            indicatorTv[i].setTextColor(getResources().getColor(R.color.text_666));
            indicatorTitleTv[i].setTextColor(getResources().getColor(R.color.text_666));
            indicatorView[i].setVisibility(View.INVISIBLE);
            indicatorTitleView[i].setVisibility(View.INVISIBLE);
        }
        indicatorTv[index].setTextColor(getResources().getColor(R.color.themeColor));
        indicatorTitleTv[index].setTextColor(getResources().getColor(R.color.themeColor));
        indicatorView[index].setVisibility(View.VISIBLE);
        indicatorTitleView[index].setVisibility(View.VISIBLE);
    }

}
