/*
 * Shows one help page chosen by the int extra "from". Each value from 0 to 6 picks both a header
 * title and the HttpConstant problem URL that the WebView loads. Any other value, including the -1
 * default when the extra is absent, leaves the title as the layout set it and loads nothing.
 * JavaScript and zoom are on, and links followed inside the page open in the same WebView.
 */
package com.zalvania.toutime.ui.mine;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.custom.view.MyWebView;

/**
 * 功能描述:问题说明
 */
public class ProblemWebViewActivity extends BaseActivity {
    private TextView tv_title;
    private ImageButton ibt_back;
    private MyWebView mWebView;
    private int mType = 1;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_webview);
        tv_title = (TextView) findViewById(R.id.head_title);
        ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        ibt_back.setVisibility(View.VISIBLE);
        ibt_back.setImageResource(R.drawable.ic_back);
        mWebView = (MyWebView) findViewById(R.id.webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        // This overwrites the field's initial 1, so only the extra decides which page appears.
        mType = getIntent().getIntExtra("from", -1);
        if (mType == 0) {
            tv_title.setText("支付问题");
        } else if (mType == 1) {
            tv_title.setText("余额问题");
        } else if (mType == 2) {
            tv_title.setText("课程问题");
        } else if (mType == 4) {
            tv_title.setText("会员问题");
        } else if (mType == 5) {
            tv_title.setText("活动问题");
        } else if (mType == 6) {
            tv_title.setText("其他问题");
        } else if (mType == 3) {
            tv_title.setText("积分问题");
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.requestFocus();
        // Returning true after loadUrl keeps navigation in this view, so the system does not hand
        // the link to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // This chain has to cover the same values as the title chain above; otherwise a page would
        // load under the wrong title or under no title.
        if (mType == 0) {
            mWebView.loadUrl(HttpConstant.problem0);
        } else if (mType == 1) {
            mWebView.loadUrl(HttpConstant.problem1);
        } else if (mType == 2) {
            mWebView.loadUrl(HttpConstant.problem2);
        } else if (mType == 3) {
            mWebView.loadUrl(HttpConstant.problem3);
        } else if (mType == 4) {
            mWebView.loadUrl(HttpConstant.problem4);
        } else if (mType == 5) {
            mWebView.loadUrl(HttpConstant.problem5);
        } else if (mType == 6) {
            mWebView.loadUrl(HttpConstant.problem6);
        }
    }

    @Override
    protected void registerListener() {
        ibt_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishActivity();
                break;
        }
    }
}
