/*
 * Shows a pull-to-refresh list of shop entries under a banner image, with a title bar that blends
 * toward the theme color as the page scrolls. Gestures and scroll events go to
 * GoodShopSharePresenter, which fetches data through the model and calls back into the
 * GoodShopShareView methods here. Those callbacks fill the adapter, set the banner and recolor the
 * bar. initData sends the first banner and page-one requests once the views exist. Each list
 * callback, whether it succeeds or fails, ends the refresh so the loading indicator is hidden.
 */
package com.zalvania.toutime.business.course.good_shop_share;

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
import com.zalvania.toutime.adapter.GoodShopShareListAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.course.good_shop_share.detail.GoodShopShareDetailActivity;
import com.zalvania.toutime.entity.GoodShopEntity;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

public class GoodShopShareActivity extends BaseActivity<GoodShopSharePresenter> implements GoodShopShareView {

    private ListView lvGoodShop;
    private ImageView ivGoodShopBanner;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Holds the rows on screen, and item clicks index into its getList, so a position always
     * refers to the list the adapter last received.
     */
    private GoodShopShareListAdapter goodShopShareListAdapter;
    private RelativeLayout rlTitleBar;

    public static void startThisActivity(Context context){
        Intent intent = new Intent(context, GoodShopShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_good_shop_share);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        // Kept as a field because the refresh callbacks hide it and the scroll callback recolors
        // it.
        rlTitleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);

        ivGoodShopBanner = (ImageView) findViewById(R.id.ivGoodShopBanner);
        lvGoodShop = (ListView) findViewById(R.id.lvGoodShop);
        goodShopShareListAdapter = new GoodShopShareListAdapter(this);
        lvGoodShop.setAdapter(goodShopShareListAdapter);

        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                // Pull-down makes the presenter reset to page 1 and replace the list, while
                // pull-up asks for the next page and appends it.
                getPresenter().findGoodShopShareList(GoodShopShareActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                getPresenter().findGoodShopShareListMore(GoodShopShareActivity.this);
            }

            @Override
            public void onPullDownToRefreshStart() {
                // The title bar is hidden while the pull-down header shows and comes back when it
                // stops, so the bar does not sit over the header.
                rlTitleBar.setVisibility(View.GONE);
            }

            @Override
            public void onPullDownToRefreshStop() {
                rlTitleBar.setVisibility(View.VISIBLE);
            }
        });
        pullToRefreshScrollView.getRefreshableView().setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int diffY) {
                // The presenter turns the offset into a color: with its 400 span, diffY 200 gives
                // a halfway blend and 400 or more gives the full theme color.
                getPresenter().coordinateYMath(GoodShopShareActivity.this,diffY);
            }

            @Override
            public void onOffset(int diffY) {
            }
        });

        lvGoodShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's current list, and the tapped entity goes to the
                // detail screen, which reads it back as a Serializable Intent extra.
                GoodShopShareDetailActivity.startThisActivity(GoodShopShareActivity.this,
                        goodShopShareListAdapter.getList().get(i));
            }
        });
        batchSetOnClickListener(new int[]{R.id.ivBack,R.id.ivGoToUp});
        // BOTH turns on the pull-down refresh gesture and the pull-up load-more gesture.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initData() {
        // The banner request and the page-1 request are independent, so either reply may arrive
        // first.
        getPresenter().findOtherBannerList(this);
        getPresenter().findGoodShopShareList(this);
    }

    @Override
    public void findOtherBannerListSuccess(OtherBannerListEntity otherBannerListEntity) {
        PicassoUtil.getInstance().loadImg(otherBannerListEntity.bannerLogo,ivGoodShopBanner);
    }

    @Override
    public void findGoodShopListSuccess(List<GoodShopEntity> list) {
        // The presenter passes its whole accumulated list each time, not only the newest page.
        goodShopShareListAdapter.notifyDataSetChanged(list);
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void findGoodShopListFailure() {
        // A failure only stops the refresh indicator, and the rows already shown stay as they
        // were.
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void editTitleBarColor(int color) {
        rlTitleBar.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivGoToUp:
                pullToRefreshScrollView.getRefreshableView().scrollTo(0,0);
                break;
        }
    }
}
