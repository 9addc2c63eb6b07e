/*
 * Holds the context that a presenter passes in through setContext, so subclasses can reach
 * resources and system services.
 */
package com.zalvania.toutime.base;

import android.content.Context;

/**
 * Model层基类，只做业务处理（调用后台接口）
 */
public class BaseModel {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
