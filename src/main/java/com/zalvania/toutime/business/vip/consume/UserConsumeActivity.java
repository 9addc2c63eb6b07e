/*
 * Consumption-history screen that loads a server page into a WebView with JavaScript on, passing
 * the signed-in user's token as a URL-encoded query parameter.
 */
package com.zalvania.toutime.business.vip.consume;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import java.net.URLEncoder;

/**
 * 消费记录：服务端页面
 */
public class UserConsumeActivity extends BaseActivity<UserConsumePresenter> implements UserConsumeView {

    private WebView webView;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, UserConsumeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("消费记录");
    }

    @Override
    protected void initData() {
        // Needs a signed-in user, since getUserInfo is dereferenced directly; encoding keeps
        // characters in the token from breaking the query string.
        webView.loadUrl("https://user.service.example/phone/userConsume.jsp?token=" + URLEncoder.encode(UserInfoEntity.getUserInfo().uToken));
    }
}
