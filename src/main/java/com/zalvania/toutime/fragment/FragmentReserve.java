/*
 * Shows the stored user's course orders as a paged list of five rows per page inside a
 * MyPureLoadingView. Refresh resets to page 1 and a footer click advances the page; both call
 * findManagerList, which needs a stored user and sends page, size and userId on the thread pool
 * with this fragment's handler. The handler's JSON branch replaces the list on page 1, appends on
 * later pages, and marks the end when a page comes back short. The adapter shares the lists
 * instance, and its pay callback opens a payment screen for the tapped order.
 */
package com.zalvania.toutime.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MyReserveAdapter;
import com.zalvania.toutime.utils.ToastUtils;
import com.zalvania.toutime.entity.OrderClassInfo;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.ui.firstpage.ToPayOtherMoneyActivity;
import com.zalvania.toutime.util.LocalSaveUtils;
import com.zalvania.toutime.view.MyPureLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragmentReserve extends Fragment implements MyPureLoadingView.OnRefreshListener, MyPureLoadingView.OnFootClickListener {
    private MyPureLoadingView lv_shulder;
    //适配
    private MyReserveAdapter mAdapter;
    Context mContext;
    /**
     * page counts from 1 and is advanced by onFoot; size is both the page size sent to the server
     * and the threshold for spotting the last page.
     */
    Integer page = 1, size = 5;
    /**
     * Set when the last parsed page held fewer than size rows; onFoot then stops requesting more.
     */
    boolean isEnd = false;
    private Gson gson = new Gson();

    class Info {
        List<OrderClassInfo> rows;
    }

    private Info info;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place, never
     * reassigned.
     */
    List<OrderClassInfo> lists = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1005:
                    // msg.obj must be JSON with a rows array; if rows is missing it stays null and
                    // the addAll below throws.
                    info = gson.fromJson(msg.obj.toString(), Info.class);
                    if (page == 1)
                        lists.clear();
                    lists.addAll(info.rows);
                    // With size 5, a page of 3 rows ends paging and shows the final footer, while
                    // a full page of 5 keeps paging open even if the next page is empty.
                    if (info.rows.size() < size) {
                        isEnd = true;
                        lv_shulder.onLoadFinal();
                    } else {
                        isEnd = false;
                        lv_shulder.onLoadComplete();
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    Activity activity;
    private LocalSaveUtils saveUtils;
    private UserInfo userInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the adapter, the login toast, LocalSaveUtils and the payment Intent.
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms, container, false);
        lv_shulder = (MyPureLoadingView) view.findViewById(R.id.lv_cafeShow);
        registerListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run before the callback registration below because it creates mAdapter,
        // which that call dereferences.
        initData();
        saveUtils = new LocalSaveUtils(activity);
        // May be null when no user is stored; findManagerList then only shows a toast and sends
        // nothing.
        userInfo = saveUtils.getUserInfo(gson);


        mAdapter.setCallBackToPay1(new MyReserveAdapter.CallBackToPay1() {
            @Override
            public void Listener1(int position) {
                Intent intent = new Intent(activity, ToPayOtherMoneyActivity.class);
                intent.putExtra("orderNumber", lists.get(position).orderSerialNumber);
                // The remaining amount, maxMoney minus minMoney, is passed as a string; for
                // example, 300 and 100 give the string form of 200.
                intent.putExtra("lastMoney", "" + (lists.get(position).maxMoney - lists.get(position).minMoney));
                intent.putExtra("courseId", lists.get(position).courseId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, so the list is replaced rather than
        // appended to.
        onRefresh();
    }

    //初始化数据
    protected void initData() {
        // Runs after onCreateView, because lv_shulder must already be found in the inflated view.
        mAdapter = new MyReserveAdapter(lists, activity);
        lv_shulder.setAdapter(mAdapter);
    }

    @Override
    public void onFoot() {
        // Once the end is reached, footer clicks only show the final state again instead of
        // requesting another page.
        if (isEnd)
            lv_shulder.onLoadFinal();
        else {
            // The page is advanced before the request, so the parsed reply sees page above 1 and
            // appends instead of clearing.
            page++;
            findManagerList("");
        }
    }

    @Override
    public void onRefresh() {
        isEnd = false;
        page = 1;
        findManagerList("");
    }

    private String search = "";

    //获取订单列表
    private void findManagerList(String key) {
        // page and size are sent as decimal strings in form pairs.
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("page", page + ""));
        pairs.add(new BasicNameValuePair("size", size + ""));
        if (userInfo == null) {
            ToastUtils.showToast(activity, "你还没登录哦~");
        } else {
            pairs.add(new BasicNameValuePair("userId", userInfo.userId));
            if (!TextUtils.isEmpty(search))
                pairs.add(new BasicNameValuePair("keyword", key));
            // Runs the request on the shared thread pool, handing it this fragment's handler and
            // the code 1000.
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findOrderCourseList, pairs, 1000));
        }
    }

    //注册监听
    protected void registerListener() {

        //加载监听
        lv_shulder.setonRefreshListener(this);
        lv_shulder.setOnFootClickListener(this);
        lv_shulder.setLoadByScroll(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paging restarts from page 1 when the view is destroyed; onResume refreshes from page 1
        // in any case.
        page = 1;
    }
}
