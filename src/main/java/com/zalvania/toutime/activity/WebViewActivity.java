/*
 * Shows one of five fixed web pages chosen by the int extra "type", which picks both the header
 * title and the URL loaded into the WebView. Links followed inside the page load in the same view,
 * and the back button closes the screen.
 */
package com.zalvania.toutime.activity;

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
 * Web页面
 */
public class WebViewActivity extends BaseActivity {
    private MyWebView mWebView;
    /*** 文字 */
    private TextView tv_title;
    /*** 返回键 */
    private ImageButton ibt_back;
    /** 页面类型 */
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
        // A missing extra gives -1, and any value outside 1 to 5 leaves the title as laid out and
        // loads nothing.
        mType = getIntent().getIntExtra("type", -1);
        if(mType == 1){
            tv_title.setText(R.string.about_app);
        }else if(mType == 2){
            tv_title.setText("签到规则");
        }else if(mType == 3){
            tv_title.setText("偷时规则");
        }else if(mType == 4){
            tv_title.setText("课程规则");
        }else if(mType == 5){
            tv_title.setText("活动规则");
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.requestFocus();
        // Returning true after loadUrl keeps every followed link inside this WebView rather than
        // handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // SettingActivity passes type 1 to get the about page. Types 2, 3 and 4 append a suffix to
        // HttpConstant.rule, and type 5 loads HttpConstant.bannerInfo.
        if(mType == 1){
            mWebView.loadUrl(HttpConstant.abboutUs);
        }else if(mType == 2){
            mWebView.loadUrl(HttpConstant.rule+"2");
        }else if(mType == 3){
            mWebView.loadUrl(HttpConstant.rule+"1");
        }else if(mType == 4){
            mWebView.loadUrl(HttpConstant.rule+"5");
        }else if(mType == 5){
            mWebView.loadUrl(HttpConstant.bannerInfo);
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
