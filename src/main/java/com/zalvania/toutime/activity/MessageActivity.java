/*
 * Shows the signed-in user's messages in a paged list that fetches ten entries per request and
 * lets a tapped entry open an article. initData builds the adapter over the shared mData list and
 * requests page 1. findUserMsgList posts the request to the thread pool, and the reply comes back
 * on the handler as what 1, where handleMessage either replaces or extends mData. Pull-to-refresh
 * resets mPage to 1, while the list footer advances mPage only until isEnd says the last page has
 * arrived.
 */
package com.zalvania.toutime.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MessageAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.MessageInfo;
import com.zalvania.toutime.entity.SuporManDetailInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.ui.firstpage.ArticalTeachDetailActivity;
import com.zalvania.toutime.view.MyPureLoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 消息界面
 */
public class MessageActivity extends BaseActivity implements MyPureLoadingView.OnRefreshListener, MyPureLoadingView.OnFootClickListener{
    private MyPureLoadingView lv_msg;
    private ImageButton ibt_back;
    private View header;
    private TextView head_title;
    private MessageAdapter mAdapter;
    /**
     * Shared by the adapter and handleMessage; the adapter is given this same list, so it is
     * cleared and appended in place and never replaced.
     */
    private List<MessageInfo> mData = new ArrayList<MessageInfo>();
    // 页数
    private int mPage = 1;
    // 条数
    private int mSize = 10;
    // 没有数据
    private boolean isEnd = false;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_message);
        lv_msg = (MyPureLoadingView) findViewById(R.id.lv_msg);
        ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        head_title = (TextView) findViewById(R.id.head_title);
        header = (View) findViewById(R.id.header);
    }

    @Override
    protected void initData() {
        head_title.setTextColor(getResources().getColor(R.color.white));
        head_title.setText(R.string.message);
        header.setBackgroundColor(getResources().getColor(R.color.first_page_text_size));
        ibt_back.setImageResource(R.drawable.img_return_left);
        ibt_back.setVisibility(View.VISIBLE);
        mAdapter = new MessageAdapter(getApplicationContext(), mData);
        mAdapter.setMessageCallback(new MessageAdapter.MessageCallback() {
            @Override
            public void callback(int position) {
                // position indexes mData, so it matches the row the adapter drew.
                handleMsg(position);
            }
        });
        lv_msg.setAdapter(mAdapter);
        findUserMsgList();
    }

    /**
     * 处理消息
     */
    protected void handleMsg(int position) {
        MessageInfo info = mData.get(position);
        Map<String, String> msgMap = null;
        // Only a non-blank pushParam is parsed; otherwise msgMap stays null and no screen opens.
        if(info.pushParam != null   && info.pushParam.trim().length() > 0){
            msgMap = gson.fromJson(info.pushParam,
                    new TypeToken<Map<String, String>>() {}.getType());
        }
        // 跳转到文章详情
        if(info.type.equals("6") && msgMap != null && msgMap.get("newsId") != null){
            Intent i = new Intent(getApplicationContext(), ArticalTeachDetailActivity.class);
            SuporManDetailInfo detailInfo = new SuporManDetailInfo();
            detailInfo.newsId = msgMap.get("newsId").toString();
            i.putExtra("SuporManDetailInfo",detailInfo);
            startActivity(i);
        }
    }

    @Override
    protected void registerListener() {
        ibt_back.setOnClickListener(this);
        lv_msg.setOnFootClickListener(this);
        lv_msg.setonRefreshListener(this);
        lv_msg.setLoadByScroll(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back: // 返回
                finishActivity();
                break;
        }
    }

    /**
     * 消息列表
     */
    private void findUserMsgList() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Without a stored user the request goes out with page and size alone.
        if(mUserInfo != null) {
            params.add(new BasicNameValuePair("userId", mUserInfo.userId));
        }
        params.add(new BasicNameValuePair("page", "" + mPage));
        params.add(new BasicNameValuePair("size", "" + mSize));
        // The result arrives asynchronously on handler with what 1 and is handled in
        // handleMessage.
        ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.findUserMsgList,params,1));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 消息列表返回结果
                Info info = gson.fromJson(msg.obj.toString(), Info.class);
                // Page 1 means the first load or a refresh, so old rows are dropped; later pages
                // append.
                if(mPage == 1){
                    mData.clear();
                }
                mData.addAll(info.rows);
                mAdapter.notifyDataSetChanged();
                // A short page marks the end: with mSize 10, a reply of 7 rows sets isEnd and
                // shows the final-load footer, while a reply of 10 rows keeps the footer loadable.
                if(info.rows.size() < mSize){
                    isEnd = true;
                    lv_msg.onLoadFinal();
                }else{
                    isEnd = false;
                    lv_msg.onLoadComplete();
                }
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 消息
     */
    class Info{
        List<MessageInfo> rows;
    }

    @Override
    public void onFoot() {
        // After the last page the footer does nothing, so mPage stops growing.
        if(!isEnd){
            mPage++;
            findUserMsgList();
        }
    }

    @Override
    public void onRefresh() {
        // isEnd is not reset here; the next reply recomputes it from the size of page 1.
        mPage = 1;
        findUserMsgList();
    }
}
