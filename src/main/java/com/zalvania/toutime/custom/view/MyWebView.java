/*
 * A WebView that only adds the two-argument constructor used when it is inflated from layout XML.
 */
package com.zalvania.toutime.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
