/*
 * Sets the status bar color on API 21 and above; older versions keep their default color.
 */
package com.zalvania.toutime.base;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏着色
 */
public class StatusBarCompat {

    public static void compat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusColor);
        }
    }
}
