/*
 * Shows a shop's reviews as a paged list that grows when the user scrolls to the bottom, filtered
 * by a review type chosen in the adapter's header. page, size and mType are shared state:
 * load-more bumps page after a one-second delay, a type choice resets it to 1, and
 * findClientShopCommentList sends all three to the server. Each reply either replaces the list
 * (page 1) or extends it, then pushes the list and the shop's average scores into the adapter.
 * Without shop info the adapter shows default scores and no request is sent.
 */
package com.zalvania.toutime.business.shop_details;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.SuporManCommentAdapter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.BusinessEvaluationInfo;
import old.project.entity.ShopDetailInfo;
import old.project.view.PullLoadMoreRecyclerView;

/**
 * 评价
 */

public class BusinessEvaluateFragment extends Fragment {
    Activity activity;
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * Reviews gathered across pages; cleared only when a page-1 reply arrives.
     */
    private List<BusinessEvaluationInfo> mData = new ArrayList<>();
    SuporManCommentAdapter.RecyclerViewAdapter adapter;
    /**
     * Main-thread handler that delays load-more requests; choose() clears it so a pending load
     * cannot run after the filter changes.
     */
    private Handler handler = new Handler();
    /**
     * 1-based page index sent with each request.
     */
    int page = 1;
    /**
     * Page size; a reply shorter than this marks the end of the list.
     */
    int size = 8;
    /**
     * Review type sent to the server; starts at 1 and is later set to the header choice plus one.
     */
    int mType = 1;
    private ShopDetailInfo shopInfo;
    private static final String ARG_PARAM1 = "evalution";

    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public BusinessEvaluateFragment() {
        // Required empty public constructor
    }

    public static BusinessEvaluateFragment newInstance(ShopDetailInfo shopDetailInfo) {
        BusinessEvaluateFragment fragment = new BusinessEvaluateFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, shopDetailInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopInfo = (ShopDetailInfo) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_business_evaluation, null);
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.test_recycler_view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh is off and only push-up loading is on, so onRefresh stays empty and
        // onLoadMore is the only paging trigger.
        mPullLoadMoreRecyclerView.setRefreshing(false);
        mPullLoadMoreRecyclerView.setPullRefreshEnable(false);
        mPullLoadMoreRecyclerView.setPushRefreshEnable(true);
        mPullLoadMoreRecyclerView.setFooterViewText("正在加载...");
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // After 1000 ms the next page is requested; e.g. from page 1 this asks for page 2
                // with the current type.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        findClientShopCommentList(mType);

                    }
                }, 1000);
            }
        });
        if (shopInfo != null) {
            // Averages and the reviewer count come from shop info; without it, fixed "5" scores
            // and a count of 0 are shown.
            adapter = new SuporManCommentAdapter.RecyclerViewAdapter(activity, mData,shopInfo.kouweiAvg, shopInfo.huanjAvg, shopInfo.serviceAvg, shopInfo.commentAverage, shopInfo.commentUserTotal, mType);
        } else {
            adapter = new SuporManCommentAdapter.RecyclerViewAdapter(activity, mData, "5", "5", "5", "5", 0, mType);
        }
        mPullLoadMoreRecyclerView.setAdapter(adapter);
        // First load: page 1 with type 1.
        findClientShopCommentList(mType);
        adapter.setChooseCallBack(new SuporManCommentAdapter.RecyclerViewAdapter.ChooseCallBack() {
            @Override
            public void choose(int type) {
                // Drops any delayed load-more so its page++ cannot bump the reset page. Example:
                // header index 2 gives type 3 on page 1, and the first reply clears the old list.
                handler.removeCallbacksAndMessages(null);
                page = 1;
                mType = type+1;
                findClientShopCommentList(mType);
            }
        });

    }

    /**
     * 根据评价标签获取评价列表
     */
    private void findClientShopCommentList(int type) {
        // With no shop info nothing is sent and the list stays empty.
        if (shopInfo != null) {
            HttpClient httpClient = new HttpClient();
            httpClient.setUrl("http://shop-service.example/product/findClientShopCommentList");
            httpClient.addParams("shopId", shopInfo.shopId);
            httpClient.addParams("type", "" + type);
            httpClient.addParams("page", "" + page);
            httpClient.addParams("size", "" + size);
            httpClient.send2(new HttpCallBack2<BusinessEvaluationInfo>() {

                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, BusinessEvaluationInfo businessEvaluationInfos) {
                    // Page 1 means a fresh list or a new filter, so old reviews are dropped before
                    // appending.
                    if (page == 1) {
                        mData.clear();
                    }
                    mData.addAll(businessEvaluationInfos.commentList);
                    // With size 8, a reply of 5 reviews ends paging, while a reply of 8 keeps
                    // load-more on even if the next page turns out empty.
                    if (businessEvaluationInfos.commentList.size() < size) {
                        mPullLoadMoreRecyclerView.setHasMore(false);
                    } else {
                        mPullLoadMoreRecyclerView.setHasMore(true);
                    }
                    // Ends the footer loading state whether or not more pages remain.
                    mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    if (shopInfo != null) {
                        adapter.updata(mData, shopInfo.kouweiAvg, shopInfo.huanjAvg, shopInfo.serviceAvg, shopInfo.commentAverage, shopInfo.commentUserTotal, mType);
                    } else {
                        adapter.updata(mData, "5", "5", "5", "5", 0, mType);
                    }
                }
            });
        }
    }
}
