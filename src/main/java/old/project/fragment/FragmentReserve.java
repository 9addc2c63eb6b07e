/*
 * Lists the logged-in user's course orders page by page and opens the payment screen for a chosen
 * order. Each load goes through findManagerList, which posts userId, page and size and, on
 * success, replaces or extends the shared lists the adapter shows. onResume and onRefresh reset
 * page to 1; onFoot advances it until a page shorter than size sets isEnd.
 */
package old.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MyReserveAdapter;
import com.zalvania.toutime.business.pay.order_pay.ToPayOtherMoneyActivity;
import com.zalvania.toutime.custom.view.MyListView;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.OrderClassInfo;

public class FragmentReserve extends Fragment implements MyListView.OnRefreshListener, MyListView.OnFootClickListener {
    private MyListView lv_shulder; //列表
    private MyReserveAdapter mAdapter; //适配器

    Activity activity;
    Context mContext;

    /**
     * 1-based page number sent with each request; onResume, onRefresh and onDestroyView reset it
     * to 1.
     */
    Integer page = 1; //页数
    /**
     * Items per page, and also the end test: a response with fewer than size items sets isEnd.
     */
    Integer size = 5;
    boolean isEnd = false;

    private Gson gson = new Gson();
    List<OrderClassInfo> lists = new ArrayList<>(); //集合
    /**
     * Only its emptiness decides whether a keyword is sent; the value sent is the key argument.
     */
    private String search = "";

    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /*
        找控件
         */
        View view = inflater.inflate(R.layout.old_fragment_sms, container, false);
        lv_shulder = view.findViewById(R.id.lv_cafeShow);
        lv_shulder.setonRefreshListener(this);
        lv_shulder.setOnFootClickListener(this);
        lv_shulder.setLoadByScroll(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first because it creates mAdapter, which the next line uses.
        initData();
        mAdapter.setCallBackToPay1(new MyReserveAdapter.CallBackToPay1() { //传入三个值进付款界面
            @Override
            public void Listener1(int position) {
                Intent intent = new Intent(activity, ToPayOtherMoneyActivity.class);
                // position indexes lists, the same list object the adapter was given, so rows and
                // orders match.
                intent.putExtra("orderNumber", lists.get(position).orderSerialNumber); //订单编号
                // Remaining amount is maxMoney minus minMoney, turned into a string by
                // concatenating with an empty string.
                intent.putExtra("lastMoney", "" + (lists.get(position).maxMoney - lists.get(position).minMoney)); //剩余金额
                intent.putExtra("courseId", lists.get(position).courseId); //课程id
                startActivity(intent);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        /*
        解析列表
         */
        page = 1;
        // Runs on every resume, such as returning from the payment screen, so the first page is
        // reloaded and replaces the list; isEnd is recomputed by the response.
        findManagerList("");

    }

    protected void initData() {
        /*
        适配器
         */
        mAdapter = new MyReserveAdapter(lists, activity);
        lv_shulder.setAdapter(mAdapter);
    }

    @Override
    public void onFoot() {
        /*
         上拉加载
         */
        if (isEnd) {
            // After a short page no request is made; the list is just told loading is final.
            lv_shulder.onLoadFinal();
        } else {
            // page is advanced before the request, so onSuccess sees a value other than 1 and
            // appends.
            page++;
            findManagerList("");
        }
    }

    @Override
    public void onRefresh() {
        /*
        下拉刷新
         */
        isEnd = false;
        page = 1;
        findManagerList("");
    }


    /**
     * 列表请求网络
     */
    private void findManagerList(String key) {
        // Without a logged-in user nothing is requested and the list keeps its current contents.
        if (UserInfoEntity.getUserInfo() == null) {
            Toast.makeText(getActivity(), "你还没登录哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop.example/order/findOrderCourseList");
        httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId); //需要输入登录用户的用户id
        httpClient.addParams("page", page + "");
        httpClient.addParams("size", "" + size); //长度 5个
        if (!TextUtils.isEmpty(search)) {
            httpClient.addParams("keyword", key);
        }
        httpClient.send2(new HttpCallBack2<OrderClassInfo>() {

            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, OrderClassInfo orderClassInfos) {
                // Page 1 replaces the contents and later pages append: with size 5, page 1 giving
                // 5 orders keeps isEnd false, then page 2 giving 3 leaves 8 rows and sets isEnd.
                if (page == 1) {
                    lists.clear();
                }
                lists.addAll(orderClassInfos.orderCourseList);
                if (orderClassInfos.orderCourseList.size() < size) {
                    isEnd = true;
                    lv_shulder.onLoadFinal();
                } else {
                    isEnd = false;
                    lv_shulder.onLoadComplete();
                }
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        page = 1;
    }
}
