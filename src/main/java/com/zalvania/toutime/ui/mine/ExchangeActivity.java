/*
 * A coupon list screen: it sets up a black-text toolbar and a MyPureLoadingView list, then sends
 * the current user's coupon request on the thread pool. initData sends the first request,
 * pull-to-refresh resets the page counter and sends it again, and a footer click either finishes
 * loading or moves to the next page and sends it. Replies go to the inherited handler, and
 * handleMessage here does nothing beyond the base class.
 */
package com.zalvania.toutime.ui.mine;

import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.base.StatusBarCompat;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.view.MyPureLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExchangeActivity extends BaseActivity implements MyPureLoadingView.OnRefreshListener,MyPureLoadingView.OnFootClickListener{

    private Toolbar mToolbar;
    /**中心内容*/
    private TextView head_left,head_title;
    private MyPureLoadingView loadingView;
    /**代金券列表*/
    Integer page =1;
    Integer size  =6;
    /**
     * While true, footer clicks only close the loading footer and send no request; onRefresh
     * clears it.
     */
    boolean isEnd = false;
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_exchange);
        loadingView = (MyPureLoadingView) findViewById(R.id.mlv_sell);


        head_left = (TextView) findViewById(R.id.head_left);
        head_left.setTextColor(getResources().getColor(R.color.black));
        head_title = (TextView) findViewById(R.id.head_title);
        head_title.setTextColor(getResources().getColor(R.color.black));
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Called after mToolbar is found, because initToolBar uses it straight away.
        initToolBar();
    }

    @Override
    protected void initData() {
        head_left.setOnClickListener(this);

        // Loads the list once when the screen opens, with no refresh or footer event.
        myCouponList();

    }

    @Override
    protected void registerListener() {
        loadingView.setonRefreshListener(this);
        loadingView.setOnFootClickListener(this);
        loadingView.setLoadByScroll(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_left:finishActivity();break;
        }
    }
    @Override
    public void onFoot() {
        // The reload is skipped only when isEnd is true; otherwise page goes up (for example 1 to
        // 2) before the request.
        if(isEnd){
            loadingView.onLoadFinal();
        }else{
            page++;
            myCouponList();
        }
    }
    @Override
    public void onRefresh() {
        // Both are reset before the request so the list starts again from the first page.
        isEnd = false;
        page  = 1;
        myCouponList();
    }


    public void myCouponList(){
        // The only parameter is userId, read from the base class's mUserInfo.
        List<NameValuePair> list=new ArrayList<>();
        list.add(new BasicNameValuePair("userId",mUserInfo.userId));
        // Runs off the UI thread; JsonRunnable gets the inherited handler, the endpoint, the
        // parameters and 1000.
        ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.myCouponList,list,1000));
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Passes every message to the base class without handling any here.
        return super.handleMessage(msg);
    }

    public void initToolBar() {
        mToolbar.setTitle("");//不显示主标题
        setSupportActionBar(mToolbar);//替换ActionBar
        // Tints the status bar with the shared toolbar colour.
        StatusBarCompat.compat(this, BaseContent.toolbarColors);
    }
}
