/*
 * Shows a shop's review list with paging and a type filter. onActivityCreated builds the adapter
 * from the shop's rating averages, requests page 1 and registers the load-more and filter
 * callbacks. Each request runs on ThreadPoolUtils as a JsonRunnable that is given the handlers
 * Handler and the code 1000, the message code that handler acts on. The handler parses the rows,
 * replaces or appends them in mData and pushes them to the adapter. page and mType are shared by
 * the callbacks, the request builder and the handler.
 */
package com.zalvania.toutime.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.RecyclerViewAdapter;
import com.zalvania.toutime.entity.BusinessEvaluationInfo;
import com.zalvania.toutime.entity.ShopDetailInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import old.project.view.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商家评价
 *
 */
public class BusinessEvaluateFragment extends Fragment {

    Activity activity;

    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private RecyclerView mRecyclerView;
    private List<BusinessEvaluationInfo> mData = new ArrayList<>();
    private ShopDetailInfo shopInfo;

    /**
     * Main-thread handler used only to delay load-more requests; a filter change clears its
     * pending callbacks.
     */
    private Handler handler = new Handler();
    RecyclerViewAdapter adapter;
    Gson gson = new Gson();

    /**
     * Page number counted from 1 and sent with each request; page 1 also makes the result handler
     * clear mData before appending.
     */
    int page = 1;
    /**
     * Page size; a response with fewer rows than this marks the list as having no more pages.
     */
    int size = 8;
    /**
     * Filter type sent to the server and the adapter; the adapter's choice index is shifted up by
     * one, so choice 0 gives type 1.
     */
    int mType = 1;
    boolean isLoading = false;

    private static final String ARG_PARAM1 = "evalution";

    public BusinessEvaluateFragment() {
    }

    @Deprecated
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        this.activity = activity;
    }

    public static BusinessEvaluateFragment newInstance(ShopDetailInfo param1) {
        BusinessEvaluateFragment fragment = new BusinessEvaluateFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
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

        View view = LayoutInflater.from(activity).inflate(
                R.layout.fragment_business_evaluation, null);

        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.test_recycler_view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView = mPullLoadMoreRecyclerView.getRecyclerView();

        mPullLoadMoreRecyclerView.setRefreshing(false);
        mPullLoadMoreRecyclerView.setPullRefreshEnable(false);

        mPullLoadMoreRecyclerView.setPushRefreshEnable(true);

        mPullLoadMoreRecyclerView.setFooterViewText("正在加载...");

        //设置样式
        mPullLoadMoreRecyclerView.setLinearLayout();

        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Each load-more waits 1000 ms, then advances page and requests it with the
                // current type.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        findClientShopCommentList(mType);
                    }
                }, 1000);
            }
        });


        // Without a shop the adapter gets fixed "5" ratings and zero users, and
        // findClientShopCommentList sends nothing.
        if (shopInfo != null) {
            adapter = new RecyclerViewAdapter(activity, mData, shopInfo.kouweiAvg, shopInfo.huanjAvg, shopInfo.serviceAvg, shopInfo.commentAverage,Integer.valueOf(shopInfo.commentUserTotal),mType);
        } else {
            adapter = new RecyclerViewAdapter(activity, mData, "5", "5", "5", "5", 0,mType);
        }
        mPullLoadMoreRecyclerView.setAdapter(adapter);
        findClientShopCommentList(mType);

        adapter.setChooseCallBack(new RecyclerViewAdapter.ChooseCallBack() {
            @Override
            public void choose(int type) {
                // Dropping any delayed load-more and resetting page to 1 makes the next response
                // replace the list instead of appending to rows of the old type; choice 2, for
                // example, requests type 3 from page 1.
                handler.removeCallbacksAndMessages(null);
                page = 1;
                mType = type + 1;
                findClientShopCommentList(mType);
            }
        });
    }

    /**
     * 商家评价列表
     *
     * @param type
     */
    private void findClientShopCommentList(int type) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();

        // page and size are read from the fields, so a load-more sends the page number that was
        // already incremented.
        if (shopInfo != null) {
            pairs.add(new BasicNameValuePair("shopId", shopInfo.shopId));
            pairs.add(new BasicNameValuePair("type", "" + type));
            pairs.add(new BasicNameValuePair("page", "" + page));
            pairs.add(new BasicNameValuePair("size", "" + size));

            ThreadPoolUtils.execute(new JsonRunnable(handlers,
                    HttpConstant.findClientShopCommentList, pairs, 1000));
        }
    }


    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // page is read when the response arrives, not when it was requested; on page 1
                    // the old rows are cleared first.
                    Info info = gson.fromJson(msg.obj.toString(), Info.class);
                    if (page == 1) {
                        mData.clear();
                    }
                    mData.addAll(info.rows);
                    // With size 8, a response of 5 rows turns further load-more off, while 8 rows
                    // keeps it on.
                    if (info.rows.size() < size) {
                        mPullLoadMoreRecyclerView.setHasMore(false);
                    } else {
                        mPullLoadMoreRecyclerView.setHasMore(true);
                    }
                    mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();

                    if (shopInfo != null) {
                        // The adapter always receives the whole list together with the current
                        // ratings and type.
                        adapter.updata(mData, shopInfo.kouweiAvg, shopInfo.huanjAvg, shopInfo.serviceAvg, shopInfo.commentAverage,Integer.valueOf(shopInfo.commentUserTotal),mType);
                    } else {
                        adapter.updata(mData, "5", "5", "5", "5", 0,mType);
                    }
                    break;
            }
        }
    };

    /**
     * 数据汇总
     */
    class Info {
        /**
         * Only the rows array of the response is mapped; Gson fills it by field name.
         */
        List<BusinessEvaluationInfo> rows;
    }

}
