/*
 * Shows a web page inside the app. startThisActivity packs a title, a back-button flag and a URL
 * into the Intent. initView reads them back and sets up the WebView, initTitle builds the title
 * bar from them, and initData loads the URL. Links clicked in the page open in the same WebView
 * rather than in another app.
 */
package com.zalvania.toutime.business.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.utils.StringUtil;

/**
 * 描述：在Activity中设置加载链接地址
 */

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private String titleName;
    private boolean isShowBackButton;
    private String url;

    /**
     * 描述：需要传递 titleName 与 url 参数
     */
    public static void startThisActivity(Context context,String titleName,boolean isShowBackButton,String url){
        Intent intent=new Intent(context,WebViewActivity.class);
        intent.putExtra("titleName",titleName);
        intent.putExtra("isShowBackButton",isShowBackButton);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_view);

        webView= (WebView) findViewById(R.id.webView);

        titleName=getIntent().getStringExtra("titleName");
        // Defaults to true when the extra is absent, so callers that leave it out still get a back
        // button.
        isShowBackButton=getIntent().getBooleanExtra("isShowBackButton",true);
        url=getIntent().getStringExtra("url");

        initWebView();
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);// 设置是否可缩放
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initTitle() {
        // Reads the fields set in initView, so it depends on that method having run first.
        if (isShowBackButton)
            useTitleBack();
        if (!StringUtil.isEmpty(titleName))
            setTitleName(titleName);
        // Falls back to the base title only when neither a back button nor a title was asked for,
        // for example false with an empty title.
        if (!isShowBackButton && StringUtil.isEmpty(titleName))
            super.initTitle();
    }

    @Override
    protected void initData() {
        webView.loadUrl(url);
    }
}
